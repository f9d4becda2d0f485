// Stand-in for Google Mobile Ads (ad service, not rebuilt): the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
