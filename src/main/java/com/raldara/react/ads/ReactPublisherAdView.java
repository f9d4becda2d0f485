/*
 * Hosts an ad-manager banner inside a React Native view and reports its life cycle to JavaScript
 * as events. createAdView builds a DFPRefreshBannerViewController for the current network id,
 * takes its PublisherAdView, wires the ad and app-event listeners that turn ad callbacks into
 * RCTEventEmitter events, and adds the view as a child; the controller can later hand over another
 * view through replaceAdView. Setters either store a prop or rebuild the ad view, while
 * appear/disappear, pause/resume and destroy go to the controller. lastTimeLoadStart and isRefresh
 * carry load timing and first-load versus refresh reporting across loads.
 */
package com.raldara.react.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.HashMap;

/**
 * Receives app events from the ad and visibility changes from a BannerVisibilityDetector, which is
 * only created for ad unit names containing "tabBanner".
 */
class ReactPublisherAdView extends ReactViewGroup implements
        AppEventListener, BannerVisibilityDetector.OnVisibilityChangeListener {

    /**
     * The current ad view, taken from bannerViewController and replaced on each createAdView call.
     */
    protected PublisherAdView adView;
    AdNetworkId adNetworkId;
    String adUnitID;
    String adUnitName;
    String[] testDevices;
    AdSize adSize;
    /**
     * Time mark in milliseconds read by invalidateDelay; -1 means appear() has not run yet.
     */
    private long lastTimeLoadStart = -1;
    /**
     * False until the first successful load, so every later load is reported as onAdRefreshed.
     */
    boolean isRefresh = false;
    private BannerVisibilityDetector bannerVisibilityDetector;
    AdSize[] validAdSizes;
    /**
     * Passed to the controller and also added to lastTimeLoadStart after each load.
     */
    int refreshInterval = 0;
    private DFPRefreshBannerViewController bannerViewController;

    public ReactPublisherAdView(Context context) {
        super(context);
        createAdView();
    }

    /**
     * Tears down the previous ad view, refresh controller and visibility detector before building
     * new ones, so the old view stops refreshing and is removed before the new one is added.
     */
    private void createAdView() {
        if (adView != null) {
            adView.destroy();
            removeView(adView);
        }
        if (bannerViewController != null) {
            bannerViewController.stopAutoRefresh();
        }
        if (bannerVisibilityDetector != null) {
            bannerVisibilityDetector.destroy();
        }

        Context context = getContext();
        // The controller is built with the current adNetworkId, so a new id needs this rebuild;
        // its callback swaps in a replacement view through replaceAdView.
        bannerViewController = new DFPRefreshBannerViewController(context, adNetworkId,
                adView -> replaceAdView(adView));

        adView = bannerViewController.getAdView();
        // The accepted sizes are a 300x250 medium rectangle and a custom 320x180 size.
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE, new AdSize(320, 180));

        // On first construction adUnitID is still null; setAdUnitID supplies it later.
        if (adUnitID != null) {
            adView.setAdUnitId(adUnitID);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Source", adUnitName);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Lays the loaded ad out at its ad size in pixels at its current position, so the
                // child has its size before onSizeChange is sent.
                int width = adView.getAdSize().getWidthInPixels(context);
                int height = adView.getAdSize().getHeightInPixels(context);
                int l = adView.getLeft();
                int t = adView.getTop();
                adView.measure(width, height);
                adView.layout(l, t, l + width, t + height);
                sendOnSizeChangeEvent();
                WritableMap map = Arguments.createMap();
                // The delay is in milliseconds since the first appear() or since the previous load
                // plus the refresh interval, or -1 if appear() never ran.
                map.putString("delay", String.valueOf(invalidateDelay()));
                // Only the first load goes out as onAdLoaded; flipping isRefresh makes later loads
                // go out as onAdRefreshed.
                if (isRefresh) {
                    ReactPublisherAdView.this.sendEvent("onAdRefreshed", map);
                } else {
                    ReactPublisherAdView.this.sendEvent("onAdLoaded", map);
                    isRefresh = true;
                }
                // The controller is told the load finished only after the events are sent.
                bannerViewController.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The controller is restarted on failure, then the numeric error code is turned
                // into a message string for JavaScript.
                bannerViewController.restart();
                WritableMap map = Arguments.createMap();
                WritableMap error = Arguments.createMap();
                error.putString("message", BannerManager.getErrorMessageFromDFPCode(errorCode));
                map.putMap("error", error);
                ReactPublisherAdView.this.sendEvent("onAdFailedToLoad", map);
            }

            @Override
            public void onAdOpened() {
                ReactPublisherAdView.this.sendEvent("onAdOpened", null);
            }

            @Override
            public void onAdClosed() {
                ReactPublisherAdView.this.sendEvent("onAdClosed", null);
            }

            @Override
            public void onAdLeftApplication() {
                ReactPublisherAdView.this.sendEvent("onAdLeftApplication", null);
            }
        });

        // App events from the ad arrive in onAppEvent on this view.
        adView.setAppEventListener(this);
        addView(adView);
        // The visibility detector destroyed above is built again for the new ad view.
        setAdUnitName(adUnitName);
    }

    /**
     * Sizes and places the controller's new view from the current adView's ad size and position,
     * which are read before removeAllViews clears the children; BannerManager.layoutChildren then
     * lays out the group.
     */
    private void replaceAdView(View adView) {
        int width = this.adView.getAdSize().getWidthInPixels(adView.getContext());
        int height = this.adView.getAdSize().getHeightInPixels(adView.getContext());
        int l = this.adView.getLeft();
        int t = this.adView.getTop();
        removeAllViews();
        addView(adView);
        adView.measure(width, height);
        adView.layout(l, t, l + width, t + height);
        Log.d("XXYYZZ", "replaceAdView: l=" + l + " t=" + t + " w=" + width + " h=" + height);
        BannerManager.layoutChildren(this);
    }

    /**
     * Reports the size in density-independent units: SMART_BANNER is only resolved in pixels for
     * this screen, so it is converted back, while other sizes already carry dp width and height.
     */
    private void sendOnSizeChangeEvent() {
        ReactContext reactContext = (ReactContext) getContext();
        WritableMap event = Arguments.createMap();
        AdSize adSize = adView.getAdSize();
        int width;
        int height;
        if (adSize == AdSize.SMART_BANNER) {
            width = (int) PixelUtil.toDIPFromPixel(adSize.getWidthInPixels(reactContext));
            height = (int) PixelUtil.toDIPFromPixel(adSize.getHeightInPixels(reactContext));
        } else {
            width = adSize.getWidth();
            height = adSize.getHeight();
        }
        event.putDouble("width", width);
        event.putDouble("height", height);
        sendEvent("onSizeChange", event);
    }

    /**
     * Sends the event to the JavaScript side of this view by its React tag; params may be null.
     */
    private void sendEvent(String eventName, WritableMap params) {
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                eventName,
                params);
    }

    /**
     * Compares the view's pixel size with the ad size converted to pixels and sends onSizeChange
     * when they differ, then restarts the controller. Example: a 300x250 ad at density 2 expects
     * 600x500 pixels, so a view of 600x400 triggers the event.
     */
    public void loadBanner() {

        int width = getWidth();
        int height = getHeight();
        AdSize adSize = adView.getAdSize();
        if (adSize != null) {
            float expectedWidth;
            float expectedHeight;
            if (adSize == AdSize.SMART_BANNER) {
                expectedWidth = adSize.getWidthInPixels(getContext());
                expectedHeight = adSize.getHeightInPixels(getContext());
            } else {
                expectedWidth = PixelUtil.toPixelFromDIP(adSize.getWidth());
                expectedHeight = PixelUtil.toPixelFromDIP(adSize.getHeight());
            }

            if (width != expectedWidth || height != expectedHeight) {
                sendOnSizeChangeEvent();
            }
        }

        if (bannerViewController != null) {
            bannerViewController.restart();
        }
    }


    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            appear();
        } else {
            disappear();
        }
    }

    /**
     * The time mark is set only while it is -1, so repeated appear() calls keep the earliest time.
     */
    public void appear() {

        if (bannerViewController != null) {
            bannerViewController.appear();
        }

        if (lastTimeLoadStart == -1) {
            lastTimeLoadStart = System.currentTimeMillis();
        }
    }

    public void disappear() {
        if (bannerViewController != null) {
            bannerViewController.disappear();
        }
    }

    /**
     * Returns milliseconds since lastTimeLoadStart and moves that mark to now plus
     * refreshInterval. Example: appear at 1000, load at 1600 with refreshInterval 30000 gives 600
     * and a mark of 31600; a refresh at 31900 then reports 300.
     */
    private Long invalidateDelay() {
        long delay = -1;
        if (lastTimeLoadStart != -1) {
            delay = System.currentTimeMillis() - lastTimeLoadStart;
            lastTimeLoadStart = System.currentTimeMillis() + refreshInterval;
        }
        return delay;
    }

    public void setAdNetworkId(AdNetworkId adNetworkId) {
        // Rebuilds only when the id differs by reference from the current one.
        if (adNetworkId != this.adNetworkId) {
            this.adNetworkId = adNetworkId;
            createAdView();
        }
    }

    /**
     * The ads SDK lets an ad unit id be set only once per view, so a second call rebuilds the view
     * first; clearing the field keeps createAdView from applying the old id.
     */
    public void setAdUnitID(String adUnitID) {
        if (this.adUnitID != null) {
            this.adUnitID = null;
            createAdView();
        }
        this.adUnitID = adUnitID;
        adView.setAdUnitId(adUnitID);
    }

    /**
     * A detector is attached only for names containing "tabBanner", and any earlier one is
     * destroyed first so a view has one detector at a time.
     */
    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
        if (adUnitName != null && adView != null) {
            if (adUnitName.contains("tabBanner")) {
                if (bannerVisibilityDetector != null) {
                    bannerVisibilityDetector.destroy();
                }
                bannerVisibilityDetector = new BannerVisibilityDetector(adView, this);
            }
        }
    }

    public void setTestDevices(String[] testDevices) {
        this.testDevices = testDevices;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Kept in the field as well, since invalidateDelay adds it to the load time mark.
     */
    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
        if (bannerViewController != null) {
            bannerViewController.setRefreshInterval(this.refreshInterval);
        }
    }

    public void setValidAdSizes(AdSize[] validAdSizes) {
        this.validAdSizes = validAdSizes;
    }

    /**
     * Forwards the ad's app event to JavaScript as onAppEvent with its name and info.
     */
    @Override
    public void onAppEvent(java.lang.String name, java.lang.String info) {
        WritableMap event = Arguments.createMap();
        event.putString("name", name);
        event.putString("info", info);
        sendEvent("onAppEvent", event);
    }

    public void stopAutoRefresh() {
        if (bannerViewController != null) {
            bannerViewController.stopAutoRefresh();
        }
    }

    void pause() {
        if (bannerViewController != null) {
            bannerViewController.pause();
        }
    }

    void resume() {
        if (bannerViewController != null) {
            bannerViewController.resume();
        }
    }

    /**
     * Auto refresh is stopped before the controller itself is destroyed.
     */
    public void destroy() {
        if (bannerViewController != null) {
            bannerViewController.stopAutoRefresh();
            bannerViewController.destroy();
        }
    }

    public void setContentMappingUrl(String valueOfContentMappingUrl) {
        if (bannerViewController != null) {
            bannerViewController.setContentMappingUrl(valueOfContentMappingUrl);
        }
    }

}
