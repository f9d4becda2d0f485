/*
 * Callback types for bid fetching: OnRequestStart returns one adapter's targeting Bundle, and
 * OnRequestFinish returns the completed Ad Manager request.
 */
package com.raldara.react.ads.bidadapter;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public interface BidRequest {
    public interface OnRequestStart {
        public void onResult(Bundle bundle);
    }

    public interface OnRequestFinish {
        public void onResult(AdManagerAdRequest request);
    }
    public void fetch(Context context, AdManagerAdRequest adRequest, OnRequestStart onComplete);
}
