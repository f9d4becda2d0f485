/*
 * Adapts a PublisherAdView to BannerView by passing each call unchanged to the wrapped view; the
 * wrapper holds no other state.
 */
package com.raldara.react.ads.banner.impl;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raldara.react.ads.banner.BannerView;

public class DFPBannerView implements BannerView {

    private PublisherAdView adView;

    /**
     * The context argument is not kept; the ad view must be non-null, since each method
     * dereferences it.
     */
    public DFPBannerView(Context context, PublisherAdView adView) {
        this.adView = adView;
    }

    /**
     * Returns the wrapped view itself, so adding it to a layout shares its state with this
     * wrapper.
     */
    public View getView() {
        return adView;
    }

    public void destroy() {
        adView.destroy();
    }

    public void setAdSizes(AdSize... sizes) {
        adView.setAdSizes(sizes);
    }

    public void setAppEventListener(AppEventListener listener) {
        adView.setAppEventListener(listener);
    }

    public AdSize getAdSize() {
        return adView.getAdSize();
    }

    public void setAdListener(AdListener listener) {
        adView.setAdListener(listener);
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    /**
     * Sizes, listeners and the unit id set through this wrapper act on the same view that loads,
     * so the listeners receive this load's callbacks.
     */
    public void loadAd(PublisherAdRequest request) {
        adView.loadAd(request);
    }

    /**
     * resume and pause pass the host's life cycle on to the ad view.
     */
    public void resume() {
        adView.resume();
    }

    public void pause() {
        adView.pause();
    }

    @Override
    public VideoController getVideoController() {
        return adView.getVideoController();
    }
}
