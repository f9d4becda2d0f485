/*
 * Shows a white, centred text label on a nine-patch background that is sized in multiples of one
 * circle width and placed by margins in a RelativeLayout parent. All instances share the static
 * pixel dimensions, and each constructor reloads them. The label ignores touches, so they reach
 * the views beneath it.
 */
package com.raldara.ugpro.ui.view.tools.chords;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ugpro.R;

public class ChipTextView extends TextView {
    private static final int sBgResource = R.drawable.chlib_tap_9patch;

    /**
     * Text size is in scale-independent pixels, applied with COMPLEX_UNIT_SP in the constructor.
     */
    private static final int sTextSize = 18;
    private static int sCircleHeight;
    private static int sCircleWidth;
    private static int sCircleHalfWidth;
    private static int sCircleHalfHeight;
    private static int sTopOffset;
    private static int sLeftOffset;
    private static int sPaddingTop;
    /**
     * A value of -1 means unset; the constructors always replace it before the layout params are
     * built.
     */
    private int mCurrentSize = -1;


    public ChipTextView(Context context, int size) {
        super(context);
        initDimensions();
        mCurrentSize = size;
        setLayoutParams(getSizedLP(size));
        setBackgroundResource(sBgResource);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sTextSize);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Top padding only moves the text down inside the background; horizontal centring comes
        // from the gravity.
        setPadding(0, sPaddingTop, 0, 0);
    }

    public ChipTextView(Context context) {
        this(context, 0);
    }



    private void initDimensions() {
        Resources resources = getResources();
        sPaddingTop = resources.getDimensionPixelSize(R.dimen.chlib_chip_text_view_padding_top);
        sCircleHeight = resources.getDimensionPixelOffset(R.dimen.chlib_chip_text_view_height);
        sCircleWidth = resources.getDimensionPixelOffset(R.dimen.chlib_chip_text_view_width);
        sTopOffset = resources.getDimensionPixelOffset(R.dimen.chlib_chip_text_view_top_offset);
        sLeftOffset = resources.getDimensionPixelOffset(R.dimen.chlib_chip_text_view_left_offset);
        // Halves use integer division before rounding, so odd sizes round down.
        sCircleHalfWidth = Math.round(sCircleWidth / 2);
        sCircleHalfHeight = Math.round(sCircleHeight / 2);
    }

    /**
     * A size of 0 means one circle wide, and otherwise the width is size times the circle width;
     * for example, size 3 with a width of 30 gives 90. Existing params are reused and must already
     * be RelativeLayout params, or the cast fails.
     */
    private RelativeLayout.LayoutParams getSizedLP(int size) {
        int height = sCircleHeight;
        int width = sCircleWidth;
        if (size != 0) {
            width = size * sCircleWidth;
        }

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (rlp == null) {
            rlp = new RelativeLayout.LayoutParams(width, height);
        } else {
            rlp.width = width;
            rlp.height = height;
        }
        return rlp;
    }

    public void setSize(int size) {
        mCurrentSize = size;
        setLayoutParams(getSizedLP(size));
    }

    public void setOffsetLeftTop(int offsetX, int offsetY) {
        RelativeLayout.LayoutParams rlp = getSizedLP(mCurrentSize);
        // Centres the first circle on the given point and then shifts it by the fixed left and top
        // offsets from resources.
        rlp.setMargins(offsetX - sCircleHalfWidth + sLeftOffset, offsetY - sCircleHalfHeight + sTopOffset, 0, 0);
        setLayoutParams(rlp);
    }

    /**
     * Disable touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so it passes on to the view underneath.
        return false;
    }
}
