/*
 * Hosts a WebView-based video player inside a FrameLayout and moves that single WebView between
 * this view and a caller-supplied flowParent, where it floats. setConfig builds the tagStr query
 * fragment. onAttachedToWindow collects the view hierarchy, creates the Viewability helper and
 * builds the WebView, which loads a local asset page. When that page finishes loading,
 * WVCommMediator injects its API and builds the player tag from basePlayerURL and tagStr. Page
 * reports come back through ReportCallback, and "webApiReady" switches status to READY, which
 * opens the sendToWebview gate. onDetachedFromWindow destroys the helpers and the WebView, and the
 * next attach builds them again, so setConfig must run before the page finishes loading.
 */
package tech.welraria.player

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import java.lang.ref.WeakReference
import tech.welraria.player.configuration.PrimisPlayerConfiguration
import tech.welraria.player.consent.Consent
import tech.welraria.player.extensions.dp
import tech.welraria.player.extensions.px
import tech.welraria.player.ima.IMAWrapper
import tech.welraria.player.interfaces.Destructible
import tech.welraria.player.interfaces.Logger
import tech.welraria.player.utils.PrimisUtils
import tech.welraria.player.viewability.Hierarchy
import tech.welraria.player.viewability.Viewability
import tech.welraria.player.viewability.ViewabilityPCT
import tech.welraria.player.webview.WVCommData
import tech.welraria.player.webview.WVCommMediator

/**
 * Keeps one WebView in one of two places at a time: directly inside this player, or inside
 * flowParent (or, in a list, a cell container) while floating. The Viewability helper's
 * playerState and isFloating flags are updated in step with each move.
 */
@SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
class PrimisPlayer : FrameLayout, Logger, Destructible {

    /**
     * Created on the first "imaSdk" command, and only when isImaInstalled is true. Cleared by
     * IMAWrapperCallback.onDestruct and by destruct, so the next command builds a fresh wrapper.
     */
    var ima: IMAWrapper? = null
    /**
     * Query fragment built only by appending: each config entry adds "&id=value", for example
     * placementId 123 adds "&s=123". onPageFinished reads it when it builds the tag.
     */
    var tagStr = ""
    private val READY = 1
    private val LOADING = 0
    /**
     * Starts at LOADING and becomes READY only in initCommunication. Until then sendToWebview
     * drops every message instead of queueing it.
     */
    internal var status = LOADING

    /**
     * Prefix handed to buildPrimisTag together with tagStr. setConfig replaces its host when
     * additionalParams carries customServerPrimisSdk.
     */
    var basePlayerURL = "https://live.videoplayer.example/live/liveView.php?cbuster="
    /**
     * The local page loaded first. onPageFinished acts only when the finished URL equals this
     * value, so later navigations do not inject the API again.
     */
    val baseUrl = "file:///android_asset/webview.html"

    /**
     * Holds the friendly view ids. It is either filled by setConfig or replaced by
     * setConfigurationObject, and destruct tears it down.
     */
    private var configObj = PrimisPlayerConfiguration()
    /**
     * Guards the lateinit flowCloseBtn: outside constructCloseBtn, every read of the button first
     * checks this flag.
     */
    internal var flowCloseBtnConstructed = false
    private lateinit var flowCloseBtn: Button
    /**
     * Container the WebView floats in. In list mode, onAdapterAttachedToRecyclerView also adds
     * this player itself to it.
     */
    var flowParent: FrameLayout? = null
    /**
     * Set when onAttachedToWindow builds everything, and cleared in the block that destruct posts,
     * so each attach after a teardown rebuilds exactly once.
     */
    private var webviewConstructed = false
    private var webViewInstance: WebView? = null
    // Made on first use, and again after destruct has destroyed the previous one, so a reattach
    // gets a working WebView.
    internal val webView: WebView
        get() = webViewInstance ?: WebView(context.applicationContext).also { webViewInstance = it }
    /**
     * Created in constructWebView before the page load starts, so onPageFinished finds it.
     * destruct nulls it.
     */
    var wvCommunicationMediator : WVCommMediator? = null
    /**
     * Changed by the page through the "allowExtUrlOpen" report. When false, link taps are still
     * overridden (the handlers return true) but nothing is opened.
     */
    private var allowExtUrlOpen = true
    /**
     * Filled by getHierarchy, which onAttachedToWindow calls before setViewabilityOn reads it.
     * Reversing that order would throw on the uninitialized lateinit.
     */
    private lateinit var hierarchy: List<ViewGroup>
    private var hierarchyData : WVCommData? = null

    // ImaSdk
    var isImaInstalled = false

    // Recycler view
    var isInRecyclerView = false
    /**
     * Held weakly so the player does not keep the list alive. It is passed to Viewability when
     * that helper is created.
     */
    private var recyclerView: WeakReference<RecyclerView?>? = null
    /**
     * Cell height saved in onDetachedFromRecyclerView and restored on the container in
     * onAttachedToRecyclerView. Zero means no height is known and nothing is restored.
     */
    private var playerHeightInRecyclerViewCell = 0
    /**
     * Cell view the WebView returns to when goUnflow runs in list mode. Updated by
     * onAttachedToRecyclerView.
     */
    internal var recyclerViewPlayerContainer: FrameLayout? = null

