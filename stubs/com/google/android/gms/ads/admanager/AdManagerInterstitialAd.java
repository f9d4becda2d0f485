// Stand-in for Google Mobile Ads (ad service, not rebuilt). A load logs the request under the tag "AdManager" and
// answers on the main looper: it fails with code 1 (invalid request) when the ad unit id is empty, else it loads.
// There is no ad screen: show() reports the ad shown and then closed, or fails with code 3 when there is no
// activity or it is finishing.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        Log.i("AdManager", "interstitial load " + adUnitId + " " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1));
            } else {
                callback.onAdLoaded(new AdManagerInterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * With no callback set, show does nothing here, while the real SDK still shows the ad.
     */
    public void show(Activity activity) {
        if (fullScreenContentCallback != null && (activity == null || activity.isFinishing())) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(3));
        } else if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
