/*
 * Stand-in for React Native's PixelUtil (see README: the React Native stand-in): converts between
 * density-independent and real pixels with the screen's density.
 */
package com.facebook.react.uimanager;

import android.content.res.Resources;

public class PixelUtil {

    public static float toPixelFromDIP(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float toDIPFromPixel(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
