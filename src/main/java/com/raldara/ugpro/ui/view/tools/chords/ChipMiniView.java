/*
 * Draws a small chip image whose layout size follows a count of strings and which can be centred
 * on a point in a RelativeLayout parent. All instances share the static pixel dimensions, and each
 * constructor re-reads them. Positioning reuses the current size, so setSize and setOffsetLeftTop
 * can be called in either order.
 */
package com.raldara.ugpro.ui.view.tools.chords;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldara.ugpro.R;

public class ChipMiniView extends ImageView {

    /**
     * Pixel sizes are static, so every instance shares them; each construction reloads them from
     * resources.
     */
    private static final int sBgResource = R.drawable.chlib_chip_small_default;
    private static int sCircleH;
    private static int sCircleW;
    private static int sCircleHalfW;
    private static int sCircleHalfH;
    private static int sStringOffset;
    /**
     * A value of -1 means no size has been set yet; every constructor replaces it before any
     * layout params are built.
     */
    private int mCurrentSize = -1;


    public ChipMiniView(Context context, int size) {
        super(context);
        initDimensions();
        mCurrentSize = size;
        setLayoutParams(getSizedLP(size));
        setBackgroundResource(sBgResource);
    }

    public ChipMiniView(Context context) {
        this(context, 0);
    }

    public ChipMiniView(Context context, int size, int offsetX, int offsetY) {
        this(context, size);
        setOffsetLeftTop(offsetX, offsetY);
    }

    private void initDimensions() {
        sCircleH = getResources().getDimensionPixelSize(R.dimen.chlib_chip_mini_view_height);
        sCircleW = getResources().getDimensionPixelSize(R.dimen.chlib_chip_mini_view_width);
        sStringOffset = getResources().getDimensionPixelSize(R.dimen.chlib_chip_mini_view_string_offset);
        // Integer division runs before rounding, so an odd width gives the lower half; for
        // example, 21 becomes 10.
        sCircleHalfW = Math.round(sCircleW / 2);
        sCircleHalfH = Math.round(sCircleH / 2);
    }

    /**
     * A size of 0 keeps the base width, and any other size adds one string offset per string after
     * the first; for example, width 20, offset 10 and size 3 give 40. The existing params are
     * reused when present, so they must already be RelativeLayout params, or the cast fails.
     */
    private RelativeLayout.LayoutParams getSizedLP(int size) {
        int h = sCircleH;
        int w = sCircleW;
        if (size != 0) {
            w = sCircleW + (size - 1) * sStringOffset;
        }

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (rlp == null) {
            rlp = new RelativeLayout.LayoutParams(w, h);
        } else {
            rlp.width = w;
            rlp.height = h;
        }
        return rlp;
    }

    public void setSize(int size) {
        mCurrentSize = size;
        setLayoutParams(getSizedLP(size));
    }

    public void setOffsetLeftTop(int offsetX, int offsetY) {
        RelativeLayout.LayoutParams rlp = getSizedLP(mCurrentSize);
        // The margins subtract half of the base chip size, not half of the sized width, so the
        // point given is the centre of the first string's circle.
        rlp.setMargins(offsetX - sCircleHalfW, offsetY - sCircleHalfH, 0, 0);
        setLayoutParams(rlp);
    }
}
