/*
 * Builds one ad banner inside a React root view and reports its life cycle to a Listener.
 * loadBanner creates a DFPRefreshBannerViewController, wraps its PublisherAdView in a centered
 * FrameLayout container and starts the bid-and-load cycle. The ad listener then sends successful
 * loads to onLoadBanner and failures to onHideBanner. A replacement view delivered through the
 * controller's callback goes through setAdView, which sizes it by screen density and lays it out
 * by hand. The visibility detector feeds onVisibilityChange, so the controller loads only while
 * the banner is in view. loadBanner must run before setAdView, setBannerVisible or any ad event,
 * because they all use the container it creates.
 */
package com.raldara.react.ads;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import tech.welraria.player.PrimisPlayer;

public class BannerManager implements BannerVisibilityDetector.OnVisibilityChangeListener {
    /**
     * These sizes are in density-independent units. Each use multiplies them by the screen density
     * before they reach layout params or measure specs, except the heights reported to the
     * listener.
     */
    private static final int DEFAULT_BANNER_HEIGHT = 250;
    private static final int PRIMIS_BANNER_WIDTH = 327;
    private static final int DEFAULT_BANNER_WIDTH = 300;
    /**
     * Added to every height reported to the listener, so a 250-high ad is reported as 260.
     */
    private static final int BANNER_MARGIN = 10;
    /**
     * Offered alongside MEDIUM_RECTANGLE, so the ad server may fill either size.
     */
    private static final AdSize BANNER_320x180 = new AdSize(320, 180);

    private final ViewGroup rootView;
    private final String key;
    private final String bannerName;
    private final int bannerIndex;

    private int refreshInterval;
    private String contentMappingUrl;

    private final Listener listener;
    private DFPRefreshBannerViewController bannerViewController;
    private FrameLayout bannerContainer;

    /**
     * The view the container currently shows. It starts as the PublisherAdView, becomes any view
     * later passed to setAdView, and is null after destroy.
     */
    private View mAdView;

    public interface Listener {
        void onBannerChangeHeight(View container, int index, String bannerName, int height, boolean animated);

        void onBannerLoad(View container, int index, String bannerName);

        void onBannerRefresh(View container, int index, String bannerName);

        void onBannerFailLoad(View container, int index, String bannerName, String error);

        void onBannerAppear(View container, int index, String bannerName);

        void onBannerDisappear(View container, int index, String bannerName);

        void onBannerClick(View container, int index, String bannerName);

        void onBannerOpen(View container, int index, String bannerName);

        void onBannerClose(View container, int index, String bannerName);
    }

    private final AdNetworkId adNetworkId;

    /**
     * Forces each direct child to the parent's measured size at the top-left corner without
     * waiting for a layout pass. For a child that is itself a group, it also sets a hierarchy
     * listener, so each view added inside that child repeats the sizing; removals do nothing. Any
     * hierarchy listener the child already had is replaced.
     */
    public static void layoutChildren(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);

            layoutView(child, viewGroup);

