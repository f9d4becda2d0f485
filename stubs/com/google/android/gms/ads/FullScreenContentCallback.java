// Stand-in for Google Mobile Ads (ad service, not rebuilt): interstitial show callbacks.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) { }

    public void onAdShowedFullScreenContent() { }

    public void onAdDismissedFullScreenContent() { }
}
