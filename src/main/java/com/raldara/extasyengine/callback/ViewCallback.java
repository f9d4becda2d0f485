/*
 * Receives view lifecycle events: creation and change carry display metrics and a size, while
 * destruction carries nothing.
 */
package com.raldara.extasyengine.callback;

import android.util.DisplayMetrics;

public interface ViewCallback {
    void onXtzViewCreated(DisplayMetrics dm, int width, int height);

    void onXtzViewChanged(DisplayMetrics dm, int width, int height);

    void onXtzViewDestroyed();
}