            if (child instanceof ViewGroup) {
                // Re-layout the direct child whenever its own hierarchy changes
                ((ViewGroup) child).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View addedChild) {
                        layoutView(child, viewGroup);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View removedChild) { }
                });
            }
        }
    }

    /**
     * Uses the parent's last measured size as an EXACTLY spec. If the parent has not been measured
     * yet, both sizes are zero and the child gets an empty frame.
     */
    private static void layoutView(View child, ViewGroup parent) {
        Log.d("XXYYZZ", "layoutView: " + child + "; parent " + parent);
        child.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    public BannerManager(ViewGroup rootView, String key, String bannerName, AdNetworkId adNetworkId, int refreshInterval,
                         int bannerIndex, Listener listener) {
        this.rootView = rootView;
        this.key = key;
        this.bannerName = bannerName;
        this.bannerIndex = bannerIndex;
        this.refreshInterval = refreshInterval;
        this.listener = listener;
        this.adNetworkId = adNetworkId;
    }

    public void setContentMappingUrl(String contentMappingUrl) {
        this.contentMappingUrl = contentMappingUrl;
    }

    /**
     * Handles a failed load: it reports the error text, hides the current view and asks the
     * controller to restart. It does nothing before loadBanner has set mAdView, or after destroy.
     */
    private void onHideBanner(String error) {
        if (mAdView == null) return;

        if (listener != null) {
            listener.onBannerFailLoad(rootView, bannerIndex, bannerName, error);
        }
        mAdView.setVisibility(View.GONE);
        // restart returns at once while a bid result is waiting, and it builds a bid request only
        // when none exists. This call therefore starts a new fetch only after stopAutoRefresh has
        // cleared the old request.
        if (bannerViewController != null) {
            bannerViewController.restart();;
        }
    }

    /**
     * Counts successful loads. The first load reports onBannerLoad and later ones report
     * onBannerRefresh.
     */
    private static final int REFRESH_LIMIT = 20;
    private int refreshCount = 0;
    private void onLoadBanner(PublisherAdView adView) {
        if(adView == null) {
            return;
        }

        AdSize adSize = adView.getAdSize();

        // The height goes out in ad-size units plus the margin, without density scaling: a 320x180
        // fill reports 190.
        if (listener != null) {
            listener.onBannerChangeHeight(rootView, bannerIndex, bannerName, adSize.getHeight() + BANNER_MARGIN, false);
        }

        if(refreshCount != 0) {
            if (listener != null) {
                listener.onBannerRefresh(rootView, bannerIndex, bannerName);
            }
        } else {
            if (listener != null) {
                listener.onBannerLoad(rootView, bannerIndex, bannerName);
            }
        }

        refreshCount++;

        // Example: a refreshCount of 19 before this load becomes 20, and the controller stops auto
        // refresh, which also resets the controller's own counter.
        if(refreshCount >= REFRESH_LIMIT) {
            bannerViewController.stopAutoRefresh();
        }

        int width = adSize.getWidth();
        int height = adSize.getHeight();

        // The ad size is in dp. At density 2.0, a 300x250 medium rectangle becomes 600x500 pixels
        // for both the ad view and the container.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        width = (int) (width * metrics.density);
        height = (int) (height * metrics.density);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        bannerContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL));
        bannerContainer.invalidate();

        // Posted so it runs after the current callback returns. It forces the ad view to measure
        // and lay out at its present bounds.
        adView.post(() -> {
            adView.measure(View.MeasureSpec.makeMeasureSpec(adView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(adView.getHeight(), View.MeasureSpec.EXACTLY));
            adView.layout(adView.getLeft(), adView.getTop(), adView.getRight(), adView.getBottom());
        });
    }

    /**
     * Call this once, after setContentMappingUrl if a content URL is wanted. restart reads the URL
     * and the refresh interval only when it first builds the request.
     */
    public void loadBanner() {
        bannerViewController = new DFPRefreshBannerViewController(
                rootView.getContext(),
                adNetworkId,
                (view) -> setAdView(view)
        );

        bannerViewController.setRefreshInterval(refreshInterval);
        bannerViewController.setContentMappingUrl(this.contentMappingUrl);

        bannerContainer = new FrameLayout(rootView.getContext());

        PublisherAdView adView = bannerViewController.getAdView();
        // The detector watches the container, so the container must exist before this line.
        bannerVisibilityDetector = new BannerVisibilityDetector(bannerContainer, this);
        adView.getVideoController().mute(true);
        // The view stays hidden until setBannerVisible; loads and refreshes do not show it.
        adView.setVisibility(View.GONE);

        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE, BANNER_320x180);
        adView.setAdUnitId(key);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoadBanner(adView);
                bannerViewController.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                onHideBanner(getErrorMessageFromDFPCode(errorCode));
            }

            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onBannerOpen(rootView, bannerIndex, bannerName);
                }
            }

            @Override
            public void onAdClicked() { }

            @Override
            public void onAdLeftApplication() {
                if (listener != null) {
                    listener.onBannerClick(rootView, bannerIndex, bannerName);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onBannerClose(rootView, bannerIndex, bannerName);
                }
            }

            @Override
            public void onAdImpression() { }

        });

        // The container starts at 250 dp scaled to pixels, for example 750 px at density 3.0. The
        // listener receives the unscaled 260.
        float bannerHeight = DEFAULT_BANNER_HEIGHT;
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        bannerHeight = bannerHeight * metrics.density;

        int usedHeight = DEFAULT_BANNER_HEIGHT + BANNER_MARGIN;

        if (listener != null) {
            listener.onBannerChangeHeight(rootView, bannerIndex, bannerName, usedHeight, true);
        }

        // Assigned before setAdView, because setAdView reads mAdView's visibility to give it to
        // the incoming view.
        mAdView = adView;

        rootView.addView(bannerContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) bannerHeight, Gravity.CENTER_HORIZONTAL));

        setAdView(mAdView);
        // Started last, once the ad listener and the container are in place, so the first load's
        // events find both ready.
        bannerViewController.restart();
    }

    /**
     * Puts a view into the container in place of whatever it held. The width is 327 dp for a
     * PrimisPlayer and 300 dp otherwise, and the height is 250 dp, all scaled by density; at
     * density 2.0 a PrimisPlayer gets 654x500 px. The new view takes the current view's
     * visibility, so a banner hidden so far stays hidden.
     */
    private void setAdView(View adView) {
        if(adView == null) {
            return;
        }

        int w = adView instanceof PrimisPlayer ? PRIMIS_BANNER_WIDTH : DEFAULT_BANNER_WIDTH;

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        w = (int) (w * metrics.density);
        int h = (int) (DEFAULT_BANNER_HEIGHT * metrics.density);

        adView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));

        adView.setVisibility(mAdView.getVisibility());
        mAdView = adView;

        bannerContainer.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER_HORIZONTAL));
        // The container holds one view at a time.
        bannerContainer.removeAllViews();

        bannerContainer.measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));

        bannerContainer.addView(adView, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));

        // Sizes the container's children by hand so the new view appears at its size right away.
        layoutChildren(bannerContainer);
    }

    /**
     * Shows the current view and shifts the container vertically by the given offset in pixels.
     */
    public void setBannerVisible(float offsetButton) {
        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
            bannerContainer.setTranslationY(offsetButton);
        }
    }

    /**
     * The controller's needUpdate reads the new value at once. A bid request that already exists
     * keeps the interval it was built with.
     */
    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
        if (bannerViewController != null) {
            bannerViewController.setRefreshInterval(refreshInterval);
        }
    }

    /**
     * Hides the view while the controller keeps loading. In this code only setBannerVisible makes
     * it visible again.
     */
    public void hideBanner() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
    }

    private BannerVisibilityDetector bannerVisibilityDetector;

    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            if (listener != null) {
                listener.onBannerAppear(rootView, bannerIndex, bannerName);
            }
            if (bannerViewController != null) {
                bannerViewController.appear();
            }
        } else {
            if (listener != null) {
                listener.onBannerDisappear(rootView, bannerIndex, bannerName);
            }
            if (bannerViewController != null) {
                bannerViewController.disappear();
            }
        }
    }


    /**
     * Releases a PrimisPlayer view if one is shown, then the detector and the controller.
     * Afterwards resume, pause, hideBanner and setBannerVisible do nothing until loadBanner runs
     * again.
     */
    public void destroy() {
        if (mAdView != null && mAdView instanceof PrimisPlayer) {
            ((PrimisPlayer) mAdView).destruct();
        }
        mAdView = null;
        bannerContainer = null;

        if (bannerVisibilityDetector != null) {
            bannerVisibilityDetector.destroy();
            bannerVisibilityDetector = null;
        }

        if (bannerViewController != null) {
            bannerViewController.stopAutoRefresh();
            bannerViewController.destroy();
            bannerViewController = null;
        }
    }

    /**
     * Forwards to the ad view and the detector. It does nothing before loadBanner or after
     * destroy.
     */
    public void resume() {
        if (bannerViewController != null) {
            bannerViewController.resume();
        }
        if (bannerVisibilityDetector != null) {
            bannerVisibilityDetector.resume();
        }
    }

    public void pause() {
        if (bannerViewController != null) {
            bannerViewController.pause();
        }
        if (bannerVisibilityDetector != null) {
            bannerVisibilityDetector.pause();
        }
    }

    /**
     * Maps the ad library's load error codes to text for onBannerFailLoad. Any other code yields
     * "Unknown error".
     */
    public static String getErrorMessageFromDFPCode(int errorCode) {
        String msg;
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                msg = "Invalid ad request, possibly an incorrect ad unit ID was given.";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                msg = "The ad request was unsuccessful due to network connectivity.";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                msg = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                break;
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                msg = "Internal error, an invalid response was received from the ad server.";
                break;
            default:
                msg = "Unknown error";
        }
        return msg;
    }
}
