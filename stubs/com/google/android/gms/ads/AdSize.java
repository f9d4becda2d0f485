// Stand-in for Google Mobile Ads (ad service, not rebuilt): an ad size in dp; SMART_BANNER spans the screen width.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return width == -1 ? context.getResources().getDisplayMetrics().widthPixels : Math.round(width * density);
    }

    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // An automatic height is always 50 dp here, while the library picks 32, 50 or 90 dp by
        // screen height.
        return Math.round((height == -2 ? 50 : height) * density);
    }
}
