/*
 * Wraps a LicenseChecker and exposes its outcome as an Observable. Outside debug builds, the
 * constructor builds the checker. Its policy stores state in the UGLicense shared preferences,
 * encoded with a cipher built from SALT, the package name and the device id, and the checker uses
 * the key from GenerationII. Each checkLicense call puts a fresh BehaviorSubject in a shared
 * field, and the allow, dontAllow and applicationError callbacks later write to whichever subject
 * is current. So a callback delivers only to the most recent call, and checkLicense must run
 * before any callback arrives.
 */
package com.raldara.ugpro.utils.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.licensing.LicenseChecker;
import com.licensing.LicenseCheckerCallback;
import com.licensing.ServerManagedPolicy;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.utils.AppUtils;
import com.raldara.ugpro.utils.naebal.GenerationII;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class UGLicenseChecker implements LicenseCheckerCallback {

    public static final String GOOGLE_USER_ID_EVENT_LOG = "GOOGLE_USER_ID_EVENT_LOG";

    private final SharedPreferences mPrefs;
    private LicenseChecker mChecker;

    private BehaviorSubject<String> mAllowPublishSubject;

    public UGLicenseChecker(final Context context) {
        mPrefs = context.getSharedPreferences("UGLicense",
                Context.MODE_PRIVATE);

        if (!UGBaseApplication.getInstance().isDebugBuild()) {
            final String deviceId = AppUtils.getDeviceId();
            ServerManagedPolicy serverPolicy = new ServerManagedPolicy(context,
                    new AESObfuscator(SecurityConsts.SALT,
                            context.getPackageName(), deviceId), mPrefs);

            mChecker = new LicenseChecker(context, serverPolicy, GenerationII.getGenerationII());
        }
    }

    public Observable<String> checkLicense() {

        // A debug build has no checker, so it emits an empty string instead of an id.
        if (mChecker == null) {
            mAllowPublishSubject = BehaviorSubject.create();
            mAllowPublishSubject.onNext("");
        } else {
            mAllowPublishSubject = BehaviorSubject.create();

            // A stored id skips the server round trip entirely; without one, the result arrives
            // later through a callback.
            final String id = mPrefs.getString(GOOGLE_USER_ID_EVENT_LOG, null);
            if (id == null) {
                mChecker.checkAccess(this);
            } else {
                mAllowPublishSubject.onNext(id);
            }
        }

        // A BehaviorSubject replays its latest value, so subscribers who arrive after onNext still
        // receive the id. onNext is never followed by onComplete.
        return mAllowPublishSubject;
    }

    /**
     * Frees the checker's resources; it is a no-op in debug builds.
     */
    public void release() {
        if (mChecker != null) {
            mChecker.onDestroy();
        }
    }

    @Override
    public void allow() {
        // A granted license still fails unless an id is already stored under
        // GOOGLE_USER_ID_EVENT_LOG.
        final String id = mPrefs.getString(GOOGLE_USER_ID_EVENT_LOG, null);
        if (id == null) {
            mAllowPublishSubject.onError(new IllegalArgumentException("wrong google user id"));
        } else {
            mAllowPublishSubject.onNext(id);
        }
    }

    @Override
    public void dontAllow() {
        mAllowPublishSubject.onError(new IllegalArgumentException("dontAllow"));
    }

    @Override
    public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
        mAllowPublishSubject.onError(new IllegalArgumentException("applicationError"));
    }

}
