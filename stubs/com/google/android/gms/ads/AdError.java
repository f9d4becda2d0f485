// Stand-in for Google Mobile Ads (ad service, not rebuilt): the error a load or show reports.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
