// Stand-in for Amazon Publisher Services (ad service, not rebuilt): the app's registration.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;
    /**
     * Ignores appKey, which the real SDK registers.
     */
    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    static boolean isRegistered() {
        return instance != null;
    }

    public static void enableTesting(boolean enable) { }

    public static void enableLogging(boolean enable) { }
}