    // Helpers
    private var consent: Consent? = null
    /**
     * Nullable because destruct releases it. onAttachedToWindow creates a new one when it is null.
     */
    private var hierarchyCollector: Hierarchy? = Hierarchy()
    /**
     * Built in setViewabilityOn on each attach. Its callback feeds viewability reports back
     * through sendToWebview.
     */
    internal var viewability: Viewability? = null

    // Constructs
    constructor(context: Context) : super(context) {
        // Consent output goes through sendToWebview, so consent data reaches the page only once
        // status is READY. The other two constructors do the same.
        consent = Consent(context) {data -> sendToWebview(data)}
        status = LOADING
        primisLog("PrimisPlayer init")
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        consent = Consent(context) {data -> sendToWebview(data)}
        status = LOADING
        primisLog("PrimisPlayer init")
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        consent = Consent(context) {data -> sendToWebview(data)}
        status = LOADING
        primisLog("PrimisPlayer init")
    }

    /**
     * One configuration entry. setConfig compares id with the known string keys and casts value to
     * the type each key expects, so a flowParent value that is not a FrameLayout throws
     * ClassCastException.
     */
    data class param(var id : Any, var value : Any)
    /**
     * Appends to tagStr and never resets it, so a second call adds its fragments again. Unknown
     * ids become "&id=value", for example id "lang" with value "en" gives "&lang=en".
     */
    fun setConfig(data: List<param>){
        /**
         * Set to 1 when any additionalParams value mentions imaSdkVer; checked after the loop.
         */
        var imaSdkVerGiven = 0
        loop@ for (param in data) {
            primisLog("setConfig(): id: " + param.id + ", value: " + param.value)
            when (param.id) {
                "flowParent" -> flowParent = param.value as FrameLayout
                "placementId" -> tagStr += "&s=" + param.value
                "isInRecyclerView" -> {
                    // A value that is not a RecyclerView throws here, before the weak reference is
                    // stored. Any RecyclerView sets the flag to true.
                    isInRecyclerView = param.value as RecyclerView != null
                    recyclerView = WeakReference(param.value as? RecyclerView)
                }
                "additionalParams" -> {
                    if (param.value.toString().contains("customServerPrimisSdk")){
                        // The host is the text between "customServerPrimisSdk=" and the next "&".
                        // The continue skips the rest of this branch, so no other part of the same
                        // value is appended: for "a=1&customServerPrimisSdk=h&b=2" the host
                        // becomes "h" and tagStr is unchanged.
                        basePlayerURL = "https://" + param.value.toString().substringAfter("customServerPrimisSdk=").substringBefore("&") + "/live/liveView.php?cbuster="
                        continue@loop
                    }
                    // Supplies the separator when the caller left it out, so "x=1" is appended as
                    // "&x=1", while "&x=1" is appended as given.
                    if (!param.value.toString().startsWith("&")) {
                        tagStr += "&"
                    }
                    tagStr += param.value
                    if (param.value.toString().contains("imaSdkVer")){
                        imaSdkVerGiven = 1
                    }
                }
                "friendlyViewIdsList" -> {
                    // Only a HashSet is accepted. Any other value type is ignored without an
                    // error.
                    val set = param.value as? HashSet<*>
                    if (set != null) {
                        configObj.addFriendlyViews(set)
                    }
                }
                else -> tagStr += "&" + param.id + "=" + param.value
            }
        }

        if (PrimisUtils.isImaSdkInstalled()){
            isImaInstalled = true
            // imaSdkVerGiven is set to 1 only when additionalParams already carried "imaSdkVer", so
            // the installed version is appended only when the caller did not supply one.
            if (imaSdkVerGiven == 0){
                val version = PrimisUtils.imaSdkVersion()
                tagStr += "&imaSdkVer=$version"
            }
        }
        /**
         * Consent's tag is appended after the optional IMA version, on the calling thread.
         */
        tagStr += (consent?.getTag(data))
        /**
         * The ad-id lookup blocks, so it runs off the main thread; it appends "&diaid=" to tagStr
         * under the same lock as the "&sdkv=1.4.0" append below, so neither fragment is lost.
         */
        Thread {
            // The default keeps an empty id. If any of the three caught exceptions occurs, the
            // fragment is still appended, just without a value.
            var adId = "&diaid="
            try {
                val adInfo: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(context)
                primisLog("adId: ${adInfo?.id}")
                adId = "&diaid=" + adInfo?.id
            } catch (e: IOException) {
                // Unrecoverable error connecting to Google Play services.
            } catch (e: GooglePlayServicesRepairableException) {
                // Encountered a recoverable error connecting to Google Play services.
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Google Play services is not available entirely.
            }
            synchronized(this) { tagStr += adId }
        }.start()
        /**
         * Appended on the calling thread, so it can land before or after the ad-id fragment; the
         * order of the two depends on which finishes first.
         */
        synchronized(this) { tagStr += "&sdkv=1.4.0" }
    }
    /**
     * Forwards the friendly views at once if Viewability already exists. Otherwise
     * setViewabilityOn reads them from configObj when it creates the helper, so either call order
     * reaches the helper.
     */
    internal fun setConfigurationObject(configObj: PrimisPlayerConfiguration){
        this.configObj = configObj
        viewability?.addFriendlyViews(configObj.friendlyViewIdsList)
    }
    /**
     * The message is dropped, not queued, while status is LOADING or while the mediator is null,
     * as it is after destruct.
     */
    fun sendToWebview(data: WVCommData){
        if (status == READY) {
            wvCommunicationMediator?.let { wvCommunicationMediator?.sendToWebview(data) }
        }
    }
    /**
     * ver defaults to "2". The pair is handed to Consent, which sends through sendToWebview.
     */
    fun setConsentString(cString: String, ver: String = "2"){
        consent?.setParams(cString, ver)
    }

