/*
 * Stand-in for the android-wheel picker (kankan.wheel.widget, not served by a package registry), with
 * only the members this app calls: a vertical column of the adapter's rows around the current item,
 * the current row on the centre drawable. A vertical drag moves the current item one row per row
 * height dragged; the scrolling listeners hear when a drag starts and when it ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {
    private ArrayWheelAdapter<?> mViewAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    private Drawable mCenterDrawable;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private float mTouchStartY;
    private int mTouchStartItem;
    private boolean mScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuildItems();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        mViewAdapter = viewAdapter;
        rebuildItems();
    }

    /**
     * Any index is kept and drawn here, with rows outside the array left blank. The real wheel,
     * when not cyclic, ignores an index that is out of range.
     */
    public void setCurrentItem(int index) {
        mCurrentItem = index;
        rebuildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void setCenterDrawable(Drawable drawable) {
        mCenterDrawable = drawable;
        rebuildItems();
    }

    public void setBackgroundForWheel(int resource) {
        setBackgroundResource(resource);
    }

    /** This wheel draws no shadow over its top and bottom rows, so there is nothing to switch. */
    public void setNeedForShadow(boolean needForShadow) {
    }

    private void rebuildItems() {
        removeAllViews();
        if (mViewAdapter == null) return;
        int first = mCurrentItem - mVisibleItems / 2;
        for (int i = first; i < first + mVisibleItems; i++) {
            View item = mViewAdapter.getItem(i, this);
            if (i == mCurrentItem && mCenterDrawable != null) item.setBackground(mCenterDrawable);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = event.getY();
                mTouchStartItem = mCurrentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = Math.max(1, getHeight() / Math.max(1, mVisibleItems));
                int item = mTouchStartItem - Math.round((event.getY() - mTouchStartY) / rowHeight);
                item = Math.max(0, Math.min(item, mViewAdapter == null ? 0 : mViewAdapter.getItemsCount() - 1));
                if (!mScrolling && item != mCurrentItem) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingStarted(this);
                }
                if (item != mCurrentItem) setCurrentItem(item);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
