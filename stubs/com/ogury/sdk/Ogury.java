// Stand-in for the Ogury SDK (ad and consent service, not rebuilt): start only logs the asset key.
package com.ogury.sdk;

import android.util.Log;

public class Ogury {
    public static void start(OguryConfiguration configuration) {
        Log.i("Ogury", "start " + configuration.assetKey);
    }
}