    /**
     * Runs the build only once per attach cycle. After a destruct, onDetachedFromWindow has torn
     * everything down and the posted cleanup has cleared webviewConstructed, so the next attach
     * rebuilds.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        primisLog("onAttachedToWindow(): PrimisPlayer attached to View")
        if (!webviewConstructed){
            webviewConstructed = true
            // Helpers released by destruct on an earlier detach are made again.
            hierarchyCollector = hierarchyCollector ?: Hierarchy()
            consent = consent ?: Consent(context) {data -> sendToWebview(data)}
            // layoutParams is read without a null check; it is present here because the parent
            // assigns it when the view is added.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // getHierarchy must run before setViewabilityOn, which passes hierarchy to
            // Viewability. setViewabilityOn also reads webView, and that getter creates the
            // WebView before constructWebView configures it.
            getHierarchy()
            setViewabilityOn()
            constructWebView()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        primisLog("onDetachedFromWindow(): PrimisPlayer detached from View")
        // Every detach tears down the whole player. Scrolling a list cell away therefore also
        // destroys the WebView, unless the list hooks keep the player attached.
        destruct()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun constructWebView(){
        // Remote debugging of web contents is switched on only when the host app is built
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        // In a list the WebView wraps its content height so the cell can size itself. Elsewhere it
        // fills the player.
        val webViewParams = if (isInRecyclerView) LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) else LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        webView.id = R.id.primis_player_webview
        webView.layoutParams = webViewParams
        webView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        // Removing from previous parent
        (webView.parent as? ViewGroup)?.removeView(webView)
        // addView throws IllegalStateException for a child that still has a parent, so the detach
        // above must come first.
        primisLog("Removed webview from ${webView.parent} when constructed the WebView")
        // and add webview to this PrimisPlayer
        addView(webView)
        primisLog("Added webview to PrimisPlayer when constructed the WebView")


        // Only API 26 and later get onRenderProcessGone handling and renderer priority.
        // Page-finished handling and link handling are the same in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The renderer's priority is bound to this view's importance, and passing true waives
            // that priority while the WebView is not visible.
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
            webView.webViewClient = object : WebViewClient() {
                // Returning true tells the system the app has handled the loss, so the host
                // process is not killed along with the renderer. In both cases the dead WebView is
                // detached and destroyed.
                override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                    if (!detail.didCrash())
                        // the system killed the renderer
                    { primisError("System killed the WebView rendering process to reclaim memory. Recreating...")
                        (view.parent as? FrameLayout)?.removeView(webView)
                        view.destroy()
                        return true
                    }
                    primisError("The WebView rendering process crashed!")
                    // A WebView whose renderer crashed must not be used again either.
                    (view.parent as? FrameLayout)?.removeView(webView)
                    view.destroy()
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {
                    primisLog("WebViewClient - onPageFinished()")
                    // The API is injected before the tag is built, so the page script can already
                    // use the bridge when the player tag loads.
                    if (url == baseUrl) {
                        wvCommunicationMediator?.injectApiToWebview()
                        wvCommunicationMediator?.buildPrimisTag(basePlayerURL, tagStr)
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Always returns true, so the WebView never navigates on its own. Main-frame
                    // navigations are handed to openUrl when allowed, and subframe navigations are
                    // simply blocked.
                    if (request != null && request.isForMainFrame && allowExtUrlOpen) {
                        openUrl(request.url?.toString())
                    }
                    return true
                }
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // This older overload has no main-frame check, so any overridden URL is opened
                    // when allowed.
                    if (allowExtUrlOpen) {
                        openUrl(url)
                    }
                    return true
                }
            }
        }else{
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    primisLog("WebViewClient - onPageFinished()")
                    if (url == baseUrl) {
                        wvCommunicationMediator?.injectApiToWebview()
                        wvCommunicationMediator?.buildPrimisTag(basePlayerURL, tagStr)
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    if (request != null && request.isForMainFrame && allowExtUrlOpen) {
                        openUrl(request.url?.toString())
                    }
                    return true
                }
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (allowExtUrlOpen) {
                        openUrl(url)
                    }
                    return true
                }
            }
        }

        wvCommunicationMediator = WVCommMediator(webView, context)
        // ReportCallback holds a strong reference to this player and dispatches every page report
        // to it.
        wvCommunicationMediator?.reportCallback = ReportCallback(this)

        // Add webview console logs
        webView.webChromeClient = object : WebChromeClient() {
            // Page console messages are logged, and the default handling still runs.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.message()?.let { primisLog("Console: $it") }
                return super.onConsoleMessage(consoleMessage)
            }
            // Alerts are logged and then passed to the default handling.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                message?.let { primisLog("JSAlert: $it") }
                return super.onJsAlert(view, url, message, result)
            }
        }

        // Loaded last, after both clients and the mediator are in place, so the first
        // onPageFinished finds everything it uses.
        webView.loadUrl(baseUrl)
    }

    /**
     * The button is built once per player and reused. Every call moves it into the given
     * flowParent with the flp margins that doGoFlow computed. A click only reports
     * "onCloseBtnClick" to the page, which decides what happens next.
     */
    internal fun constructCloseBtn(flowParent: FrameLayout, flp: LayoutParams){
        if (!flowCloseBtnConstructed) {
            flowCloseBtn = Button(context)
            flowCloseBtn.layoutParams = flp
            flowCloseBtn.id = 63060803306010052.toInt()
            flowCloseBtn.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

            // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
            // intrinsic size is used. A missing drawable gives 0 by 0 bounds.
            val compoundDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_closebtn)
            val height = compoundDrawable?.intrinsicHeight ?: 0
            val width = compoundDrawable?.intrinsicWidth ?: 0
            compoundDrawable?.setBounds(0, 0, width, height)

            flowCloseBtn.setCompoundDrawables(compoundDrawable, null, null, null)

            flowCloseBtn.setOnClickListener {
                val data = WVCommData(id = "onCloseBtnClick", type = "report")

                primisLog("flowCloseButton clicked")
                sendToWebview(data)
            }

            primisLog("flowCloseBtn constructed")
            flowCloseBtnConstructed = true
        }

