/*
 * Carries dataClass messages as JSON between the app and a page in a WebView. Construction enables
 * JavaScript and registers JavaScriptInterface under jsObj, and injectApiToWebview points
 * window.androidObj functions at it. sendToWebview numbers each outgoing message and stores it in
 * callbacksList. When the page replies through callbackFromWebview with that index, the stored
 * callback gets the reply. Messages the page starts itself go through sentFromWebview to
 * reportCallback, which must be set before any arrive.
 */
package tech.welraria.player

import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.google.gson.Gson

class WebviewConnect(private val webView: WebView, val context:Context) {

    /**
     * The page reaches the registered interface object under this global name, and the injected
     * script uses it too.
     */
    private val jsObj = "javascript_obj"
    private var callbackIndex = 0
    var callbacksList: List<dataClass> = mutableListOf()
    lateinit var reportCallback : callback

    init {
        addInterface()
    }
    fun addInterface(){
        Log.d("PrimisLog","Created interface")
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JavaScriptInterface(), jsObj)
    }

    fun injectApiToWebview(){

        // The page must already define window.androidObj, because this script only adds two
        // functions to it.
        webView.loadUrl(
            "javascript: " +
                    "window.androidObj.sendToApp = function(message) { $jsObj.sentFromWebview(message) };" +
                    "window.androidObj.callbackToApp = function(message) { $jsObj.callbackFromWebview(message) };")

    }

    fun sendToWebview(value: dataClass) {
       // The lock keeps the index assignment and the list append together, so two concurrent
       // senders get distinct indices, such as 0 and 1.
       synchronized(this) {
           value.index = callbackIndex ++
           callbacksList += value
       }
       // Quoted and escaped as a JS string literal, so quotes, backslashes and newlines in the
       // JSON reach the page unchanged
       val jsonString = Gson().toJson(toJson(value))
        Log.d("PrimisLog","sendToWebview1" + jsonString)
        // WebView methods must be called on the UI thread.
        webView.post(Runnable {
            // evaluateJavascript exists from API 19. Older devices run the same script through a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(
                    "javascript: primisAppApi.sendToWebview($jsonString)",
                    null
                )
            } else {
                webView.loadUrl("javascript: primisAppApi.sendToWebview($jsonString)")
            }
        })
    }


    private fun callbackToWebview(value: dataClass){
        // The inner toJson gives JSON text, and the outer one wraps it as a JS string literal.
        val jsonString = Gson().toJson(Gson().toJson(value))
        Log.d("PrimisLog","callbackToWebview: " + jsonString)
        webView.post(Runnable {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(
                    "javascript: primisAppApi.callbackToWebview($jsonString)",
                    null
                )
            } else {
                webView.loadUrl("javascript: primisAppApi.callbackToWebview($jsonString)")
            }
        })
    }

    fun buildPrimisTag(tagStr: String) {
        Log.d("PrimisLog","buildPrimisTag: " + tagStr)
        // Escaped JS string literal, so quotes in the tag cannot break out of the call
        val quotedTag = Gson().toJson(tagStr)
        webView.post(Runnable {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(
                    "javascript: primisAppApi.buildTag($quotedTag)",
                    null
                )
            } else {
                webView.loadUrl("javascript: primisAppApi.buildTag($quotedTag)")
            }
        })
    }
    private inner class JavaScriptInterface {
        @JavascriptInterface
        fun sentFromWebview(fromWeb: String) {
            Log.d("PrimisLog","sentFromWeb: " + fromWeb)
            val dc = fromJson(fromWeb)
            // Runs on a WebView background thread, not the UI thread.
            reportCallback.onCallBack(dc)
        }
        @JavascriptInterface
        fun callbackFromWebview(fromWeb: String) {
            Log.d("PrimisLog","callbackFromWeb: " + fromWeb)
            val dc = fromJson(fromWeb)
            // A reply with no matching index, or whose entry has no callback, is ignored.
            callbacksList.find { it.index == dc.index }?.callback?.onCallBack(dc)
        }
    }
    private fun toJson(value: dataClass): String {
        val jsonString = Gson().toJson(value)
        Log.d("PrimisLog","toJson: " + jsonString)
        return jsonString
    }

    private fun fromJson(value: String): dataClass{
        val dc = Gson().fromJson(value, dataClass::class.java)
        Log.d("PrimisLog","fromJson: " + dc.toString())
        return dc
    }

    data class dataClass(var id: String , var value: Any? = null, var type: String? = null ,var data: List<dataClass>? = null,
                         var callback: callback? = null, var index: Int? = 0)
    {
        /**
         * Returns the value of the first child whose id equals name. It throws if data is null, no
         * child matches, or the value is null.
         */
        fun get(name: String): Any {
           return data?.find { name == it.id }?.value!!
        }
    }
    open class callback {
         /**
          * Does nothing by default. Subclasses override it to receive messages.
          */
         open fun onCallBack(value: dataClass){}

    }
}
