/*
 * Bridges the app and a page running in a WebView in both directions. Construction enables
 * JavaScript and registers a bridge object, and injectApiToWebview must later run in the page so
 * window.androidObj forwards to it. Outgoing messages get a sequential index, are stored with
 * their callback, then serialized to JSON and evaluated on the UI thread; page replies with the
 * same index are routed back to that callback. Messages the page starts are queued on a
 * single-thread executor and handed one at a time to reportCallback, with a one-permit semaphore
 * held until the handler calls its completion.
 */
package tech.welraria.player.webview

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.welraria.player.interfaces.Destructible
import tech.welraria.player.interfaces.Logger

class WVCommMediator(private val webView: WebView, val context: Context) :
    Destructible, Logger {

    /**
     * Next index for an outgoing message; read and bumped only under the lock in sendToWebview.
     */
    private var callbackIndex = 0

    /**
     * Every sent message is kept here for reply matching; nothing in this class removes entries.
     */
    var callbacksList: List<WVCommData> = arrayListOf()
    /**
     * Must be set before the page sends anything; otherwise CallbackTask fails on access and lands
     * in its RuntimeException catch.
     */
    lateinit var reportCallback: callback

    private val jsObj = "javascript_obj"
    /**
     * A single thread keeps page-initiated messages in arrival order.
     */
    var executor : ExecutorService = Executors.newSingleThreadExecutor()

    // use acquire(int), release(int), availablePermits() and reducePermits() to manipulate permits.
    val callbackSemaphore = Semaphore(1, true)

    init {
        addInterface()
    }

    fun addInterface() {
        primisLog("Created interface")
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JavaScriptInterface() , jsObj)
    }

    /**
     * Assumes window.androidObj already exists in the page; it wires sendToApp and callbackToApp
     * to the two bridge methods.
     */
    fun injectApiToWebview() = webView.loadUrl(
        ("javascript: window.androidObj.sendToApp = function(message) { "
                + jsObj + ".sentFromWebview(message) };"
                + "window.androidObj.callbackToApp = function(message) { "
                + jsObj + ".callbackFromWebview(message) };")
    )

    fun sendToWebview(value: WVCommData) {
        // Index assignment and list append happen under one lock, so two senders never share an
        // index.
        synchronized(this) {
            value.index = callbackIndex++
            callbacksList = callbacksList + value
        }
        val msgString = toJson(value)
        primisLog("sendToWebView: $msgString")
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            primisError("Error in sendToWebView(): ${exception.message}")
        }
        CoroutineScope(Dispatchers.Main.immediate).launch(errorHandler) {
            webView.post {
                primisLog("sendToWebView(): webView - inside post")
                // The JSON travels as a quoted string literal, so the page receives text that it
                // must parse itself.
                webView.evaluateJavascript("javascript: primisAppApi.sendToWebview(${toJsStringLiteral(msgString)})", null)
            }
        }
    }

    private fun callbackToWebview(value: WVCommData) {
        val msgString = Gson().toJson(value)
        primisLog("callbackToWebview: $msgString")
        webView.post {
            webView.evaluateJavascript("javascript: primisAppApi.callbackToWebview(${toJsStringLiteral(msgString)})", null)
        }
    }

    fun buildPrimisTag(baseURL: String, tagStr: String) {
        primisLog("buildPrimisTag: $tagStr")
        webView.post {
            webView.evaluateJavascript("javascript: primisAppApi.buildTag(${toJsStringLiteral(baseURL)}, ${toJsStringLiteral(tagStr)})", null)
        }
    }

    /**
     * Gson encodes a String as a quoted, escaped string, e.g. a"b becomes "a\"b", which the page
     * reads as a literal.
     */
    private fun toJsStringLiteral(value: String): String {
        return Gson().toJson(value)
    }

    private fun toJson(value: WVCommData) : String {
        val json = Gson().toJson(value)
        primisLog("toJson: $json")
        return  json
    }

    private fun fromJson(value: String) : WVCommData {
        val data = Gson().fromJson(value, WVCommData::class.java)
        primisLog("fromJson: $data")
        return data
    }

    open class callback {
        open fun onCallBack(value: WVCommData, completion: (() -> Unit)?) {
            // completion -> indicates the termination
        }
    }

    /**
     * Its methods are invoked by the page on a WebView background thread, not the UI thread.
     */
    private inner class JavaScriptInterface {
        @JavascriptInterface
        fun sentFromWebview(fromWeb : String) {
            // Submitting returns control to the page at once; the task waits for the permit on the
            // executor thread.
            val task = CallbackTask(fromWeb, this@WVCommMediator)
            executor.submit(task)
        }

        @JavascriptInterface
        fun callbackFromWebview(fromWeb : String) {
            primisLog("callbackFromWeb: $fromWeb")
            val gotJsonData = fromJson(fromWeb)
            // Calls the callback of the sent message with the same index, passing the page's reply
            // and no completion; an unknown index is ignored.
            callbacksList.firstOrNull { it.index == gotJsonData.index }
                ?.let { filteredData ->
                    filteredData.callback?.onCallBack(gotJsonData, null)
                }
        }
    }

    /**
     * Handles one page-initiated message; the permit is acquired before parsing, so only one
     * message is in progress at a time.
     */
    class CallbackTask(
        private val data: String,
        private val wvCommunicationMediator: WVCommMediator
    ) : Runnable, Logger {
        override fun run() {
            primisLog("sentFromWeb: $data")
            try {
                wvCommunicationMediator.callbackSemaphore.acquireUninterruptibly()
                primisLog("sentFromWeb task started")
                val gotJsonData = wvCommunicationMediator.fromJson(data)
                // The permit is released only when the handler calls completion, so a handler that
                // never calls it stalls all later page messages.
                wvCommunicationMediator.reportCallback.onCallBack(gotJsonData) {
                    primisLog("sentFromWeb task ended")
                    wvCommunicationMediator.callbackSemaphore.release()
                }
            } catch (e: RuntimeException) {
                primisLog("sentFromWeb task ended with error: $e")
                wvCommunicationMediator.callbackSemaphore.release()
            }
        }
    }

    override fun destruct() {
        // Stops the executor from taking new page messages; tasks already queued still run.
        executor.shutdown()
    }
}
