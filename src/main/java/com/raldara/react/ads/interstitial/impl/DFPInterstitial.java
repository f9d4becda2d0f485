/*
 * Implements the interstitial contract by forwarding every call to one PublisherInterstitialAd
 * created in the constructor. Loading, readiness, listener callbacks and threading rules are
 * therefore exactly those of the wrapped SDK object.
 */
package com.raldara.react.ads.interstitial.impl;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.raldara.react.ads.interstitial.Interstitial;

public class DFPInterstitial implements Interstitial {

    /**
     * Assigned only in the constructor, so one wrapper stays bound to one ad object and to the
     * context it was built with.
     */
    private PublisherInterstitialAd interstitialAd;

    public DFPInterstitial(Context context) {
        interstitialAd = new PublisherInterstitialAd(context);
    }

    @Override
    public void setAdListener(AdListener adListener) {
        interstitialAd.setAdListener(adListener);
    }

    @Override
    public String getAdUnitId() {
        return interstitialAd.getAdUnitId();
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        interstitialAd.setAdUnitId(adUnitId);
    }

    @Override
    public void loadAd(PublisherAdRequest request) {
        interstitialAd.loadAd(request);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void setAppEventListener(AppEventListener appEventListener) {
        interstitialAd.setAppEventListener(appEventListener);
    }

    /**
     * No isLoaded check is made here; callers decide whether the wrapped ad is ready before
     * showing it.
     */
    @Override
    public void show() {
        interstitialAd.show();
    }
}
