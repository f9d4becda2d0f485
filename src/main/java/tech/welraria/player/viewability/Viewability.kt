/*
 * Measures how much of a player view is on screen and whether some other view covers its WebView,
 * and reports each result as a ViewabilityPCT through viewabilityCallback. Outside a RecyclerView,
 * scroll, attach and window-focus listeners call getViewabilityPCT, which computes visible
 * fractions on a background coroutine and reports only after the state code has held for 800 ms.
 * Inside a RecyclerView, sendRecyclerViewViewabilityReport maps the focus, visibility, attachment
 * and floating flags to an enum state and skips repeats by comparing with playerState. Separately,
 * enableOverlappingViewDetection runs a loop that hit-tests one point of the WebView every 5
 * seconds. viewabilityCallback must be assigned before the first report, and destruct stops the
 * loop and timer and removes the listeners.
 */
package tech.welraria.player.viewability

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.HorizontalScrollView

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import tech.welraria.player.PrimisPlayer
import tech.welraria.player.R
import tech.welraria.player.interfaces.Destructible
import tech.welraria.player.interfaces.Logger
import tech.welraria.player.viewability.ViewabilityPCT.ViewabilityPCTEnum.FLOATING_PLAYER_OVERLAPPED
import tech.welraria.player.viewability.ViewabilityPCT.ViewabilityPCTEnum.GO_FLOW
import tech.welraria.player.viewability.ViewabilityPCT.ViewabilityPCTEnum.GO_UN_FLOW
import tech.welraria.player.viewability.ViewabilityPCT.ViewabilityPCTEnum.PLAYER_IN_BACKGROUND
import tech.welraria.player.viewability.ViewabilityPCT.ViewabilityPCTEnum.PLAYER_OVERLAPPED

/**
 * Tracks the visibility of the player view on the screen and detects other views overlapping it.
 */

