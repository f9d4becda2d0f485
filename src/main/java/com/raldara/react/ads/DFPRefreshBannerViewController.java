/*
 * Drives the loading and refreshing of one PublisherAdView through the bid manager. restart builds
 * a bid request and an ad request once. When the bid request delivers a result, onReady marks it
 * ready and onReload loads the ad with refresh targeting added. appear and disappear gate that
 * load, so a ready result waits while the banner is out of view unless refreshing is off. isReady
 * is cleared after each load, so every load needs a new result.
 */
package com.raldara.react.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raldara.react.ads.bidadapter.BannerRequest;
import com.raldara.react.ads.bidadapter.BidManager;
import com.raldara.react.ads.bidadapter.BidRequest;

public class DFPRefreshBannerViewController {
    private Context context;
    private PublisherAdView adView;

    private String contentMappingUrl;
    /**
     * Passed to each bid request so that a winning custom banner can hand over its view.
     */
    private BannerRequest.CustomBannerWinsCallback onCustomBannerWins;
    private BannerRequest bidRequest;
    private PublisherAdRequest request;

    /**
     * isReady means a bid result is waiting to be loaded; allowUpdate means the banner is in view.
     */
    private boolean isReady = false;
    private boolean allowUpdate = false;
    private int refreshInterval = 0;
    /**
     * Loads done since construction or since the last stopAutoRefresh; sent to the ad server as
     * targeting.
     */
    private int refreshCount = 0;

    public DFPRefreshBannerViewController(Context context, AdNetworkId adNetworkId, BannerRequest.CustomBannerWinsCallback onCustomBannerWins) {
        this.context = context;
        adView = new PublisherAdView(context);
        this.onCustomBannerWins = onCustomBannerWins;
    }

    public Context getContext() {
        return context;
    }

    public PublisherAdView getAdView() {
        return adView;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * Does nothing while a result is waiting, and builds a request only when none exists, so
     * repeated calls do not start parallel fetches. The content URL is added only when it is
     * non-empty.
     */
    public void restart() {
        if (isReady) return;

        if (bidRequest == null) {
            bidRequest = BidManager.getInstance().createBannerRequest(adView);
            if (refreshInterval > 0) {
                bidRequest.setRefreshInterval(refreshInterval);
            }
            if (contentMappingUrl != null && !contentMappingUrl.isEmpty()) {
                request = new PublisherAdRequest.Builder()
                        .setContentUrl(contentMappingUrl)
                        .build();
            } else {
                request = new PublisherAdRequest.Builder().build();
            }
            bidRequest.setCustomBannerWinsCallback(onCustomBannerWins);
            bidRequest.fetch(context, request, null, new BidRequest.OnAdEvent() {
                @Override
                public void onEvent(String eventName, WritableMap params) {

                }

                @Override
                public void onResult(PublisherAdRequest request) {
                    onReady(request);
                }
            });
        }
    }

    void onReady(PublisherAdRequest request) {
        isReady = true;
        updateIfNeeded(request);
    }

    void onReload(PublisherAdRequest request) {
        // The first load sends is_refresh 0 and refresh_count 0; the third load sends 1 and 2.
        request.getCustomTargeting().putString("is_refresh", refreshCount > 0 ? "1" : "0");
        request.getCustomTargeting().putString("refresh_count", "" + refreshCount);
        adView.loadAd(request);
        refreshCount++;
    }

    private boolean needUpdate() {
        // With a refreshInterval of 0 or less, a result loads even while the banner is out of
        // view.
        return isReady && (allowUpdate || refreshInterval <= 0);
    }

    void updateIfNeeded(PublisherAdRequest request) {
        if (needUpdate()) {
            onReload(request);
            isReady = false;
        }
    }

    public void appear() {
        if (bidRequest != null) {
            bidRequest.onBannerAppear();
        }
        allowUpdate = true;
        // Uses the request built in restart, so a result held back while the banner was hidden
        // loads on appear.
        updateIfNeeded(request);
    }

    public void disappear () {
        if (bidRequest != null) {
            bidRequest.onBannerDisappear();
        }
        allowUpdate = false;
    }

    /**
     * Clearing the bid request lets the next restart build a new one, and the load count starts
     * again at zero.
     */
    public void stopAutoRefresh() {
        if (bidRequest != null) {
            bidRequest.stopAutoRefresh();
            bidRequest = null;
        }
        refreshCount = 0;
    }

    public void destroy() {
        adView.destroy();
    }

    public void resume () {
        adView.resume();
    }

    public void pause() {
        adView.pause();
    }

    public void onAdLoaded() {
        if (bidRequest != null) {
            bidRequest.onAdLoaded();
        }
    }

    public void setContentMappingUrl(String contentMappingUrl) {
        Log.d("XXYYZZ", "setContentMappingUrl: " + contentMappingUrl);
        this.contentMappingUrl = contentMappingUrl;
    }
}
