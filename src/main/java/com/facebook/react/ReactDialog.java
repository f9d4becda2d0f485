/*
 * Hosts a React Native root view in a full-screen dialog and, unless the owning activity is
 * UGMainActivity, reports the dialog's visibility and focus to the shared ReactInstanceManager as
 * host resume and pause. The root view is created and started when the dialog is attached to a
 * window, and mCreated records that it exists. Dismissal or detachment tears it down through
 * destroyData. Subclasses supply only the registered component name.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.UGMainActivity;

import javax.annotation.Nullable;

/**
 * Dialog which hosts a react native screen. It automatically handles react native initialization part.
 */
public abstract class ReactDialog extends AlertDialog {
    private final Activity mActivity;
    /**
     * True from attach until teardown; onStart, onStop and focus changes skip host resume and
     * pause while it is false.
     */
    private boolean mCreated;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private ReactNativeHost reactNativeHost;
    private Bundle launchOptions;

    public ReactDialog(final Activity activity) {
        super(activity, com.raldara.ugpro.R.style.UgFullScreenDialog);
        mActivity = activity;
    }

    @Nullable
    protected Bundle getLaunchOptions() {
        return launchOptions;
    }

    /**
     * {@link ReactNativeHost} of the application the dialog runs in
     */
    protected ReactNativeHost getReactNativeHost() {
        // Looked up lazily from the application context, which must be a UGBaseApplication or the
        // cast throws, then cached for later calls.
        if (reactNativeHost == null) {
            reactNativeHost = ((UGBaseApplication) getContext().getApplicationContext()).getReactNativeHost();
        }

        return reactNativeHost;
    }

    /**
     * Returns the name of the main component registered from Javascript.
     * This is used to schedule rendering of the component.
     */
    public abstract String getMainComponentName();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mReactRootView = new ReactRootView(getContext());
        mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
        setContentView(mReactRootView);
        mReactRootView.startReactApplication(mReactInstanceManager, getMainComponentName(), getLaunchOptions());
        // Resumes here too, because onStart skips its resume while mCreated is still false, so a
        // start before attachment would otherwise leave the host unresumed.
        if (canDialogControlHostLifecycle()) {
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostResume(mActivity, () -> { });
            }
        }

        mCreated = true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (mCreated) {
            destroyData();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (canDialogControlHostLifecycle()) {
            if (mCreated && getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostResume(mActivity, () -> { });
            }
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (canDialogControlHostLifecycle()) {
            if (!mCreated || !getReactNativeHost().hasInstance()) {
                return;
            }

            // Gaining focus resumes the host and losing it pauses it, so a dialog covered by
            // another window stops being reported as resumed.
            if (hasFocus) {
                getReactNativeHost().getReactInstanceManager().onHostResume(mActivity, () -> { });
            } else {
                getReactNativeHost().getReactInstanceManager().onHostPause(mActivity);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (canDialogControlHostLifecycle()) {
            if (mCreated && getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostPause(mActivity);
            }
        }
    }

    private void destroyData() {
        // Cleared first so that a dismiss followed by window detachment runs this teardown only
        // once.
        mCreated = false;
        if (canDialogControlHostLifecycle()) {
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostPause(mActivity);
            }
        }
        // Unmounting releases the component from the shared instance manager; nulling the view
        // keeps a second teardown from unmounting it again.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }

    @Override
    public void dismiss() {
        if (mCreated) {
            destroyData();
        }
        super.dismiss();
    }

    /**
     * When the host activity is UGMainActivity, none of the callbacks here call onHostResume or
     * onHostPause.
     */
    public boolean canDialogControlHostLifecycle() {
        return !(mActivity instanceof UGMainActivity);
    }
}
