// Stand-in for Google Mobile Ads (ad service, not rebuilt): app events from an Ad Manager creative.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
