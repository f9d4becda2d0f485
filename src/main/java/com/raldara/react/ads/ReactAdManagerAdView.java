/*
 * Hosts a Google Ad Manager banner inside a React Native view group and relays its lifecycle to
 * JavaScript as events addressed to this view's tag. The ad view is fixed to the medium-rectangle
 * size. Load, refresh, success and failure bookkeeping, and load metrics, go to a
 * DFPRefreshBannerOwner built alongside the ad view. Each load result flows from the AdListener
 * into that owner, then out to JavaScript as onSizeChange plus onAdLoaded, or as onAdFailedToLoad.
 * Setting a new unit id replaces both the ad view and its owner. A visibility detector drives
 * appear and disappear when the unit name contains "tabBanner".
 */
package com.raldara.react.ads;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.raldara.react.ads.helpers.AdHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
class ReactAdManagerAdView extends ReactViewGroup implements AppEventListener, BannerVisibilityDetector.OnVisibilityChangeListener {
    /**
     * -1 means no start time is recorded yet; appear sets it on its first call only and leaves it
     * unchanged after that.
     */
    private long lastTimeLoadStart = -1;
    protected AdManagerAdView adView;
    String adUnitID;
    String[] testDevices;
    AdSize[] validAdSizes;
    String adUnitName;
    AdSize adSize;
    int refreshInterval = 0;
    private BannerVisibilityDetector bannerVisibilityDetector;
    AdNetworkId adNetworkId;

    /**
     * Created together with each ad view and bound to it, so it is rebuilt whenever the ad view is
     * rebuilt.
     */
    private DFPRefreshBannerOwner bannerViewController;

    public ReactAdManagerAdView(final Context context) {
        super(context);
        createAdView();
    }

