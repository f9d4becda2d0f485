/*
 * Declares the banner operations the ads code calls, matching PublisherAdView methods, so a banner
 * can be handled without the concrete view class.
 */
package com.raldara.react.ads.banner;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public interface BannerView {

    /**
     * Returns the Android view to place in a layout.
     */
    View getView();

    void destroy();

    void setAdSizes(AdSize... sizes);

    void setAppEventListener(AppEventListener listener);

    AdSize getAdSize();

    void setAdListener(AdListener listener);

    void setAdUnitId(String adUnitId);

    void loadAd(PublisherAdRequest request);

    void resume();

    void pause();

    VideoController getVideoController();
}
