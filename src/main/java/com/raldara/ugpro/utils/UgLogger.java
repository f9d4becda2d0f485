package com.raldara.ugpro.utils;

import android.util.Log;

/**
 * Debug log of the app.
 */
public final class UgLogger {

    /**
     * Debug-level messages under the tag "UG".
     */
    public static void logShit(String message) {
        Log.d("UG", message);
    }
}
