/*
 * Static helpers: one reads the device's Settings.Secure ANDROID_ID through the application's
 * content resolver, and the other runs a Play in-app review by chaining the review request into
 * its launch.
 */
package com.raldara.ugpro.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.raldara.UGBaseApplication;

public final class AppUtils {

    public static String getDeviceId() {
        return Settings.Secure.getString(UGBaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Runs the Play in-app review; the listener gets the task that ends it, the review's or the failed
     * request's.
     */
    public static void showInAppRate(Activity activity, Context context, OnCompleteListener listener) {
        final ReviewManager manager = ReviewManagerFactory.create(context);
        // Runs asynchronously; the listener learns of the outcome only through this callback.
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                // The activity hosts the review, and the launch requires the ReviewInfo that the
                // request returned.
                manager.launchReviewFlow(activity, request.getResult()).addOnCompleteListener(listener);
            } else {
                // On failure the listener is called directly with the failed request, so each call
                // notifies it once.
                listener.onComplete(request);
            }
        });
    }
}
