/*
 * Declares the interstitial ad operations the ads code relies on: attaching listeners, reading or
 * setting the ad unit, loading a request, checking readiness and showing.
 */
package com.raldara.react.ads.interstitial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public interface Interstitial {
    void setAdListener(AdListener adListener);

    String getAdUnitId();

    void setAdUnitId(String adUnitId);

    void loadAd(PublisherAdRequest request);

    boolean isLoaded();

    void setAppEventListener(AppEventListener appListener);

    void show();
}
