/*
 * Requests Amazon header bids for a 300x250 banner or an interstitial slot and returns them as Ad
 * Manager custom-targeting key-values in a Bundle, or an empty Bundle when the bid fails. init
 * must run first: it stores the Context that slot-key selection reads and registers the app key.
 * Each fetch picks a slot ID by the app's label and turns testing and logging off. It then loads
 * the bid asynchronously. On success it converts the response through DTBAdUtil into an Ad Manager
 * request and takes that request's targeting.
 */
package com.raldara.react.ads.bidadapter.adapters;

import android.content.Context;
import android.os.Bundle;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.raldara.react.ads.bidadapter.BidAdapter;
import com.raldara.react.ads.bidadapter.BidRequest;

public class AmazonAdapter implements BidAdapter {
    /**
     * Set only by init; getKeyByVersionType dereferences it, so calling either fetch method before
     * init throws NullPointerException.
     */
    private Context context;

    /**
     * Keys come in WW/AU pairs, and getKeyByVersionType returns one member of each pair.
     */
    public static final String AMAZON_APP_KEY_WW = "YOUR_AMAZON_APP_KEY_WW";
    public static final String AMAZON_APP_KEY_AU = "YOUR_AMAZON_APP_KEY_AU";
    public static final String BANNER_KEY_WW = "YOUR_AMAZON_BANNER_SLOT_ID_WW";
    public static final String BANNER_KEY_AU = "YOUR_AMAZON_BANNER_SLOT_ID_AU";
    public static final String INTERSTITIAL_KEY_WW = "YOUR_AMAZON_INTERSTITIAL_SLOT_ID_WW";
    public static final String INTERSTITIAL_KEY_AU = "YOUR_AMAZON_INTERSTITIAL_SLOT_ID_AU";

    /**
     * Banner bids are always requested for this single 300x250 size.
     */
    private static final int BANNER_WIDTH = 300;
    private static final int BANNER_HEIGHT = 250;

    @Override
    public void init(Context context) {
        this.context = context;

        // Must follow the assignment above, because picking the app key reads this.context.
        AdRegistration.getInstance(getKeyByVersionType(AMAZON_APP_KEY_WW, AMAZON_APP_KEY_AU), context);
        setupTestingMode();
    }

    @Override
    public void fetchBanner(Context context, final BidRequest.OnRequestStart onResult) {
        final DTBAdRequest adLoader = new DTBAdRequest();

        // Runs again before every request, so testing and logging stay off even if they were
        // changed elsewhere.
        setupTestingMode();

        String bannerKey = getKeyByVersionType(BANNER_KEY_WW, BANNER_KEY_AU);
        adLoader.setSizes(new DTBAdSize(BANNER_WIDTH, BANNER_HEIGHT, bannerKey));

        // loadAd returns at once, and onResult is called later from whichever callback fires.
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // A failed bid is reported as an empty Bundle rather than an error, so the caller
                // goes on with no bid targeting.
                onResult.onResult(new Bundle());
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // Builds an Ad Manager request only to read its custom targeting, which carries
                // the bid's key-values as a Bundle.
                AdManagerAdRequest.Builder requestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);
                AdManagerAdRequest adManagerRequest = requestBuilder.build();

                onResult.onResult(adManagerRequest.getCustomTargeting());
            }
        });
    }

    @Override
    public void fetchInterstitial(Context context, final BidRequest.OnRequestStart onResult) {
        final DTBAdRequest adLoader = new DTBAdRequest();

        setupTestingMode();

        String interstitialKey = getKeyByVersionType(INTERSTITIAL_KEY_WW, INTERSTITIAL_KEY_AU);
        // Interstitial sizing takes only the slot ID, with no width or height.
        adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(interstitialKey));

        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                onResult.onResult(new Bundle());
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                AdManagerAdRequest.Builder requestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);
                AdManagerAdRequest adManagerRequest = requestBuilder.build();

                onResult.onResult(adManagerRequest.getCustomTargeting());
            }
        });
    }

    private void setupTestingMode() {
        AdRegistration.enableTesting(false);
        AdRegistration.enableLogging(false);
    }

    /**
     * Returns valueWW only when the app's displayed label equals "Tabs" exactly (case-sensitive),
     * otherwise valueAU; for example, the label "Tabs AU" yields valueAU.
     */
    public String getKeyByVersionType(String valueWW, String valueAU) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        if (appName.equals("Tabs")) {
            return valueWW;
        } else {
            return valueAU;
        }
    }
}
