/*
 * A ScrollView that ignores touch and moves only through code, and then only to a vertical
 * position first stored by saveYAndScroll. The overridden scrollTo drops any request whose target
 * Y differs from that stored value.
 */
package com.raldara.ugpro.ui.view.tools.chords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewTouchless extends ScrollView {

    private int mSavedScrollY = 0;

    public ScrollViewTouchless(Context context) {
        super(context);
    }

    public ScrollViewTouchless(Context context, AttributeSet attrubutes) {
        super(context, attrubutes);
    }

    public ScrollViewTouchless(Context context, AttributeSet attrubutes, int dedStyle) {
        super(context, attrubutes, dedStyle);
    }

    @Override
    public void scrollTo(final int l, final int t) {
        // Passes the call through only when the target Y matches the stored one; other scrollTo
        // calls leave the position unchanged.
        if (t == mSavedScrollY) {
            super.scrollTo(l, t);
        }
    }

    /**
     * Stores the target first, so that the scrollTo guard accepts the non-smooth call that
     * follows.
     */
    public void saveYAndScroll(final int scrollY, final boolean smoothly) {
        mSavedScrollY = scrollY;
        if (smoothly) {
            smoothScrollTo(getScrollX(), mSavedScrollY);
        } else {
            scrollTo(getScrollX(), mSavedScrollY);
        }
    }

    /**
     * Returning false means child views still get their touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // NOTE Disable scrolling by user's touch
        return false;
    }

    /**
     * Returning true consumes every touch, so ScrollView's own drag-to-scroll handling never runs.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // NOTE Disable scrolling by user's touch
        return true;
    }
}