        // Add the flow close button to specific flowParent
        (flowCloseBtn.parent as? ViewGroup)?.removeView(flowCloseBtn)
        primisLog("Removed flowCloseButton from ${flowCloseBtn.parent}")
        // The button is removed from its old parent first because addView throws
        // IllegalStateException for a child that already has one. It is added after the WebView,
        // so the FrameLayout draws it on top.
        flowParent.addView(flowCloseBtn)
        primisLog("Added flowCloseButton to $flowParent as flowParent")
    }
    /**
     * Joins the collected views into one string, for example views A and B become "A -- B -- ". An
     * empty list results when the collector has been released.
     */
    private fun getHierarchy(){
        hierarchy = hierarchyCollector?.getViewHierarchy(this) ?: emptyList()
        var hierarchyStr = ""
        for (elem in hierarchy){
            hierarchyStr += elem 
            hierarchyStr += " -- "
        }
        primisLog("hierarchy: $hierarchyStr")
        hierarchyData = WVCommData(
            id = "hierarchyReport",
            value = hierarchyStr,
            type = "report",
            data = null
        )
    }
    private fun getFlowContainerHierarchy(){
        // if a flow parent is set
        flowParent?.let {
            // for each view inside the hierarchy of the flow parent
            var flowHierarchy = ""
            hierarchyCollector?.getViewHierarchy(it)?.forEach { view ->
                // add them to the string/ParamValue objects
                flowHierarchy += view
                flowHierarchy += " -- "
            }
            primisLog("flowHierarchy: $flowHierarchy")

            // and send the hierarchy data to the player
            val hierarchyData = WVCommData(
                id = "flowHierarchyReport",
                value = flowHierarchy,
                type = "report"
            )
            sendToWebview(hierarchyData)
        }
    }

    private fun setViewabilityOn(){
        primisLog("setViewabilityOn()")
        // Viewability gets this player, the WebView, the hierarchy list and the weak list
        // reference as they are at attach time.
        viewability = Viewability(this, webView, context, hierarchy, recyclerView)

        (viewability as Viewability).viewabilityCallback = ViewabilityCallback(this)
        viewability?.addFriendlyViews(configObj.friendlyViewIdsList)
    }

    // Communication
    fun initCommunication(){
        // status becomes READY before updateStatus and consent.send, so the messages those calls
        // produce pass the sendToWebview gate.
        primisLog("initCommunication()")
        status = READY
        viewability?.updateStatus()
        consent?.send()
    }
    class oncall : WVCommMediator.callback(), Logger {
        override fun onCallBack(value: WVCommData, completion: (() -> Unit)?) {
            super.onCallBack(value, completion)
            primisLog("onCallBack: $value")
        }
    }

    /**
     * Packs the eight viewability values into one "viewabilityStatus" report. hasFlowParent is
     * true whenever a flowParent has been set.
     */
    private class ViewabilityCallback(val layout: PrimisPlayer) : Viewability.callback(), Logger {
        override fun onCallBack(value: ViewabilityPCT) {
            super.onCallBack(value)
            val vData = WVCommData(id = "isInView", value = value.isInView)
            val horizontalData = WVCommData(id = "horizontalPCT", value = value.horizontalPCT)
            val verticalData = WVCommData(id = "verticalPCT", value = value.verticalPCT)
            val totalViewableData = WVCommData(id = "totalPCT", value = value.totalPCT)
            val vPos = WVCommData(id = "verticalPos", value = value.verticalPos)
            val hPos = WVCommData(id = "horizontalPos", value = value.horizontalPos)
            val hasFlowParent = WVCommData(id = "hasFlowParent", value = (layout.flowParent is ViewGroup))
            val isOverlappedData = WVCommData(id = "isOverlapped", value = value.isOverlapped)

            val data = WVCommData(id = "viewabilityStatus", data = listOf(vData, horizontalData, verticalData, totalViewableData, vPos, hPos, hasFlowParent, isOverlappedData), type = "report")
            primisLog("viewabilityStatus: $data")
            layout.sendToWebview(data)

            // If not attached, then close the flowed player
            primisLog("value.attached = ${value.attached}")
            // When the helper reports the player as not attached, the floating WebView is brought
            // back by goUnflow.
            if (!value.attached) {
                layout.goUnflow()
            }
        }
    }

    /**
     * The completion contract is that every report finishes once. goFlow and goUnFlow pass
     * completion on to methods that call it later from posted main-thread work. The imaSdk error
     * path calls it and returns early. Every other id, including unknown ones, reaches the call at
     * the end.
     */
    private class ReportCallback(val layout: PrimisPlayer) : WVCommMediator.callback() {
        override fun onCallBack(value: WVCommData, completion: (() -> Unit)?) {
            super.onCallBack(value, completion)

            layout.primisLog("ReportCallback.onCallback() - value: $value")

            var willCallCompletion = true
            when (value.id){
                "openUrl" -> layout.openUrl(value.get("url") as String)
                "share" -> layout.openUrlInAppOrBrowser(value.get("url") as String, value.get("package") as String)
                "goFlow" -> {
                    layout.doGoFlow(value, completion)
                    willCallCompletion = false
                }
                "goUnFlow" -> {
                    layout.goUnflow(completion)
                    willCallCompletion = false
                }
                "allowExtUrlOpen" -> layout.allowExtUrlOpen(value.get("value") as Boolean)
                "scriptLoadError" -> layout.destruct()
                "webApiReady" -> {
                    // Communication opens first, so the reports sent below pass the READY gate. In
                    // list mode the initial state is reported at once. Elsewhere the player starts
                    // in the GO_UN_FLOW state.
                    layout.initCommunication()
                    val accelerationMethod = value.get("accelerationMethod") as String
                    layout.setAccelerationMethod(accelerationMethod)
                    if (layout.isInRecyclerView){
                        layout.viewability?.playerState = ViewabilityPCT.ViewabilityPCTEnum.PLAYER_IN_INITIAL_STATE
                        layout.viewability?.sendRecyclerViewViewabilityReport()
                    }else{
                        layout.viewability?.playerState = ViewabilityPCT.ViewabilityPCTEnum.GO_UN_FLOW
                    }
                    layout.primisLog("playerState: ${layout.viewability?.playerState?.name}")
                    layout.viewability?.enableOverlappingViewDetection()
                }
                "imaSdk" -> {
                    // Without the IMA SDK the page gets an "error" report and the command
                    // completes at once.
                    if (!layout.isImaInstalled){
                        WVCommData(id = "imaSdk", value = "error", type = "report").also {
                            layout.wvCommunicationMediator?.sendToWebview(it)
                        }
                        if (completion != null) completion()
                        return
                    }
                    // One wrapper is reused for all later IMA commands until its onDestruct clears
                    // it. Completion then runs at the end, right after the command has been handed
                    // over.
                    if (layout.ima == null){
                        layout.ima = IMAWrapper(layout.context, layout.webView, IMAWrapperCallback(layout))
                    }
                    layout.ima?.handlePlayerCommand(value)
                }
            }

            if (willCallCompletion){
                if (completion != null) {
                    layout.primisLog("ReportCallback.onCallback() completed")
                    completion()
                }
            }
        }
    }

    /**
     * Sends IMA reports straight through the mediator, so they bypass the READY check in
     * sendToWebview.
     */
    private class IMAWrapperCallback(val layout: PrimisPlayer) : IMAWrapper.WrapperCallback(), Logger {
        override fun onReport(value: WVCommData) {
            primisLog("IMAWrapperCallback.onReport() - ImaSdk Status: $value")
            layout.wvCommunicationMediator?.sendToWebview(value)
        }
        override fun onDestruct() {
            primisLog("IMAWrapperCallback.onDestruct()")
            layout.ima = null
        }
    }

    fun setAccelerationMethod(method: Any?) {
        // Only the exact string "softwareAcceleration" selects a software layer. Any other value,
        // including null, selects hardware.
        if (method == "softwareAcceleration"){
            primisLog("softwareAcceleration")
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }else{
            primisLog("hardwareAcceleration")
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    /**
     * Outside a list, floating proceeds only when the WebView sits directly in this player. If it
     * is already elsewhere, for example already floating, the method completes without changes. In
     * a list these checks are skipped.
     */
    fun doGoFlow(params: WVCommData, completion: (() -> Unit)? = null){
        if (!isInRecyclerView) {
            if (webView.parent !is FrameLayout) {
                if (completion != null) {
                    primisLog("WebView parent is not FrameLayout - doGoFlow() completed")
                    completion()
                }
                return
            } else {
                if (webView.parent != this) {
                    if (completion != null) {
                        primisLog("WebView parent different from PrimisPlayer - doGoFlow() completed")
                        completion()
                    }
                    return
                }
            }
        }
        primisLog("doGoFlow()")

        // Size and offset values arrive as Double and are cut to Int before px. A missing key or a
        // value of another type makes these casts throw.
        val flowWidth       : Double = params.get("flowWidth") as Double
        val flowHeight      : Double = params.get("flowHeight") as Double
        val horizontalOffset: Double = params.get("hOffset") as Double
        val verticalOffset  : Double = params.get("vOffset") as Double
        val horizontalSticky: String = params.get("hSticky") as String
        val verticalSticky  : String = params.get("vSticky") as String
        val isCloseBtn      : Boolean= params.get("isCloseBtn") as Boolean
        val closeBtnPos     : String = params.get("closeBtnPos") as String

        // builder positions the floating WebView. flB positions the close button, whose 100 by 100
        // size is not passed through px.
        val builder = LayoutParams(px(flowWidth.toInt()), px(flowHeight.toInt()))
        val flB = LayoutParams(100, 100)

        // Floating needs a flow parent; with none, it completes at once with no change.
        val parentWidth : Int? = flowParent?.measuredWidth
        if (parentWidth == null){
            primisLog("parentWidth is null, return from doGoFlow()")
            if (completion != null) completion()
            return
        }

        // Example for "top": if px(vOffset) is 30 and px(flowHeight) is 180, the player's top
        // margin is 30 and the button's is 195. The button's top then sits 15 above the player's
        // bottom edge. With "bottom" and the same numbers, the button's bottom margin is 200.
        when(verticalSticky){
            "top" -> {
                builder.gravity = Gravity.TOP
                builder.topMargin = px(verticalOffset.toInt())

                flB.gravity = Gravity.TOP
                flB.topMargin = px(verticalOffset.toInt()) + px(flowHeight.toInt()) - 15
            }
            "bottom" -> {
                builder.gravity = Gravity.BOTTOM
                builder.bottomMargin = px(verticalOffset.toInt())

                flB.gravity = Gravity.BOTTOM
                flB.bottomMargin = px(verticalOffset.toInt()) + px(flowHeight.toInt()) - 10
            }
        }

        // Example for "streach": with parentWidth 1080 and px(hOffset) 20, the player is 1040
        // wide. A right-side button gets a margin of 20 - 40 = -20, which pushes it past the
        // player's edge.
        when (horizontalSticky) {
            "streach" -> {
                builder.gravity = builder.gravity or Gravity.CENTER_HORIZONTAL
                builder.leftMargin = px(horizontalOffset.toInt())
                builder.rightMargin = px(horizontalOffset.toInt())
                builder.width = parentWidth - (px(horizontalOffset.toInt()) * 2)

                when(closeBtnPos){
                    "left" -> {
                        flB.gravity = builder.gravity or Gravity.LEFT
                        flB.leftMargin = px(horizontalOffset.toInt())
                    }
                    else -> {
                        flB.gravity = builder.gravity or Gravity.RIGHT
                        flB.rightMargin = px(horizontalOffset.toInt()) - 40
                    }
                }
            }
            "middle" -> {
                builder.gravity = builder.gravity or Gravity.CENTER_HORIZONTAL
                builder.leftMargin = px(horizontalOffset.toInt())
                builder.rightMargin = px(horizontalOffset.toInt())

                // Example: with parentWidth 1080 and px(flowWidth) 640, the centered player starts
                // 220 from each side. A left button is placed at 220, and a right button's margin
                // is 220 - 40 = 180.
                when(closeBtnPos){
                    "left" -> {
                        flB.gravity = builder.gravity or Gravity.LEFT
                        flB.leftMargin = (parentWidth - px(flowWidth.toInt())) / 2
                    }
                    else -> {
                        flB.gravity = builder.gravity or Gravity.RIGHT
                        flB.rightMargin = ((parentWidth - px(flowWidth.toInt())) / 2) - 40
                    }
                }
            }
            "left" -> {
                builder.gravity = builder.gravity or Gravity.LEFT
                builder.leftMargin = px(horizontalOffset.toInt())

                flB.gravity = builder.gravity or Gravity.LEFT
                // Example: with px(hOffset) 20 and px(flowWidth) 640, a right-side button sits 20
                // + 640 - 60 = 600 from the left.
                if (closeBtnPos == "left"){
                    flB.leftMargin = px(horizontalOffset.toInt())
                }else{
                    flB.leftMargin = px(horizontalOffset.toInt()) + px(flowWidth.toInt()) - 60
                }
            }
            "right" -> {
                builder.gravity = builder.gravity or Gravity.RIGHT
                builder.rightMargin = px(horizontalOffset.toInt())

                flB.gravity = builder.gravity or Gravity.RIGHT
                // Example: with px(hOffset) 20 and px(flowWidth) 640, a left-side button sits 20 +
                // 640 - 100 = 560 from the right.
                if (closeBtnPos == "left") {
                    flB.rightMargin = px(horizontalOffset.toInt()) + px(flowWidth.toInt()) - 100
                } else {
                    flB.rightMargin = px(horizontalOffset.toInt()) - 40
                }
            }
        }

        // Set at once, before the posted move below has run.
        ima?.isPrimisPlayerFloating = true

        Handler(Looper.getMainLooper()).post {
            // Fixes the player's own size at its current measured size, so its slot does not
            // collapse when the WebView leaves. The move itself waits for one more main-thread
            // turn.
            layoutParams.width = this.measuredWidth
            layoutParams.height = this.measuredHeight

            primisLog("Layout measured size:" + dp(this@PrimisPlayer.measuredWidth).toString() + " : " + dp(this@PrimisPlayer.measuredHeight).toString())

            Handler(Looper.getMainLooper()).post {
                // If the WebView is already in flowParent, it is not moved, but the state is still
                // updated and completion still runs.
                if (webView.parent != flowParent) {
                    // Set the web view params
                    webView.layoutParams = builder

                    // Removing from previous parent
                    (webView.parent).let { view -> (view as? ViewGroup)?.removeView(webView) }
                    primisLog("Removed webview from ${webView.parent} when doGoFlow()")

                    // And add webview to the new flow parent
                    flowParent?.addView(webView)
                    primisLog("Added webview to $flowParent as flowParent when doGoFlow()")

                    // and construct/add the close button
                    if (isCloseBtn) Handler(Looper.getMainLooper()).post { flowParent?.let { constructCloseBtn(it, flB) } }
                    webView.requestLayout()
                }
                if (status == READY) viewability?.enableOverlappingViewDetection()
                viewability?.playerState = ViewabilityPCT.ViewabilityPCTEnum.GO_FLOW
                viewability?.isFloating = true
                if (completion != null) {
                    primisLog("doGoFlow() completed")
                    completion()
                }
            }
        }
    }
    /**
     * The reverse of doGoFlow. Outside a list, the WebView must sit in a FrameLayout other than
     * this player, or the method completes without changes. That parent is remembered in wParent
     * so the close button can be taken out of it.
     */
    fun goUnflow(completion: (() -> Unit)? = null){
        var wParent : FrameLayout? = null
        if (!isInRecyclerView) {
            if (webView.parent !is FrameLayout) {
                if (completion != null) {
                    primisLog("WebView parent is not FrameLayout - goUnFlow() completed")
                    completion()
                }
                return
            } else {
                wParent = (webView.parent) as FrameLayout
                if (wParent == this) {
                    if (completion != null) {
                        primisLog("WebView parent is different from PrimisPlayer - goUnFlow() completed")
                        completion()
                    }
                    return
                }
            }
        }
        primisLog("goUnflow()")
        // The first posted block restores the player's size and detaches the WebView unless it is
        // already at home: the cell container in a list, or this player otherwise. It also removes
        // the close button. Reinsertion waits for the next turn.
        Handler(Looper.getMainLooper()).post {
            // Set the size of the layout
            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.WRAP_CONTENT


            primisLog("Removing webview from ${webView.parent} when goUnFlow()")
            // recyle view floating
            if (isInRecyclerView) {
                if (webView.parent != recyclerViewPlayerContainer) {
                    (webView.parent).let { view -> (view as? ViewGroup)?.removeView(webView) }
                }
            }else {
                if (webView.parent != this) {
                    (webView.parent).let { view -> (view as? ViewGroup)?.removeView(webView) }
                }
            }

            // Remove the flowclose button
            if (flowCloseBtnConstructed) {
                if (isInRecyclerView) {
                    (flowCloseBtn.parent).let { view -> (view as? ViewGroup)?.removeView(flowCloseBtn) }
                } else {
                    // Outside a list the button is removed only from the parent that held the
                    // WebView when goUnflow was called.
                    wParent?.removeView(flowCloseBtn)
                }
            }


            Handler(Looper.getMainLooper()).post {
                // go unflow if not already in its parent
                if (webView.parent != this@PrimisPlayer) {
                    val builder = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    webView.layoutParams = builder

                    // Recycle view
                    if (isInRecyclerView){
                        // is in the recycle view
                        if (webView.parent == null){
                            if (recyclerViewPlayerContainer == null || recyclerViewPlayerContainer?.isAttachedToWindow != true) {
                                // Add webview to the current PrimisPlayer
                                addView(webView)

                                viewability?.playerState = ViewabilityPCT.ViewabilityPCTEnum.PLAYER_IN_INITIAL_STATE
                                // value is nullable, so the report is sent only when the enum
                                // entry carries one.
                                ViewabilityPCT.ViewabilityPCTEnum.PLAYER_IN_BACKGROUND.value?.let { viewabilityStatus -> sendToWebview(WVCommData.getWVCommDataForViewabilityReport(viewabilityStatus))}
                                primisLog("Added webview to PrimisPlayer when goUnFlow() and in RecyclerView")
                                if (completion != null) {
                                    primisLog("goUnFlow() completed")
                                    completion()
                                }
                                return@post
                            }else {
                                recyclerViewPlayerContainer?.addView(webView)
                                if (status == READY) viewability?.enableOverlappingViewDetection()
                                primisLog("Added webview to ${recyclerViewPlayerContainer} as RecyclerView cell container when goUnFlow()")
                            }
                        }
                    }else{
                        // Add webview to the current PrimisPlayer
                        addView(webView)
                        primisLog("Added webview to PrimisPlayer when goUnFlow")
                        if (status == READY) {
                            viewability?.enableOverlappingViewDetection()
                        }
                        // A status update is forced after returning home outside a list.
                        viewability?.updateStatus(true)
                    }
                }
                webView.requestLayout()
                viewability?.playerState = ViewabilityPCT.ViewabilityPCTEnum.GO_UN_FLOW
                viewability?.isFloating = false
                if (completion != null) {
                    primisLog("goUnFlow() completed")
                    completion()
                }
            }
            // Cleared in the first block, before the posted reinsertion has run.
            ima?.isPrimisPlayerFloating = false
        }
    }

    /**
     * Only list mode reacts. When the window regains focus while the WebView has a parent that is
     * not in a window, such as a cell taken off screen, the WebView is pulled back into this
     * player and marked detached from the list. A list viewability report follows every focus
     * change.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        primisLog("onWindowFocusChanged(): hasWindowFocus: $hasWindowFocus")
        if (isInRecyclerView){
            if (hasWindowFocus && !webView.isAttachedToWindow && webView.parent != null) {
                if (webView.parent != this) {
                    (webView.parent).let { view -> (view as ViewGroup).removeView(webView)}
                    primisLog("Removed webview from ${webView.parent} when window focus changed to $hasWindowFocus when in RecyclerView")

                    addView(webView)
                    primisLog("Added webview to PrimisPlayer when window focus changed to $hasWindowFocus when in RecyclerView")
                }
                viewability?.setIsAttachedToRecyclerView(false)
            }
            viewability?.sendRecyclerViewViewabilityReport()
        }
    }

    /**
     * openUrl rethrows ActivityNotFoundException only when a package was named. Any exception from
     * the targeted attempt leads to a second try without a package.
     */
    private fun openUrlInAppOrBrowser(url: String, packageName: String? = null) {
        try {
            openUrl(url, packageName)
        } catch (e: Exception){
            openUrl(url)
        }
    }
    private fun openUrl(url: String?, packageName: String? = null) {
        var safeUrl = url ?: ""
        if (!safeUrl.startsWith("http://") && !safeUrl.startsWith("https://")) {
            safeUrl = "https://$safeUrl"
        }
        primisLog("openUrl(): safeUrl: $safeUrl")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(safeUrl))
        // The BROWSABLE category limits matches to activities that accept browsable links.
        // Clearing component and selector leaves resolution to action, data and category alone.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (packageName != null) {
            // setDataAndType keeps the URI, which setting the type alone would clear, and the
            // intent is aimed at the named package.
            intent.setDataAndType(intent.data, "text/plain")
            intent.setPackage(packageName)
        }

        try{
            // Without a named package, a missing handler is only logged and no error reaches the
            // caller.
            ContextCompat.startActivity(context, intent, null)
        }catch(e  : ActivityNotFoundException) {
            primisLog("openUrl(): failed to resolve activity for url: $safeUrl")
            // Aimed at a package, the failure goes to the caller so it can fall back to any handler.
            if (packageName != null) throw e
        }
    }

    private fun allowExtUrlOpen(value: Boolean) {
        allowExtUrlOpen = value
    }

    /**
     * Helpers are released at once, in this order. The WebView and view teardown happens in a
     * later main-thread turn, which also clears webviewConstructed so the next attach rebuilds.
     */
    override fun destruct() {
        primisLog("destruct")
        viewability?.destruct()
        consent?.destruct()
        viewability = null
        hierarchyCollector = null
        wvCommunicationMediator?.destruct()
        wvCommunicationMediator = null
        consent = null
        ima?.destruct()
        ima = null
        // WebView teardown and view removal are posted to the main thread; only the player's own
        // WebView and close button leave the flow parent, so the host app's views there stay.
        Handler(Looper.getMainLooper()).post {
            webViewInstance?.destroy()
            webviewConstructed = false
            webViewInstance?.let { (it.parent as? ViewGroup)?.removeView(it) }
            if (flowCloseBtnConstructed) (flowCloseBtn.parent as? ViewGroup)?.removeView(flowCloseBtn)
            this.removeAllViews()
            webViewInstance = null
        }
        // Runs synchronously, before the posted teardown.
        configObj.destruct()
    }

    // Recycler view
    fun onDetachedFromRecyclerView(){
        // Saves the WebView's current height so the next cell container can be given the same
        // height and does not collapse.
        primisLog("onDetachedFromRecyclerView()")
        if (isInRecyclerView) {
            primisLog("WebView height when detaching from RecyclerView: ${webView.height}")
            playerHeightInRecyclerViewCell = webView.height
            viewability?.setIsAttachedToRecyclerView(false)
        }
    }
    /**
     * Takes the given container as the new home for goUnflow. A saved height greater than zero is
     * applied to it, then the helper is told the player is back in the list.
     */
    fun onAttachedToRecyclerView(playerContainer: FrameLayout) {
        primisLog("onAttachedToRecyclerView(): playerContainer: $playerContainer")
        if (isInRecyclerView) {
            if (recyclerViewPlayerContainer == null || recyclerViewPlayerContainer != playerContainer){
                recyclerViewPlayerContainer = playerContainer
            }

            primisLog("Player cell height is: $playerHeightInRecyclerViewCell")
            if (playerHeightInRecyclerViewCell > 0) {
                recyclerViewPlayerContainer?.layoutParams.let {
                    it?.height = playerHeightInRecyclerViewCell
                }
            }

            viewability?.setIsAttachedToRecyclerView(true)
        }
    }
    /**
     * Puts this player itself into flowParent: full size, bottom-aligned and invisible. This
     * attaches it to the window once flowParent is attached, which triggers onAttachedToWindow and
     * the WebView build without showing anything. A null flowParent adds nothing.
     */
    fun onAdapterAttachedToRecyclerView(){
        primisLog("onAdapterAttachedToRecyclerView()")
        val builder = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        builder.gravity = Gravity.BOTTOM
        layoutParams = builder
        visibility = View.INVISIBLE

        // addView throws IllegalStateException if this player already has a parent, so it must not
        // be inside another view when this is called.
        flowParent?.addView(this)
        primisLog("Added PrimisPlayer to flowParent when in onAdapterAttachedToRecyclerView()")
    }
}