class Viewability(
    val view: View,
    val webView: WebView,
    val context: Context,
    private var hierarchy: List<ViewGroup>,
    private val recyclerView: WeakReference<RecyclerView>? = null
) : Destructible, Logger {

    /**
     * Set only by the attach-state listener, which is registered only outside a RecyclerView, so
     * in RecyclerView mode it stays false.
     */
    var attached = false
    /**
     * Chooses between the GO_UN_FLOW or PLAYER_OVERLAPPED states (true) and the GO_FLOW or
     * floating states (false) in sendRecyclerViewViewabilityReport.
     */
    var attachedToRecyclerView = false
    /**
     * Read by the overlap loop and by the RecyclerView report to choose between the floating and
     * non-floating overlapped states.
     */
    var isFloating = false
    /**
     * Last result handed to the callback; each report writes it just before sending it.
     */
    private lateinit var viewabilityStatus: ViewabilityPCT

    //Friendly ids that ignored in detection
    private var friendlyViewIdsList: HashSet<Int>? = hashSetOf()

    /**
     * Last enum state. The RecyclerView report uses it to drop repeated states, and the overlap
     * loop reads it to choose between the floating and non-floating overlapped results.
     */
    var playerState: ViewabilityPCT.ViewabilityPCTEnum =
        ViewabilityPCT.ViewabilityPCTEnum.PLAYER_IN_INITIAL_STATE

    /**
     * Reading this before it is assigned throws, so every send path needs it set first.
     */
    lateinit var viewabilityCallback: callback
    /**
     * While true, the overlap loop skips its hit test for that 5-second round.
     */
    var isRecyclerViewScrolling = false
    private var hTree = Hierarchy.HierarchyTree(view)
    private var hasFocus = true
    /**
     * Replaced with a new Timer each time the state code changes, after the pending one is
     * cancelled.
     */
    private var reportTimer = Timer()
    /**
     * State code of the last scheduled report. It starts at -1, so the first computed code (0 to
     * 4) always differs and gets scheduled.
     */
    private var wasViewChange = -1
    /**
     * State code that the timer last actually reported. It is compared with the scheduled code so
     * that a return to the already reported state sends nothing.
     */
    private var wasViewChangeReport = -1
    /**
     * Result of the last hit test; starts true, so the player counts as uncovered until a test
     * says otherwise.
     */
    private var isPlayerVisible = true
    /**
     * Fixed at construction: if the weak reference is cleared later, this stays true.
     */
    private var isInRecyclerView = recyclerView?.get() != null
    private var isHorizontalScroll = false
    var overlappingViewDetectionJob: Job? = null

    /**
     * Listeners are kept in fields so that destruct can remove the same instances it added.
     */
    private var onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var attachedStateListener: View.OnAttachStateChangeListener? = null
    private var windowFocusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener? = null
    private var recyclerViewScrollListener: RecyclerView.OnScrollListener? = null

    private val attachedAndFocused: Boolean
        get() = attached && hasFocus

    init {
        primisLog("Viewability init")

        // Each scroll event launches a new, unforced computation, so frequent scrolling is
        // filtered by the state-code check and the 800 ms timer.
        onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            getViewabilityPCT(view)
        }

        attachedStateListener = object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                primisLog("VIEWLISTENERS Detached from $v")
                attached = false
                // Detaching forces an immediate report that bypasses the timer; attaching goes
                // through the normal debounced path.
                getViewabilityPCT(view, true)
            }

            override fun onViewAttachedToWindow(v: View) {
                primisLog("VIEWLISTENERS Attached to $v")
                attached = true
                getViewabilityPCT(view)
            }
        }

        windowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { hasWindowFocus ->
            primisLog("addOnWindowFocusChangeListener(): hasFocus = $hasWindowFocus")
            // Losing focus stops the overlap loop and regaining focus restarts it;
            // enableOverlappingViewDetection returns early if a loop is already active.
            hasFocus = hasWindowFocus

            //Detect view under video
            if (hasWindowFocus.not())
                disableOverlappingViewDetection()
            else
                enableOverlappingViewDetection()

            // The report is sent right away: the RecyclerView path needs no timer, and the other
            // path is forced.
            if (isInRecyclerView)
                sendRecyclerViewViewabilityReport()
            else
                getViewabilityPCT(view, true)
        }

        setListeners(view)
    }

    fun addFriendlyViews(list: HashSet<Int>?): Boolean {
        // Returns true only if the set changed. It returns false for null or empty input, for ids
        // already present, and after destruct has nulled the set.
        return if (!list.isNullOrEmpty()) friendlyViewIdsList?.addAll(list) == true
        else false
    }

    fun addFriendlyView(item: Int?): Boolean {
        return if (item != null) friendlyViewIdsList?.add(item) == true
        else false
    }

    /**
     * Outside a RecyclerView this registers the scroll-changed and attach listeners. Inside one it
     * registers only a scroll-state listener, so there the attached flag is never set. The
     * window-focus listener is added in both cases.
     */
    private fun setListeners(view: View) {

        hierarchy.forEach {
            // A HorizontalScrollView anywhere in the given hierarchy lets a nonzero height
            // fraction count in shouldReportAsInTree.
            if (it is HorizontalScrollView) {
                isHorizontalScroll = true
            }
        }
        if (isInRecyclerView.not()) {
            addScrollListener()
            view.addOnAttachStateChangeListener(attachedStateListener)
        } else
            recyclerView?.get()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any non-idle state, such as dragging or settling, counts as scrolling.
                    isRecyclerViewScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                }
            }.also { recyclerViewScrollListener = it })
        view.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusChangeListener)
    }

    //Tracking if there is a view overlapping over the webView
    fun enableOverlappingViewDetection() {
        //Dont create a new job if there is an existing one
        if (overlappingViewDetectionJob?.isActive == true) return
        primisLog("Viewability - enableOverlappingViewDetection()")

        // Each call creates its own scope and Job, so only this stored job controls the loop;
        // disableOverlappingViewDetection cancels it.
        overlappingViewDetectionJob = CoroutineScope(Dispatchers.Default + Job())
                .launch(CoroutineExceptionHandler { _, exception ->
                    if (exception is CancellationException) {
                        primisLog("overlappingViewDetectionJob was cancelled and is not active: ${exception.message}")
                    } else
                        primisError("Error in overlappingDetection: ${exception.message}")
                }) {
                    while (this.isActive) {
                        primisLog("overlap task: overlappingViewDetectionJob is active")
                        // The delay comes before the first check, so the first result arrives at
                        // least 5 seconds after the loop starts.
                        delay(5000)
                        if (isRecyclerViewScrolling) {
                            continue
                        }
                        val rectForWebViewGlobal = Rect()
                        var rectForAreaView = Rect()
                        // The global visible rect is the on-screen, clipped part of the WebView in
                        // window coordinates; the hit rect is its full bounds in parent
                        // coordinates, and only its height is used.
                        webView.getGlobalVisibleRect(rectForWebViewGlobal)
                        primisLog("overlap task: webView getGlobalVisibleRect(): $rectForWebViewGlobal")
                        webView.getHitRect(rectForAreaView)
                        primisLog("overlap task: webView getHitRect(): $rectForAreaView")

                        //Point inside the visible part of the webView used for the hit test
                        val y =
                            if (rectForWebViewGlobal.height() < rectForAreaView.height()) {
                                // When the WebView is partly clipped, the test point sits half the
                                // full height above the visible bottom, clamped at 0. Example:
                                // full height 400 and visible bottom 150 give 150 - 200 = -50, so
                                // y becomes 0.
                                if (rectForWebViewGlobal.bottom - rectForAreaView.height() / 2 < 0) 0
                                else rectForWebViewGlobal.bottom - rectForAreaView.height() / 2
                            } else {
                                // When the WebView is not clipped vertically, this is its vertical
                                // centre. Example: global top 300 and height 400 give y = 500.
                                rectForWebViewGlobal.top + rectForAreaView.height() / 2
                            }
                        // x is the horizontal centre of the visible part. Example: visible left 0
                        // and width 1080 give x = 540.
                        val x =
                            rectForWebViewGlobal.left + rectForWebViewGlobal.width() / 2
                        //Finds the mainView in the tree
                        hTree.mainView?.let { parent ->
                            if (isInRecyclerView) {
                                var recyclerViewRect = Rect()
                                recyclerView?.get()?.getGlobalVisibleRect(recyclerViewRect)
                                primisLog("RecyclerViewRect = $recyclerViewRect")
                                // The RecyclerView counts as out of bounds when its visible rect
                                // ends at or left of 0, or starts at or past the right edge of
                                // hTree's mainView.
                                if (recyclerViewRect.right <= 0 || recyclerViewRect.left >= parent.right) {
                                    primisLog("Player is out of bounds when in RecyclerView")
                                    isPlayerVisible = false
                                    sendRecyclerViewViewabilityReport()
                                    // The report above runs first, so any state it stored is then
                                    // overwritten with PLAYER_SWIPED_OUT, and the next report
                                    // compares against that state.
                                    playerState =
                                        ViewabilityPCT.ViewabilityPCTEnum.PLAYER_SWIPED_OUT
                                } else {

                                    //Looks for a view over the player; if none is found the player is visible

                                    val foundView = recursiveCheckForIntersecting(
                                        parent.children.toList().reversed().asSequence(),
                                        Point(x, y)
                                    )

                                    // The children were passed topmost first, because later
                                    // children draw above earlier ones. If the hit is a ViewGroup
                                    // that is an ancestor of the WebView, it is the player's own
                                    // container and does not count as covering.
                                    var isParentVisible = false
                                    if (foundView is ViewGroup) {
                                        isParentVisible =
                                            checkParentsForContainingThePlayer(foundView)
                                        primisLog("overlap task: Intersecting view is parent of WebView: $isParentVisible")
                                    }

                                    primisLog("overlapping recursive: ${foundView?.toString() ?: ""}")
                                    isPlayerVisible =
                                        foundView == null || isParentVisible
                                    primisLog("overlap task: The player is visible: $isPlayerVisible")
                                    // In RecyclerView mode repeats are filtered by playerState
                                    // inside the report, not by the state codes.
                                    sendRecyclerViewViewabilityReport()
                                }
                            } else {
                                val viewParentRect = Rect()
                                (view.parent as ViewGroup).getGlobalVisibleRect(viewParentRect)
                                primisLog("viewParentRect = ${viewParentRect}, ${view.parent}")

                                // Outside a RecyclerView, the player counts as swiped out when its
                                // parent's visible rect lies wholly right of or left of mainView.
                                // The two out-of-bounds branches only set playerState and send
                                // nothing.
                                if (viewParentRect.left >= parent.right || viewParentRect.right <= parent.left) {
                                    primisLog("Player is out of bounds when in ScrollView")
                                    playerState =
                                        ViewabilityPCT.ViewabilityPCTEnum.PLAYER_SWIPED_OUT
                                } else if (y > parent.bottom || y < parent.top) {
                                    // The test point lies above mainView's top or below its
                                    // bottom.
                                    primisLog("Player scrolled out when in ScrollView")
                                    playerState =
                                        ViewabilityPCT.ViewabilityPCTEnum.PLAYER_SCROLLED_OUT
                                } else {
                                    //Looks for a view over the player; if none is found the player is visible

                                    val foundView = recursiveCheckForIntersecting(
                                        parent.children.toList().reversed().asSequence(),
                                        Point(x, y)
                                    )
                                    var isParentVisible = false
                                    if (foundView is ViewGroup) {
                                        isParentVisible =
                                            checkParentsForContainingThePlayer(foundView)
                                        primisLog("overlap task: Intersecting view is parent of WebView: $isParentVisible")
                                    }
                                    primisLog("overlapping recursive: ${foundView?.toString() ?: ""}")
                                    isPlayerVisible =
                                        foundView == null || isParentVisible

                                    primisLog("overlap task: The player is visible: $isPlayerVisible")
                                    // When covered, both state codes are reset to 0, so the next
                                    // getViewabilityPCT call with a nonzero code reports again.
                                    // Example: code 4 was reported, an overlap resets it to 0, and
                                    // the next scroll that computes 4 schedules a new report.
                                    if (isPlayerVisible.not()) {
                                        wasViewChange = 0
                                        wasViewChangeReport = 0
                                        primisLog("overlap task: playerState: ${playerState.name}")

                                        // In this branch playerState is only read: GO_FLOW always
                                        // maps to FLOATING_PLAYER_OVERLAPPED and GO_UN_FLOW to
                                        // PLAYER_OVERLAPPED, whatever isFloating holds.
                                        when (playerState) {

                                            GO_FLOW -> {
                                                // If the enum's value is null, nothing is stored or
                                                // sent.
                                                FLOATING_PLAYER_OVERLAPPED.value?.let {
                                                    viewabilityStatus = it
                                                    sendViewabilityResult(viewabilityStatus)
                                                }
                                            }

                                            GO_UN_FLOW -> {
                                                PLAYER_OVERLAPPED.value?.let {
                                                    viewabilityStatus = it
                                                    sendViewabilityResult(viewabilityStatus)
                                                }
                                            }

                                            //Other states rely on the isFloating flag
                                            else -> {
                                                //Go floating
                                                if (isFloating) {
                                                    FLOATING_PLAYER_OVERLAPPED.value?.let {
                                                        viewabilityStatus = it
                                                        sendViewabilityResult(viewabilityStatus)
                                                    }
                                                } else {
                                                    PLAYER_OVERLAPPED.value?.let {
                                                        viewabilityStatus = it
                                                        sendViewabilityResult(viewabilityStatus)
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Unlike the RecyclerView path, nothing here is checked
                                        // against playerState, so a result is sent on every
                                        // 5-second round, whether or not the player is covered.
                                        if (isFloating) {
                                            GO_FLOW.value?.let {
                                                viewabilityStatus = it
                                                sendViewabilityResult(viewabilityStatus)
                                            }
                                        } else {
                                            GO_UN_FLOW.value?.let {
                                                viewabilityStatus = it
                                                sendViewabilityResult(viewabilityStatus)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Public entry point: force = true reports at once, skipping the state-code filter and the 800
     * ms timer.
     */
    fun updateStatus(force: Boolean = false) {
        getViewabilityPCT(view, force)
    }

    /**
     * Each call launches a new, untracked coroutine on Dispatchers.Default. In RecyclerView mode
     * it returns without reporting.
     */
    private fun getViewabilityPCT(
        view: View,
        force: Boolean = false
    ) {

        //Start getting details on view details
        CoroutineScope(Dispatchers.Default).launch(CoroutineExceptionHandler { _, exception ->
            primisError("Viewability - error in getViewabilityPCT(): ${exception.message}")
        }) {
            if (isInRecyclerView)
                return@launch

            primisLog("getViewabilityPCT task: viewabilityPCTJob is active")
            val bounds = Rect()
            // Returns false when the view is wholly clipped; bounds then hold the visible part in
            // the view's own coordinates.
            val isLocalVisible = view.getLocalVisibleRect(bounds)

            // Measured sizes are 0 before the first layout pass, and the percentages below then
            // fall back to 0.
            val viewHeight = view.measuredHeight
            val viewWidth = view.measuredWidth

            //get the view position on the screen
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)

            val viewTop = loc[1]
            val viewLeft = loc[0]
            //TODO change to fragment size
            val mScreenWidth = getScreenSize()[0]
            // Uses the system display metrics, which describe the whole display, in pixels.
            val mScreenHeight = getScreenSize()[1]

            // visibleTop counts the view's rows below the screen top, and visibleBottom counts its
            // rows above the screen bottom, each clamped to 0..viewHeight. Example: screen 2000,
            // view 400 high with top at -100, gives 300 and 400, so the minimum is 300 and
            // heightPCT is 0.75.
            val visibleTop = (viewTop + viewHeight).coerceAtLeast(0).coerceAtMost(viewHeight)
            val visibleBottom =
                (mScreenHeight - viewTop).coerceAtLeast(0).coerceAtMost(viewHeight)

            // A top above the screen is labelled "below"; only a top below the screen bottom,
            // which means the whole view is below, is labelled "above".
            val isTopNotVisible = viewTop < 0
            val isBottomNotVisible = (mScreenHeight - viewTop) < 0

            val visiblePixelsHeight = minOf(visibleTop, visibleBottom)
            val heightPCT = if (viewHeight != 0 && visiblePixelsHeight != 0) {
                (visiblePixelsHeight.toDouble()) / (viewHeight.toDouble())
            } else {
                0.0
            }

            val visibility =
                if (isTopNotVisible)
                    "below" else if (isBottomNotVisible) "above" else "inside"

            // Same clamping as the vertical case, using the screen width and the view's left edge.
            val visibleLeft = (viewLeft + viewWidth).coerceAtLeast(0).coerceAtMost(viewWidth)
            val visibleRight =
                (mScreenWidth - viewLeft).coerceAtLeast(0).coerceAtMost(viewWidth)

            // "left" only when the view lies wholly left of the screen (visibleLeft 0); "right"
            // only when its left edge is at or past the screen width (visibleRight 0).
            val isLeftNotVisible = visibleLeft == 0 && visibleRight > 0
            val isRightNotVisible = visibleLeft > 0 && visibleRight == 0

            val visiblePixelsWidth = minOf(visibleLeft, visibleRight)
            val widthPCT: Double = if (viewWidth != 0 && visiblePixelsWidth != 0) {
                (visiblePixelsWidth.toDouble()) / (viewWidth.toDouble())
            } else {
                0.0
            }

            val horizontalVisibility = if (isLeftNotVisible)
                "left" else if (isRightNotVisible) "right" else "inside"

            // Scale from the local visible rect. 0/0 gives NaN, which is reset to 0; a nonzero
            // width or height divided by 0 gives Infinity and is kept.
            var sy = ((bounds.height().toDouble()) / (viewHeight.toDouble()))
            if (sy.isNaN()) {
                sy = 0.0
            }
            var sx = ((bounds.width().toDouble()) / (viewWidth.toDouble()))
            if (sx.isNaN()) {
                sx = 0.0
            }

            // Product of the two axis fractions. Example: sx 1.0 and sy 0.5 give 0.5.
            val totalPCT = sx * sy

            val isNotScaledToZero = sx > 0 || sy > 0
            // Kotlin's && binds tighter than ||, so this needs the view attached and focused, a
            // nonzero scale, and either widthPCT > 0 or a horizontal scroll with heightPCT > 0.
            val shouldReportAsInTree =
                attachedAndFocused && isNotScaledToZero &&
                        (isHorizontalScroll && heightPCT > 0 || widthPCT > 0)

            //State code used to report only when it changes
            val newState = if (isLocalVisible && !shouldReportAsInTree)
                // The codes mean: 1 is locally visible but not in the tree; 2 is in the tree, not
                // locally visible and "above"; 3 is the same but not "above"; 4 is both; 0 is
                // neither. They are only compared to detect change and are never sent.
                1
            else if (!isLocalVisible && shouldReportAsInTree && visibility == "above")
                2
            else if (!isLocalVisible && shouldReportAsInTree && visibility != "above")
                3
            else if (isLocalVisible && shouldReportAsInTree)
                4
            else 0

            // A forced report neither reads nor updates wasViewChange or wasViewChangeReport.
            if (force) {
                buildResult(
                    if (shouldReportAsInTree) 1 else 0,
                    isLocalVisible,
                    sy,
                    sx,
                    totalPCT,
                    visibility,
                    horizontalVisibility
                )
                return@launch
            }

            // Calls that compute the same code do not reschedule, so a pending timer keeps the
            // values from the call that scheduled it.
            if (this@Viewability.wasViewChange != newState) {
                this@Viewability.wasViewChange = newState
                // Cancelling drops any task still pending for the previous code. Example: 4, then
                // 1, then 4 within 800 ms leaves only the last task; if 4 was already reported, it
                // sends nothing.
                reportTimer.cancel()
                val timer = Timer()
                reportTimer = timer
                reportTimer.schedule(object : TimerTask() {
                    override fun run() {
                        // Checked again when the timer fires, so returning to the last reported
                        // state within the delay sends nothing.
                        if (wasViewChangeReport != newState) {
                            this@Viewability.wasViewChangeReport = newState
                            buildResult(
                                if (shouldReportAsInTree) 1 else 0,
                                isLocalVisible,
                                sy,
                                sx,
                                totalPCT,
                                visibility,
                                horizontalVisibility
                            )
                        }
                        // Its own timer, not reportTimer, which may already hold a newer one.
                        timer.cancel()
                    }
                }, 800)
            }
        }
    }

    private fun buildResult(
        isActiveView: Int,
        isLocalVisible: Boolean,
        sy: Double,
        sx: Double,
        totalPCT: Double,
        visibility: String,
        horizontalVisibility: String,
        isOverLapped: Boolean = false
    ) {
        // When the view is not locally visible, the fractions are zeroed but the flags and labels
        // are kept. Both calls here leave isOverLapped false. attachedAndFocused is read now,
        // which on the timer path is 800 ms after the computation.
        viewabilityStatus =
            if (isLocalVisible) ViewabilityPCT(
                isActiveView,
                sy,
                sx,
                totalPCT,
                visibility,
                horizontalVisibility,
                attachedAndFocused,
                isOverLapped
            ) else ViewabilityPCT(
                isActiveView,
                0.0,
                0.0,
                0.0,
                visibility,
                horizontalVisibility,
                attachedAndFocused,
                isOverLapped
            )

        sendViewabilityResult(viewabilityStatus)
    }

    private fun sendViewabilityResult(viewabilityPCT: ViewabilityPCT) {
        primisLog("Viewability - sendViewabilityResult(): result: $viewabilityPCT")
        // Runs on whichever thread called it: the Default coroutine, the Timer thread, or the
        // caller of the RecyclerView report.
        viewabilityCallback.onCallBack(viewabilityPCT)
    }

    //Util func to provide screenSize
    internal fun getScreenSize(): IntArray {
        // Returns the width first, then the height.
        return intArrayOf(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.heightPixels,
        )
    }

    override fun destruct() {
        primisLog("Viewability - destruct()")
        // The loop and the timer are stopped first, so no new reports start while the listeners
        // are removed.
        disableOverlappingViewDetection()
        reportTimer.cancel()
        friendlyViewIdsList?.clear()
        // With the set null, the add methods return false and checkOverlapping treats every id as
        // non-friendly.
        friendlyViewIdsList = null
        removeScrollListener()
        view.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusChangeListener)
        windowFocusChangeListener = null
        view.removeOnAttachStateChangeListener(attachedStateListener)
        attachedStateListener = null
        // The RecyclerView listener is removed only if the weak reference still points to the
        // RecyclerView.
        recyclerViewScrollListener?.let { recyclerView?.get()?.removeOnScrollListener(it) }
    }

    private fun disableOverlappingViewDetection() {
        primisLog("Viewability - disableOverlappingViewDetection()")

        // Setting the field to null lets the next enableOverlappingViewDetection start a new job.
        overlappingViewDetectionJob?.cancel()
        overlappingViewDetectionJob = null
    }

    fun setIsAttachedToRecyclerView(isAttached: Boolean) {
        this.attachedToRecyclerView = isAttached
        // Reports at once; the report does nothing unless the player is in a RecyclerView.
        sendRecyclerViewViewabilityReport()
    }

    /**
     * Last view found covering the point; kept so that a view is logged only when it changes.
     */
    private var overlappingView: View? = null

    //TODO use a real callBack
    open class callback {
        /**
         * The default does nothing; a subclass overrides it to receive results.
         */
        open fun onCallBack(value: ViewabilityPCT) {}
    }

    /**
     * Depth-first search down the branch of the first child, topmost first, that contains the
     * point, skipping PrimisPlayer and views that checkOverlapping rejects. Lower siblings of that
     * child are not checked. A leaf hit is returned; for a ViewGroup, a covering descendant wins,
     * and otherwise the group counts only if it is opaque. runBlocking lets the suspend
     * withContext call below run from this plain function.
     */
    internal fun recursiveCheckForIntersecting(
        childViews: Sequence<View>?,
        touchPoint: Point
    ): View? {
        return runBlocking {
            // A null sequence skips this return and the loop, and then returns null at the
            // foundChild check.
            if (childViews?.count() == 0) {
                return@runBlocking null
            }

            //Find child which the touch point is inside
            var foundChild: View? = null
            // forEachIndexed cannot break, so return@forEachIndexed only skips to the next item;
            // once foundChild is set, the remaining items do nothing.
            childViews?.forEachIndexed { i, view ->
                if (foundChild != null)
                    return@forEachIndexed
                if (view is PrimisPlayer)
                    return@forEachIndexed
                if (checkOverlapping(view, touchPoint)) {
                    foundChild = view
                    return@forEachIndexed
                }
                // The last child was checked without a hit; this yields the same null as the
                // foundChild check below.
                if (i == childViews.count() - 1) return@runBlocking null
            }
            if (foundChild == null) {
                return@runBlocking null
            }

            //No children, we found the view we want and return it.
            if (foundChild !is ViewGroup) {
                if (overlappingView != foundChild) {
                    overlappingView = foundChild
                    primisLog("Overlapping View - $overlappingView")
                }
                return@runBlocking overlappingView
            }

            // The found group's own children are searched next, again topmost first.
            val recursiveCheckForIntersecting =
                recursiveCheckForIntersecting(
                    (foundChild as ViewGroup).children.toList().reversed().asSequence(),
                    touchPoint
                )


            //Look for the actual view among the children first
            if (recursiveCheckForIntersecting != null) {
                return@runBlocking recursiveCheckForIntersecting
            }
            //if the view has background it is opaque so return it
            if ((foundChild as ViewGroup).alpha > 0 && (foundChild as ViewGroup).background != null) {
                if (overlappingView != foundChild) {
                    overlappingView = foundChild
                    // The log call is moved to the main thread, and runBlocking waits for it.
                    withContext(Dispatchers.Main) {
                        this@Viewability.log("Overlapping ViewGroup - ", "$overlappingView")
                    }
                }
                return@runBlocking overlappingView
            }
            // A group with no background or zero alpha, and no covering child, does not count as
            // covering.
            null
        }
    }

    /**
     * Walks up the parents from the WebView's parent. It returns true when item is found among
     * them, and false for a null item or once a parent is not a ViewGroup. Example: WebView, then
     * FrameLayout A, then LinearLayout B: item B is found after one step.
     */
    private fun checkParentsForContainingThePlayer(item: ViewGroup?): Boolean {
        item?.let {
            var parent: ViewGroup? = webView.parent as? ViewGroup
            while (parent != it) {
                parent = parent?.parent as? ViewGroup ?: return false
            }
            return true
        }
        return false
    }

    internal fun checkOverlapping(
        item: View,
        touchPoint: Point
    ): Boolean {
        val viewRect = Rect()
        // The point is in window coordinates, like the WebView's global rect, so the two can be
        // compared directly.
        item.getGlobalVisibleRect(viewRect)
        if (viewRect.contains(touchPoint.x, touchPoint.y)) {
            // These four ids belong to the player's own ad surfaces and never count as covering.
            return when (item.id) {
                R.id.primis_player_imaplayer_textureview -> false
                R.id.primis_player_imawrapper_ad_ui_container -> false
                R.id.primis_player_imawrapper_skip_button -> false
                R.id.primis_player_imawrapper_webview_adapter_layout -> false
                else -> {
                    if (friendlyViewIdsList?.contains(item.id) == true)
                        primisLog("Overlap task - checkOverlapping(): the $item is in friendly list")
                    // After destruct the set is null, so null != true makes any view that contains
                    // the point count as covering.
                    friendlyViewIdsList?.contains(item.id) != true
                }
            }
        } else
            return false
    }

    /**
     * Runs only in RecyclerView mode. Without focus the state is PLAYER_IN_BACKGROUND. When
     * visible, it is GO_FLOW if not attached and GO_UN_FLOW if attached. When covered, it is
     * FLOATING_PLAYER_OVERLAPPED if floating, else GO_FLOW, when not attached, and
     * PLAYER_OVERLAPPED when attached.
     */
    fun sendRecyclerViewViewabilityReport() {
        primisLog("sending RecyclerView viewability report")
        if (isInRecyclerView) {
            if (hasFocus) {
                if (isPlayerVisible) {
                    if (attachedToRecyclerView.not()) {
                        ViewabilityPCT.ViewabilityPCTEnum.GO_FLOW.value?.let {
                            // return@let skips the send when the state has not changed, so each
                            // state is sent once until another one replaces it.
                            if (playerState == GO_FLOW)
                                return@let
                            playerState = GO_FLOW
                            viewabilityStatus = it
                            sendViewabilityResult(viewabilityStatus)
                        }
                    } else {
                        ViewabilityPCT.ViewabilityPCTEnum.GO_UN_FLOW.value?.let {
                            if (playerState == GO_UN_FLOW)
                                return@let
                            playerState = GO_UN_FLOW
                            viewabilityStatus = it
                            sendViewabilityResult(viewabilityStatus)
                        }
                    }
                } else {
                    if (attachedToRecyclerView.not()) {
                        if (isFloating)
                            ViewabilityPCT.ViewabilityPCTEnum.FLOATING_PLAYER_OVERLAPPED.value?.let {
                                if (playerState == FLOATING_PLAYER_OVERLAPPED)
                                    return@let
                                playerState = FLOATING_PLAYER_OVERLAPPED
                                viewabilityStatus = it
                                sendViewabilityResult(viewabilityStatus)
                            }
                        else
                            ViewabilityPCT.ViewabilityPCTEnum.GO_FLOW.value?.let {
                                if (playerState == GO_FLOW)
                                    return@let
                                playerState = GO_FLOW
                                viewabilityStatus = it
                                sendViewabilityResult(viewabilityStatus)
                            }
                    } else {
                        ViewabilityPCT.ViewabilityPCTEnum.PLAYER_OVERLAPPED.value?.let {
                            if (playerState == PLAYER_OVERLAPPED)
                                return@let
                            playerState = PLAYER_OVERLAPPED
                            viewabilityStatus = it
                            sendViewabilityResult(viewabilityStatus)
                        }
                    }
                }
            } else {
                ViewabilityPCT.ViewabilityPCTEnum.PLAYER_IN_BACKGROUND.value?.let {
                    if (playerState == PLAYER_IN_BACKGROUND)
                        return@let
                    playerState = PLAYER_IN_BACKGROUND
                    viewabilityStatus = it
                    sendViewabilityResult(viewabilityStatus)
                }
            }
            primisLog("The player state is: $playerState")
        }
    }

    private fun addScrollListener() {
        primisLog("Viewability - addScrollListener()")
        view.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    private fun removeScrollListener() {
        primisLog("Viewability - removeScrollListener()")
        view.viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
        // The field is nulled after removal, so the same listener is not added again later.
        onScrollChangedListener = null
    }
}
