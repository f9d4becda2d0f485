/*
 * Contract for a bid source that BidManager initializes and then asks for banner or interstitial
 * targeting bundles.
 */
package com.raldara.react.ads.bidadapter;

import android.content.Context;

public interface BidAdapter {
    public void init(Context context);
    public void fetchInterstitial(Context context, BidRequest.OnRequestStart onFinish);
    public void fetchBanner(Context context, BidRequest.OnRequestStart onFinish);
}
