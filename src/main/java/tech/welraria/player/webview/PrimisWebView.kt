/*
 * A WebView subclass whose draw override just defers to the platform drawing.
 */
package tech.welraria.player.webview

import android.content.Context
import android.graphics.Canvas
import android.webkit.WebView

internal class PrimisWebView(context: Context) :
    WebView(context) {

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }
}
