package com.raldara.react.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.raldara.react.ads.bidadapter.BidManager;

/**
 * Runs the bid request and ad reload cycle for one AdManagerAdView. A bid result is loaded once the
 * banner is visible, or at once when refresh is off; after each load the next bid request starts
 * refreshInterval seconds later.
 */
public class DFPRefreshBannerOwner {
    private final Context context;
    private final AdManagerAdView adView;
    /**
     * Main looper, so the delayed refresh runs on the UI thread, where the ad view is used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can cancel the refresh that is pending.
     */
    private final Runnable refresh = this::fetch;

    private String contentMappingUrl;
    private AdManagerAdRequest request;

    private boolean isFetching = false;
    private boolean allowUpdate = false;
    private boolean destroyed = false;
    private int refreshInterval = 0;
    private int refreshCount = 0;
    /**
     * -1 until the first load starts.
     */
    private long loadStartTime = -1;
    private long loadTime = -1;

    public DFPRefreshBannerOwner(Context context, AdManagerAdView adView) {
        this.context = context;
        this.adView = adView;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setContentMappingUrl(String contentMappingUrl) {
        this.contentMappingUrl = contentMappingUrl;
    }

    /**
     * Starts a bid request unless one is running or a bid result is waiting, so repeated calls do
     * not start parallel fetches.
     */
    public void restart() {
        if (isFetching || request != null || destroyed) return;
        fetch();
    }

    private void fetch() {
        isFetching = true;
        // isFetching is cleared only in this callback, so restart() stays a no-op until the bids
        // arrive.
        BidManager.getInstance(context).fetchBanner(bids -> {
            isFetching = false;
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            // The content URL is set only when it is non-null and non-empty.
            if (contentMappingUrl != null && !contentMappingUrl.isEmpty()) {
                builder.setContentUrl(contentMappingUrl);
            }
            request = builder.build();
            // Bid targeting is copied into the built request's targeting bundle, then decorated
            // further.
            request.getCustomTargeting().putAll(bids.getCustomTargeting());
            BidManager.decorateWithCustomTargeting(request);
            updateIfNeeded();
        });
    }

    /**
     * The first load is sent with is_refresh "0" and refresh_count "0", later loads with "1" and the
     * count so far. With refreshInterval at 0 or less, visibility is ignored.
     */
    private void updateIfNeeded() {
        if (request == null || destroyed || !(allowUpdate || refreshInterval <= 0)) return;

        AdManagerAdRequest ready = request;
        // Cleared before loading, so restart() can start the next fetch. At most one result waits
        // here.
        request = null;
        // Example: on the third load refreshCount is 2, so is_refresh is "1" and refresh_count is
        // "2".
        ready.getCustomTargeting().putString("is_refresh", refreshCount > 0 ? "1" : "0");
        ready.getCustomTargeting().putString("refresh_count", "" + refreshCount);
        loadStartTime = System.currentTimeMillis();
        adView.loadAd(ready);
        // Incremented after the load, so the first load reports 0.
        refreshCount++;
    }

    public void onSuccess() {
        loadTime = System.currentTimeMillis() - loadStartTime;
    }

    public void onFail() {
        loadTime = System.currentTimeMillis() - loadStartTime;
    }

    /**
     * Schedules the next bid request; a failed load is tried again at the same interval.
     */
    public void startRefresh(boolean lastLoadOk) {
        // Drops any pending refresh, so at most one is ever queued.
        handler.removeCallbacks(refresh);
        if (refreshInterval > 0 && !destroyed) {
            // The long multiply avoids int overflow; an interval of 30 gives 30000 ms.
            handler.postDelayed(refresh, refreshInterval * 1000L);
        }
    }

    /**
     * "<loads so far>,<ms of the last load>", and ",<error code>" after a failed one (code -1 means
     * success).
     */
    public String getLoadMetrics(int errorCode) {
        // Example: "3,850" after a successful load, or "3,850,2" after a load that failed with
        // code 2.
        return refreshCount + "," + loadTime + (errorCode == -1 ? "" : "," + errorCode);
    }

    public void appear() {
        allowUpdate = true;
        // Loads a result that arrived while the banner was hidden.
        updateIfNeeded();
    }

    public void disappear() {
        // A result that arrives while hidden stays in request until appear(), unless
        // refreshInterval is 0 or less.
        allowUpdate = false;
    }

    public void destroy() {
        // Set first, so a bid callback that arrives later stores its request but never loads it.
        destroyed = true;
        handler.removeCallbacks(refresh);
        adView.destroy();
    }
}
