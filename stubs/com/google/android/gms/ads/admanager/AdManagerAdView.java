// Stand-in for Google Mobile Ads (ad service, not rebuilt): a banner view that draws nothing. A load logs the
// request under the tag "AdManager" and answers its listener on the main looper: it fails with code 1 (invalid
// request) when the ad unit id is empty, else it loads. As on a device, the ad unit id can be set only once.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends FrameLayout {
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize getAdSize() {
        return adSizes == null ? null : adSizes[0];
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No creative runs here, so no app event is ever sent. */
    public void setAppEventListener(AppEventListener appEventListener) {
    }

    /**
     * A missing ad unit id fails through the listener here, while the real view throws
     * IllegalStateException from loadAd.
     */
    public void loadAd(AdManagerAdRequest request) {
        Log.i("AdManager", "banner load " + adUnitId + " " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(1));
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
