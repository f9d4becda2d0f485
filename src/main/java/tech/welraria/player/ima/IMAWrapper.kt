/*
 * Connects a web page running inside a WebView to the IMA SDK, turning page commands into native
 * ad playback and sending ad events back. handlePlayerCommand receives each WVCommData command. On
 * "init" it builds a full-size layer inside the WebView, places a sized and positioned ad
 * container in it, moves IMAPlayer's texture view into that container and requests a VAST ad
 * through an AdsLoader. The loaded AdsManager is initialized, but playback waits for later
 * "start", "pause" and "resume" commands, which do nothing until it exists. SDK events and errors
 * become "report" WVCommData passed to WrapperCallback.onReport, while a skip button overlay
 * counts down on "skippable". All view and SDK work is posted to the main looper, and "destruct"
 * tears everything down before calling onDestruct.
 */
package tech.welraria.player.ima

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import tech.welraria.player.R
import tech.welraria.player.extensions.px
import tech.welraria.player.interfaces.Destructible
import tech.welraria.player.interfaces.Logger
import tech.welraria.player.webview.WVCommData

/**
 * Implements the SDK's loader, event and error listener interfaces itself, so one instance
 * registers with both the AdsLoader and each AdsManager.
 */
internal class IMAWrapper(
    val context: Context,
    private val primisWebView: WebView,
    private val wrapperCallback: WrapperCallback
) : AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, Destructible, Logger {

    /**
     * Null until the posted block in prepareToPlay runs, and again after destruct; goFlow,
     * goUnFlow and the skip button all depend on it.
     */
    internal var adUiContainer: FrameLayout? = null
    private var displayContainer: AdDisplayContainer? = null
    private var adsLoader: AdsLoader? = null
    /**
     * Set only in onAdsManagerLoaded and cleared on player completion or destruct, so playback
     * commands are no-ops while it is null.
     */
    private var adsManager: AdsManager? = null
    private val sdkFactory: ImaSdkFactory = ImaSdkFactory.getInstance()
    /**
     * Created once per wrapper and reused across "init" commands; its texture view is moved into
     * whichever adUiContainer is current.
     */
    private var imaPlayer: IMAPlayer = IMAPlayer(context)
    private var webViewAdapterLayout: FrameLayout? = null
    /**
     * Chooses goFlow over goUnFlow in resize.
     */
    var isPrimisPlayerFloating: Boolean = false
    internal var skipButton: Button? = null
    /**
     * Holds the current countdown so a new "skippable" or destruct can cancel it.
     */
    internal var skipCountdownTimer: Timer? = null

    /**
     * Reads size and position from the command; if any value is missing or not a Double (an Int
     * fails the as? cast), it returns before building anything, so the page gets no report.
     */
    private fun prepareToPlay(data: WVCommData) {
        val widthKey = context.resources.getString(R.string.primis_player_width_param_id)
        val w = data.get(widthKey) as? Double ?: return

        val heightKey = context.resources.getString(R.string.primis_player_height_param_id)
        val h = data.get(heightKey) as? Double ?: return

        val xResized = data.get("x") as? Double ?: return
        val yResized = data.get("y") as? Double ?: return

        val vastUrlKey = context.resources.getString(R.string.primis_player_vast_url_param_id)
        var vastUrl = data.get(vastUrlKey) as? String ?: return
        // Account for the possibility of given vastUrl to be an incomplete url
        if (vastUrl.startsWith("/")) {
            vastUrl = "https:$vastUrl"
        }

        // Everything below touches views or the SDK, so it runs later on the main thread using the
        // values captured above, whatever thread delivered the command.
        Handler(Looper.getMainLooper()).post {
            primisLog("Ima prepareToPlay. w=$w, h=$h, x=$xResized, y=$yResized. adjusted: w=${w.toInt().px()}, h=${h.toInt().px()}, x=${xResized.toInt().px()}, y=${yResized.toInt().px()}")

            // A layout and loader left from an earlier "init" on this instance are released first
            (webViewAdapterLayout?.parent as? ViewGroup)?.removeView(webViewAdapterLayout)
            adsLoader?.release()
            // Create a container for whole IMA layout above webview
            webViewAdapterLayout = FrameLayout(context).apply {
                id = R.id.primis_player_imawrapper_webview_adapter_layout
            }
            val adapterLayoutLayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // The layer is a child of the WebView, and MATCH_PARENT makes it cover the whole
            // WebView, so the ad sits above the page content.
            primisWebView.addView(webViewAdapterLayout, adapterLayoutLayoutParams)
            primisLog("Ima - Add webViewAdapterLayout to primisWebView in prepareToPlay()")

            // Create adUiContainer
            adUiContainer = FrameLayout(context).apply {
                id = R.id.primis_player_imawrapper_ad_ui_container
            }
            // Example: w=320, h=180, x=10, y=20 gives a box of 320.px() by 180.px(); with TOP|LEFT
            // gravity, the margins 10.px() and 20.px() act as its offset from the layer's top-left
            // corner.
            val layoutParam = FrameLayout.LayoutParams(
                w.toInt().px(),
                h.toInt().px()
            )
            layoutParam.gravity = Gravity.TOP or Gravity.LEFT
            layoutParam.setMargins(xResized.toInt().px(), yResized.toInt().px(), 0, 0)
            webViewAdapterLayout?.addView(adUiContainer, layoutParam)
            primisLog("Ima - Add adUiContainer to webViewAdapterLayout in prepareToPlay()")

            // Add imaPlayer's textureView to adUiContainer
            val textureViewParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // addView throws IllegalStateException when the view already has a parent, as after an
            // earlier "init" on this instance.
            try {
                adUiContainer?.addView(imaPlayer.textureView, textureViewParams)
                primisLog("Ima - Add imaPlayer.textureView to adUiContainer in prepareToPlay()")
            } catch (e: IllegalStateException) {
                primisError("Ima - imaPlayer.textureView already has a parent")
                // It is detached and re-added only when the parent is a different view; if it is
                // already in this container, nothing more is needed.
                if (imaPlayer.textureView.parent != adUiContainer) {
                    primisLog("Ima - imaPlayer.textureView has a different parent from adUiContainer")
                    (imaPlayer.textureView.parent as ViewGroup).removeView(imaPlayer.textureView)
                    adUiContainer?.addView(imaPlayer.textureView, textureViewParams)
                }
            }
            // The callback keeps a reference to this wrapper so player completion and errors can
            // reach adsManager and report.
            imaPlayer.setPlayerCallback(IMAPlayerCallback(this))

            displayContainer = ImaSdkFactory.createAdDisplayContainer(
                adUiContainer,
                imaPlayer.createVideoAdPlayer(),
            )

            // Add skip button
            createAndRegisterSkipButton()

            val settings = sdkFactory.createImaSdkSettings()
            // Ad breaks are not played automatically; playback begins when the "start" command
            // calls adsManager.start().
            settings.setAutoPlayAdBreaks(false)
            // The AdsLoader instance exposes the requestAds method.
            adsLoader = sdkFactory.createAdsLoader(context, settings, displayContainer)
            adsLoader?.addAdErrorListener(this)
            adsLoader?.addAdsLoadedListener(this)

            val request: AdsRequest = sdkFactory.createAdsRequest()
            request.adTagUrl = vastUrl
            primisLog(vastUrl)

            // The request is asynchronous; its result arrives in onAdsManagerLoaded or, on
            // failure, in onAdError.
            adsLoader?.requestAds(request)
        }
    }

    /**
     * Stores the manager and registers this wrapper on it, so its events reach onAdEvent and
     * onAdError. init prepares the ads without starting them.
     */
    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        primisLog("Ima onAdsManagerLoaded")
        adsManager = event.adsManager
        adsManager?.addAdErrorListener(this)
        adsManager?.addAdEventListener(this)
        adsManager?.init()
    }

    /**
     * Handles errors from both the loader and the manager; only the fixed value "error" is
     * reported, and the SDK message is just logged.
     */
    override fun onAdError(event: AdErrorEvent) {
        primisLog(String.format("Ima Error: %s\n", event.error.message))
        report("error")
    }

    /**
     * Maps each SDK event type to a report string from resources; LOADED adds isLinear and STARTED
     * adds isSkippable as extra data, while CLICKED and TAPPED share the click report.
     */
    override fun onAdEvent(event: AdEvent) {
        // Log events
        if (event.type != AdEvent.AdEventType.AD_PROGRESS) {
            primisLog("onAdEvent: ${event.type}")
        }
        when (event.type) {
            // Progress events are neither logged nor reported.
            AdEvent.AdEventType.AD_PROGRESS -> { /* a lot of logs */ }

            AdEvent.AdEventType.LOADED -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_loaded),
                mapOf("isLinear" to event.ad.isLinear)
            )

            AdEvent.AdEventType.STARTED -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_started),
                mapOf("isSkippable" to event.ad.isSkippable)
            )

            AdEvent.AdEventType.ALL_ADS_COMPLETED -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_allAdsCompleted)
            )

            AdEvent.AdEventType.SKIPPED -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_skipped)
            )

            AdEvent.AdEventType.PAUSED -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_paused)
            )

            AdEvent.AdEventType.RESUMED -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_resumed)
            )

            AdEvent.AdEventType.FIRST_QUARTILE -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_firstQuartile)
            )

            AdEvent.AdEventType.MIDPOINT -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_midpoint)
            )

            AdEvent.AdEventType.THIRD_QUARTILE -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_thirdQuartile)
            )

            AdEvent.AdEventType.COMPLETED -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_complete)
            )

            AdEvent.AdEventType.CLICKED, AdEvent.AdEventType.TAPPED -> report(
                context.resources.getString(R.string.primis_player_ad_event_report_click)
            )

            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> primisLog("ad event: ${event.type}")
            else -> primisLog("Unhandled ad event: ${event.type}")
        }
    }

    /**
     * Dispatches on data.value; unknown values are ignored, and "stop" and "pause" both pause the
     * manager.
     */
    fun handlePlayerCommand(data: WVCommData) {
        primisLog("handlePlayerCommand(): value: ${data.value}, data: ${data.data}")
        when (data.value) {
            "init" ->
                prepareToPlay(data)

            "start" ->
                adsManager?.start()

            "stop" ->
                adsManager?.pause()

            "pause" ->
                adsManager?.pause()

            "resume" ->
                adsManager?.resume()

            "resize" ->
                resize(data)

            "skippable" ->
                startSkipCountdown()

            "setVolume" -> {
                // Defaults to 0, so a missing volume, an unparsable string or a value of another
                // type (such as an Int) mutes. Example: "0.5" gives 0.5f, while "loud" is logged
                // and gives 0f.
                var vol = 0.0f
                val volFromWebview = data.get("volume")
                if (volFromWebview is Double) {
                    vol = volFromWebview.toFloat()
                } else if (volFromWebview is String) {
                    try {
                        vol = volFromWebview.toFloat()
                    } catch (e: NumberFormatException) {
                        primisLog("setVolume - unexpected string value")
                    }
                }
                imaPlayer.setVolume(vol)
            }

            "destruct" -> destruct()
        }
    }

    /**
     * Uses the literal keys "width" and "height" rather than the resource keys read by
     * prepareToPlay. toInt() truncates before px(): 320.7 becomes 320.
     */
    private fun resize(data: WVCommData) {
        val w = data.get("width") as? Double ?: return
        val h = data.get("height") as? Double ?: return
        val xResized = data.get("x") as? Double ?: return
        val yResized = data.get("y") as? Double ?: return
        primisLog("Ima resize. w=$w, h=$h, x=$xResized, y=$yResized. adjusted: w=${w.toInt().px()}, h=${h.toInt().px()}, x=${xResized.toInt().px()}, y=${yResized.toInt().px()}")

        if (isPrimisPlayerFloating) {
            goFlow(w.toInt().px(), h.toInt().px(), xResized.toInt().px(), yResized.toInt().px())
        } else {
            goUnFlow(w.toInt().px(), h.toInt().px(), xResized.toInt().px(), yResized.toInt().px())
        }
    }

    /**
     * Returns without a change if there is no container yet, or if its params are not FrameLayout
     * params. Assigning layoutParams back makes the view lay itself out again.
     */
    private fun goFlow(width: Int, height: Int, xResized: Int, yResized: Int) {
        primisLog("Ima goFlow()")
        Handler(Looper.getMainLooper()).post {
            val layoutParams = adUiContainer?.layoutParams as? FrameLayout.LayoutParams ?: return@post
            layoutParams.width = width
            layoutParams.height = height
            layoutParams.gravity = Gravity.TOP or Gravity.LEFT
            layoutParams.setMargins(xResized, yResized, 0, 0)

            adUiContainer?.layoutParams = layoutParams
        }
    }

    /**
     * Applies the same size, gravity and margins as goFlow.
     */
    private fun goUnFlow(width: Int, height: Int, xResized: Int, yResized: Int) {
        primisLog("Ima goUnFlow()")
        Handler(Looper.getMainLooper()).post {
            val layoutParams = adUiContainer?.layoutParams as? FrameLayout.LayoutParams ?: return@post
            layoutParams.width = width
            layoutParams.height = height
            layoutParams.gravity = Gravity.TOP or Gravity.LEFT
            layoutParams.setMargins(xResized, yResized, 0, 0)

            adUiContainer?.layoutParams = layoutParams
        }
    }

    /**
     * Builds an invisible 50.px() by 40.px() button at the container's bottom-right, labeled with
     * the starting count of 5; its bottom margin of 50 is not passed through px().
     */
    private fun createAndRegisterSkipButton() {
        primisLog("Ima createAndRegisterSkipButton")
        Handler(Looper.getMainLooper()).post {
            skipButton = Button(context).apply {
                id = R.id.primis_player_imawrapper_skip_button
                text = "5"
                setTextColor(Color.WHITE)
                textSize = 14f
                setBackgroundColor(Color.BLACK)
                visibility = View.INVISIBLE
            }
            val layoutParams = FrameLayout.LayoutParams(50.px(), 40.px()).apply {
                gravity = Gravity.BOTTOM or Gravity.RIGHT
                setMargins(0, 0, 0, 50)
            }
            adUiContainer?.addView(skipButton, layoutParams)
            // The button is registered as a video-controls friendly obstruction with the display
            // container, and !! is used because skipButton was assigned just above.
            registerOverlayView(skipButton!!, "This is the skip button")
        }
    }

    /**
     * Returns when there is no button, which happens before init's posted work has run or after
     * destruct.
     */
    private fun startSkipCountdown() {
        primisLog("Ima startSkipCountdown")
        if (skipButton == null) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            skipButton?.visibility = View.VISIBLE
            var timeLeft = 5
            // A countdown left from an earlier "skippable" is stopped, and each task cancels only
            // its own timer, so it cannot stop a newer countdown.
            skipCountdownTimer?.cancel()
            // The task cancels this local reference rather than the field, so it stops only its
            // own timer.
            val countdownTimer = Timer()
            skipCountdownTimer = countdownTimer
            // The task runs on the Timer's background thread, so only the text update is posted to
            // the main thread; the value is taken before timeLeft is decremented, so the label shows
            // 5 down to 1 and the button turns into a skip button on the fifth tick, about five
            // seconds after it is shown.
            skipCountdownTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    val shownTime = timeLeft
                    Handler(Looper.getMainLooper()).post { skipButton?.text = shownTime.toString() }
                    timeLeft -= 1
                    if (timeLeft <= 0) {
                        countdownTimer.cancel()
                        // Runs on the timer thread; transformSkipButton does its own thread and
                        // main-thread handling.
                        skipButton?.let { transformSkipButton(it) }
                    }
                }
            }, 1000, 1000)
        }
    }

    // Loads the skip icon off the main thread, then turns the countdown into a skip button
    internal fun transformSkipButton(btn: Button) {
        primisLog("Ima transformSkipButton()")
        Thread {
            val skipButtonDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_skip_button)
            // A missing drawable gives zero bounds. setBounds is required because
            // setCompoundDrawables uses the drawable's existing bounds rather than its intrinsic
            // size.
            val intrinsicHeight = skipButtonDrawable?.intrinsicHeight ?: 0
            val intrinsicWidth = skipButtonDrawable?.intrinsicWidth ?: 0
            skipButtonDrawable?.setBounds(0, 0, intrinsicWidth, intrinsicHeight)

            Handler(Looper.getMainLooper()).post {
                // The container's current transition is saved so that a temporary LayoutTransition
                // animates only the width change below.
                val layoutTransition = adUiContainer?.layoutTransition
                // animate the button change
                adUiContainer?.layoutTransition = LayoutTransition()
                btn.layoutParams = btn.layoutParams.apply { width = 100.px() }
                btn.text = context.resources.getString(R.string.primis_player_skip_ad_text)
                btn.isAllCaps = false
                btn.setCompoundDrawables(null, null, skipButtonDrawable, null)
                btn.setPadding(0.px(), 0, 15.px(), 0)
                // restore the previous transition
                adUiContainer?.layoutTransition = layoutTransition
                // A click sends the skipped report through wrapperCallback and logs it.
                btn.setOnClickListener {
                    report(context.resources.getString(R.string.primis_player_ad_event_report_skipped))
                    primisLog("skip button clicked")
                }
            }
        }.start()
    }

    /**
     * Does nothing if displayContainer is null.
     */
    private fun registerOverlayView(view: View, description: String) {
        val friendlyObstruction = sdkFactory.createFriendlyObstruction(
            view,
            FriendlyObstructionPurpose.VIDEO_CONTROLS,
            description
        )
        displayContainer?.registerFriendlyObstruction(friendlyObstruction)
        primisLog("Registered friendly obstruction: view: $view, description: $description")
    }

    /**
     * Removes every obstruction registered on the current display container, including the skip
     * button.
     */
    fun unregisterOverlayViews() {
        if (displayContainer != null) {
            // Remove the views you registered.
            displayContainer?.unregisterAllFriendlyObstructions()
        }
    }

    /**
     * Turns each map entry into WVCommData(key, value); with no map the list stays null. Example:
     * report(loaded, mapOf("isLinear" to true)) sends WVCommData("imaSdk", loaded, "report",
     * [WVCommData("isLinear", true)]).
     */
    private fun report(value: String, data: Map<String, Any>? = null) {
        var wvData: ArrayList<WVCommData>? = null
        if (data != null) {
            wvData = ArrayList()
            for (key in data.keys) {
                wvData.add(WVCommData(key, data[key]))
            }
        }
        val reportData = WVCommData("imaSdk", value, "report", wvData)
        wrapperCallback.onReport(reportData)
    }

    /**
     * Teardown runs on the main thread: the manager is destroyed before the player and loader are
     * released, and views are removed child first. onDestruct is called only after every field has
     * been cleared.
     */
    override fun destruct() {
        primisLog("IMAWrapper destruct()")
        Handler(Looper.getMainLooper()).post {
            adsManager?.destroy()
            adsManager = null
            imaPlayer.destruct()
            adsLoader?.release()
            adsLoader = null
            displayContainer = null

            // The countdown is cancelled before the button is removed, so no further ticks are
            // scheduled for it.
            skipCountdownTimer?.cancel()
            skipCountdownTimer = null

            (skipButton?.parent as? ViewGroup)?.removeView(skipButton)
            skipButton = null

            (adUiContainer?.parent as? ViewGroup)?.removeView(adUiContainer)
            adUiContainer = null

            (webViewAdapterLayout?.parent as? ViewGroup)?.removeView(webViewAdapterLayout)
            webViewAdapterLayout = null

            wrapperCallback.onDestruct()
        }
    }

    /**
     * Nested so it can reach the wrapper's private adsManager and report.
     */
    private class IMAPlayerCallback(val wrapper: IMAWrapper) : IMAPlayer.PlayerCallback() {
        /**
         * Destroying and clearing the manager makes later start, pause and resume commands no-ops
         * until another "init" loads a new one.
         */
        override fun onComplete() {
            wrapper.primisLog("IMAPlayerCallback.onComplete()")
            wrapper.adsManager?.destroy()
            wrapper.adsManager = null
        }

        /**
         * Player errors are reported with the same "error" value as SDK errors.
         */
        override fun onError() {
            wrapper.primisLog("IMAPlayerCallback.onError()")
            wrapper.report("error")
        }
    }

    /**
     * Both methods have empty defaults, so a caller overrides only the events it needs.
     */
    open class WrapperCallback {
        open fun onReport(value: WVCommData) {}

        open fun onDestruct() {}
    }
}
