// Stand-in for the IronSource mediation SDK (ad service, not rebuilt). A load before init fails; after init it
// makes an ad ready. There is no ad screen: showing a ready ad reports it opened, shown and closed.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL }

    private static String appKey;
    private static InterstitialListener listener;
    private static boolean interstitialReady;

    /**
     * Only the key is stored; the activity and ad units are ignored.
     */
    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        if (appKey == null) {
            listener.onInterstitialAdLoadFailed(new IronSourceError(508));
            return;
        }
        interstitialReady = true;
        listener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            listener.onInterstitialAdShowFailed(new IronSourceError(509));
            return;
        }
        interstitialReady = false;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        listener.onInterstitialAdClosed();
    }
}
