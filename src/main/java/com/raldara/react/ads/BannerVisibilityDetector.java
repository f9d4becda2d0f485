package com.raldara.react.ads;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener when the target view comes on screen and when it leaves it: checked after each
 * layout and scroll of the target's window, reported only on a change.
 */
public class BannerVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean isVisible);
    }

    private final View target;
    private final OnVisibilityChangeListener listener;
    private final Rect visibleRect = new Rect();
    /**
     * Starts false, so the first check that finds the view on screen reports true, and a view
     * never shown reports nothing.
     */
    private boolean isVisible = false;

    public BannerVisibilityDetector(View target, OnVisibilityChangeListener listener) {
        this.target = target;
        this.listener = listener;
        // A detached view's observer is merged into its window's observer when it is attached.
        target.getViewTreeObserver().addOnGlobalLayoutListener(this);
        target.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /** Stops watching the target. */
    public void destroy() {
        // No final false is reported, and isVisible is left as it was.
        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        target.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @Override
    public void onGlobalLayout() {
        check();
    }

    @Override
    public void onScrollChanged() {
        check();
    }

    private void check() {
        // isShown needs the view and all its ancestors visible and attached. getGlobalVisibleRect
        // is false when no part of the view is on screen. visibleRect is reused for every check.
        boolean visible = target.isShown() && target.getGlobalVisibleRect(visibleRect);
        if (visible != isVisible) {
            isVisible = visible;
            listener.onVisibilityChange(visible);
        }
    }
}
