/*
 * Measures how much of a view lies on screen and reports it through viewabilityCallback. The init
 * block registers scroll, attach-state and window-focus listeners; each event, and updateStatus,
 * runs getViewabilityPCT, which compares the view's position and size with the screen and sorts
 * the outcome into one of five states. A change of state starts an 800 ms Timer, and buildResult
 * calls the callback on that timer's thread only if no newer change cancels it first.
 * viewabilityCallback must be set before the first report fires, and destruct removes the
 * listeners and cancels any pending report.
 */
package tech.welraria.player

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.HorizontalScrollView
import java.util.Timer
import java.util.TimerTask

/**
 * hierarcy is read only in setListeners, to find whether any ancestor is a HorizontalScrollView.
 */
class Viewability(val view: View, val context: Context, private var hierarcy: List<ViewGroup>) {

    private lateinit var viewabilityStatus: ViewabilityPCT
    private var hasFocus: Boolean = true
    lateinit var viewabilityCallback: callback
    private var isHorizontalScroll: Boolean = false
    var attached: Boolean = false
    private lateinit var onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener
    private lateinit var windowFocusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener
    /**
     * On API 18 and above attached starts false and becomes true only when onViewAttachedToWindow
     * runs, so until then the view never counts as in view.
     */
    private val attachedAndFocused: Boolean
        get() = attached && hasFocus
    internal var reportTimer = Timer()
    /**
     * Both start at -1, which no state takes, so the first computed state always differs and gets
     * scheduled.
     */
    private var wasViewChange: Int = -1
    internal var wasViewChangeReport: Int = -1

    /**
     * The default onCallBack does nothing, so a subclass overrides it to receive reports.
     */
    open class callback {
        open fun onCallBack(value: ViewabilityPCT) {

        }

    }

    /**
     * The three percentages are fractions from 0.0 to 1.0, and isInView is 0 or 1.
     */
    data class ViewabilityPCT(
        var isInView: Int, var verticalPCT: Double, var horizontalPCT: Double, var totalPCT: Double,
        var verticalPos: String, var horizontalPos: String, var attached: Boolean
    )


    private fun setListeners(view: View) {

        /**
         * Any HorizontalScrollView ancestor lets vertical overlap with the screen count toward
         * isInView on its own.
         */
        for (view in hierarcy) {
            if (view is HorizontalScrollView)
                isHorizontalScroll = true
        }


        onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            getViewabilityPCT(view)
        }
        var vto = view.viewTreeObserver

        vto.addOnScrollChangedListener(
            onScrollChangedListener
        )