    private void createAdView() {
        // Keeps a single ad view per instance; setAdUnitID sets adView to null first so that this
        // call builds a new one.
        if (this.adView != null) {
            return;
        }

        final Context context = this.getContext();

        this.adView = new AdManagerAdView(context);

        this.adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        // At construction the id is still null, so the id reaches the ad view later through
        // setAdUnitID.
        if (this.adUnitID != null) {
            this.adView.setAdUnitId(this.adUnitID);
        }

        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Source", adUnitName);
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A callback can arrive after setAdUnitID has torn the view down; in that case it
                // rebuilds the ad view instead of laying out a missing one.
                if (adView == null) {
                    createAdView();
                    return;
                }

                final AdSize adSize = AdSize.MEDIUM_RECTANGLE;
                // getWidthInPixels converts the dp size to pixels; for example, a 300x250 dp
                // rectangle is 600x500 px at density 2.
                int width = adSize.getWidthInPixels(context);
                int height = adSize.getHeightInPixels(context);

                int left = adView.getLeft();
                int top = adView.getTop();

                // Sizes and places the ad view by hand at its current top-left corner, using the
                // medium-rectangle pixel size.
                ReactAdManagerAdView.this.adView.measure(width, height);
                ReactAdManagerAdView.this.adView.layout(left, top, left + width, top + height);

                ReactAdManagerAdView.this.sendOnSizeChangeEvent();
                // The owner records the success before sendSuccessMetrics reads its load metrics;
                // refresh is then restarted with true for a successful load.
                ReactAdManagerAdView.this.bannerViewController.onSuccess();
                ReactAdManagerAdView.this.sendSuccessMetrics();
                ReactAdManagerAdView.this.bannerViewController.startRefresh(true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Mirrors the success path: the owner records the failure, metrics with the error
                // code go out, then refresh restarts with false.
                ReactAdManagerAdView.this.bannerViewController.onFail();
                ReactAdManagerAdView.this.sendFailedMetrics(error.getCode());
                ReactAdManagerAdView.this.bannerViewController.startRefresh(false);
            }

            @Override
            public void onAdOpened() {
                ReactAdManagerAdView.this.sendEvent("onAdOpened", null);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                ReactAdManagerAdView.this.sendEvent("onAdClosed", null);
            }
        });

        this.adView.setAppEventListener(this);
        addView(this.adView);

        this.bannerViewController = new DFPRefreshBannerOwner(context, this.adView);
    }

    private void sendSuccessMetrics() {
        WritableMap params = Arguments.createMap();
        // -1 stands in the error-code slot on success, because there is no load error.
        params.putString("value", this.bannerViewController.getLoadMetrics(-1));
        sendEvent("onAdLoaded", params);
    }

    private void sendFailedMetrics(int errorCode) {
        WritableMap params = Arguments.createMap();
        params.putString("value", this.bannerViewController.getLoadMetrics(errorCode));
        // Adds a readable message that AdHelper maps from the numeric load error code.
        params.putString("message", AdHelper.getErrorMessageFromDFPCode(errorCode));
        sendEvent("onAdFailedToLoad", params);
    }

    /**
     * Reports the ad size to JavaScript in dp. SMART_BANNER pixels are converted back to dp, while
     * other sizes already give dp. A medium rectangle reports 300 by 250.
     */
    private void sendOnSizeChangeEvent() {
        ReactContext reactContext = (ReactContext) this.getContext();
        WritableMap event = Arguments.createMap();
        AdSize adSize = this.adView.getAdSize();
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

    private void sendEvent(String name, WritableMap params) {
        ReactContext reactContext = (ReactContext) this.getContext();
        // Targets the event at this view's React tag; params may be null, as for onAdOpened and
        // onAdClosed.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), name, params);
    }

    /**
     * Compares the view's current pixel size with the medium-rectangle pixel size. When they
     * differ, it tells JavaScript the dp size, then restarts the owner's loading. Before layout,
     * for example, 0x0 differs from 600x500 at density 2, so the event is sent.
     */
    public void loadBanner() {
        int width = this.getWidth();
        int height = this.getHeight();
        AdSize size = AdSize.MEDIUM_RECTANGLE;
        if (size != null) {
            float dWidth;
            float dHeight;
            if (size == AdSize.SMART_BANNER) {
                dWidth = size.getWidthInPixels(this.getContext());
                dHeight = size.getHeightInPixels(this.getContext());
            } else {
                dWidth = PixelUtil.toPixelFromDIP(size.getWidth());
                dHeight = PixelUtil.toPixelFromDIP(size.getHeight());
            }
            if (width != dWidth || height != dHeight) {
                this.sendOnSizeChangeEvent();
            }
        }

        if (this.bannerViewController != null) {
            this.bannerViewController.restart();
        }
    }

    @Override
    public void onVisibilityChange(boolean isVisible) {
        if (isVisible) {
            appear();
        } else {
            disappear();
        }
    }

    public void appear() {
        if (this.bannerViewController != null) {
            this.bannerViewController.appear();
        }

        if (lastTimeLoadStart == -1) {
            lastTimeLoadStart = System.currentTimeMillis();
        }
    }

    public void disappear() {
        if (this.bannerViewController != null) {
            this.bannerViewController.disappear();
        }
    }

    public void setAdNetworkId(AdNetworkId adNetworkId) {
        if (adNetworkId != this.adNetworkId) {
            this.adNetworkId = adNetworkId;
        }
    }

    /**
     * An ad view takes its unit id once, so replacing an existing id tears down the ad view and its
     * refresh owner and builds new ones, with the refresh interval and visibility tracking, for
     * the new id.
     */
    public void setAdUnitID(String adUnitID) {
        // Skipped on the first call, when no id has been set yet.
        if (this.adUnitID != null) {
            // Cleared before createAdView so that the new ad view does not receive the old id.
            this.adUnitID = null;
            // Stops the old owner before it is replaced.
            destroy();
            removeView(this.adView);
            this.adView = null;
            createAdView();
            // Reapplies the stored interval and unit name so the new owner and ad view get the
            // same refresh interval and visibility detector.
            setRefreshInterval(this.refreshInterval);
            setAdUnitName(this.adUnitName);
        }
        this.adUnitID = adUnitID;
        this.adView.setAdUnitId(adUnitID);
    }

    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
        // Only unit names containing "tabBanner" get a detector; any earlier detector is destroyed
        // first, so a single detector watches the current ad view.
        if (adUnitName != null && adView != null && adUnitName.contains("tabBanner")) {
            if (bannerVisibilityDetector != null) {
                bannerVisibilityDetector.destroy();
            }
            bannerVisibilityDetector = new BannerVisibilityDetector(adView, this);
        }
    }

    public void setTestDevices(String[] testDevices) {
        this.testDevices = testDevices;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setRefreshInterval(int refreshInterval) {
        // Stored so that it can be reapplied to a rebuilt owner.
        this.refreshInterval = refreshInterval;
        if (this.bannerViewController != null) {
            this.bannerViewController.setRefreshInterval(refreshInterval);
        }
    }

    public void setValidAdSizes(AdSize[] adSizes) {
        this.validAdSizes = adSizes;
    }

    /**
     * Forwards Ad Manager app events to JavaScript with their name and info strings.
     */
    @Override
    public void onAppEvent(String name, String info) {
        WritableMap params = Arguments.createMap();
        params.putString("name", name);
        params.putString("info", info);

        this.sendEvent("onAppEvent", params);
    }

    /**
     * Tears down only the refresh owner; the ad view stays attached.
     */
    public void destroy() {
        if (this.bannerViewController != null) {
            this.bannerViewController.destroy();
        }
    }

    public void setContentMappingUrl(String value) {
        if(this.bannerViewController != null) {
            this.bannerViewController.setContentMappingUrl(value);
        }
    }
}