        /**
         * Below API 18 no attach listener is added, so attached is simply held at true.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.view.addOnAttachStateChangeListener(attachedStateListener)
        } else {
            attached = true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            windowFocusChangeListener = object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    Log.d("PrimisLog", "addOnWindowFocusChangeListener. hasFocus = " + hasFocus)
                    this@Viewability.hasFocus = hasFocus
                    getViewabilityPCT(view)

                 }
            }
            view.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusChangeListener)
        } else {
            hasFocus = true
        }

    }

    fun updateStatus() {
        getViewabilityPCT(view)

    }

    private val attachedStateListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Log.d("PrimisLog", "VIEWLISTENERS Attached")
                attached = true
                getViewabilityPCT(view)

            }

            override fun onViewDetachedFromWindow(v: View) {
                Log.d("PrimisLog", "VIEWLISTENERS Detached")
                attached = false
                getViewabilityPCT(view)

            }
        }


    init {
        setListeners(view)
    }

    /**
     * Overlap is found per axis from the on-screen location. For example, with a screen height of
     * 1920, a view height of 400 and a top at -100, top_out is 300 and bottom_out is 400, so
     * inViewHeight is 300, verticalPct_in is 0.75 and verticalPos is "below".
     */
    private fun getViewabilityPCT(view: View) {

        val rect = Rect()
        val location = IntArray(2)
        val height = view.measuredHeight

        val width = view.measuredWidth
        val localVisibleRect = view.getLocalVisibleRect(rect) // true if part of the view is in the screen

        view.getLocationOnScreen(location)

        val topLocal = location[1]
        val leftLocal = location[0]

        val screenSize = getScreenSize()

        val width_screen = screenSize[0]
        val height_screen = screenSize[1]

        // top_out counts view rows below the screen's top edge and bottom_out counts rows above
        // its bottom edge, each clamped to 0..height; their minimum is the overlap.
        val top_out = 0.coerceAtLeast(topLocal + height).coerceAtMost(height)
        val bottom_out = 0.coerceAtLeast(height_screen - topLocal).coerceAtMost(height)

        // top_in maps to "below" and bottom_in to "above" further down.
        val top_in = topLocal < 0
        val bottom_in = (height_screen - topLocal) < 0

        var inViewHeight = top_out.coerceAtMost(bottom_out)

        var verticalPct_in = 0.0

        if (height != 0 && inViewHeight != 0)
            verticalPct_in = (inViewHeight.toDouble() / height.toDouble())

        val left_out = 0.coerceAtLeast(leftLocal + width).coerceAtMost(width)
        val right_out = 0.coerceAtLeast(width_screen - leftLocal).coerceAtMost(width)

        // left_in means the view lies wholly left of the screen, and right_in wholly right of it.
        val left_in = left_out == 0 && right_out > 0
        val right_in = left_out > 0 && right_out == 0

        var inViewWidth = left_out.coerceAtMost(right_out)

        var horzPostion_view = 0.0

        if (width != 0 && inViewWidth != 0)
            horzPostion_view = (inViewWidth.toDouble() / width.toDouble())


        // These fractions come from the clip rect of getLocalVisibleRect, not the screen overlap;
        // a zero size with an empty rect gives 0/0, a NaN that is reset to 0.0.
        var vertPct = ((rect.height()).toDouble()) / (height)
        if (vertPct.isNaN()) vertPct = 0.0

        var horizonatlPct = (rect.width().toDouble()) / width
        if (horizonatlPct.isNaN()) horizonatlPct = 0.0

        // For example, 0.5 wide times 0.8 tall gives 0.4.
        val totalInView = horizonatlPct * vertPct

        val hasWorth = (horizonatlPct > 0) || (vertPct > 0)

        var isInView = 0
        if (attachedAndFocused && hasWorth && (((isHorizontalScroll && verticalPct_in > 0) || horzPostion_view > 0)))
            isInView = 1
        var verticalPos = "inside"
        var horizontalPos = "inside"

        if (top_in)
            verticalPos = "below"
        else if (bottom_in)
            verticalPos = "above"
        else
            verticalPos = "inside"

        if (left_in)
            horizontalPos = "left"
        else if (right_in)
            horizontalPos = "right"
        else
            horizontalPos = "inside"

        // 0 means neither visible nor in view, 1 visible but not in view, 2 and 3 in view without
        // a visible rect (split on "above"), and 4 both. Only changes of this code are reported,
        // not changes of the percentages.
        var newState = 0
        if (localVisibleRect && isInView == 0)
            newState = 1
        else if (!localVisibleRect && isInView == 1 && verticalPos == "above")
            newState = 2
        else if (!localVisibleRect && isInView == 1 && verticalPos != "above")
            newState = 3
        else if (localVisibleRect && isInView == 1)
            newState = 4


        // Report a new state only once it has stayed unchanged for 800 ms
        if (wasViewChange != newState) {
            wasViewChange = newState
            // Cancelling drops the pending report; a new Timer is needed because a cancelled
            // java.util.Timer cannot schedule again.
            reportTimer.cancel()
            val timer = Timer()
            reportTimer = timer
            reportTimer.schedule(
                object : TimerTask() {
                    override fun run() {
                        // The values reported are the ones captured when this task was scheduled.
                        // If the state goes 4, 1, 4 within 800 ms after 4 was reported, the last
                        // task finds 4 already reported and stays silent.
                        if (wasViewChangeReport != newState) {
                            wasViewChangeReport = newState
                            buildResult(isInView, localVisibleRect, vertPct, horizonatlPct, totalInView, verticalPos, horizontalPos)

                        }
                        // Its own timer, not reportTimer, which may already hold a newer one.
                        timer.cancel()
                    }
                }, 800
            )
        }

    }

    /**
     * When no part of the view is visible, the percentages are zeroed. attached is read at report
     * time, not at measurement time.
     */
    internal fun buildResult(
        isInView: Int, localVisibleRect: Boolean, vertPct: Double, horizonatlPct: Double,
        totalInView: Double, verticalPos: String, horizontalPos: String
    ) {

        viewabilityStatus = if (localVisibleRect) {
            ViewabilityPCT(
                isInView,
                vertPct,
                horizonatlPct,
                totalInView,
                verticalPos,
                horizontalPos,
                attachedAndFocused
            )
        } else {
            ViewabilityPCT(isInView, 0.0, 0.0, 0.0, verticalPos, horizontalPos, attachedAndFocused)
        }

        // An unset viewabilityCallback throws here, on the timer thread.
        viewabilityCallback.onCallBack(viewabilityStatus)

    }


    /**
     * Returns the default display's width and height, in that order, from getSize on API 13 and
     * above.
     */
    private fun getScreenSize(): IntArray {
        // Get the Display from the WindowManager
        val size: IntArray
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Initialize a new Point instance
        val point = Point()
        // Get the screen dimensions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            windowManager.defaultDisplay.getSize(point)

            size = intArrayOf(point.x, point.y)
        } else {
            size = intArrayOf(windowManager.defaultDisplay.width, windowManager.defaultDisplay.height)

        }


        return size
    }

    /**
     * Removes the listeners added in setListeners and cancels a pending report.
     */
    fun destruct() {

        // Mirrors setListeners, so the window focus listener is removed only on API 18 and above,
        // where it was added.
        var vto = view.viewTreeObserver
        vto.removeOnScrollChangedListener(onScrollChangedListener)
        view.removeOnAttachStateChangeListener(attachedStateListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) vto.removeOnWindowFocusChangeListener(windowFocusChangeListener)
        reportTimer.cancel()


    }


}
