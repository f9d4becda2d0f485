/*
 * A custom view that draws one chord variation as chips on a five-fret grid and shows its checked
 * state through the background's state list. setChordVariation stores the data and invalidates the
 * view. onDraw then maps each string to an x position and each fret to a row, and drawChips stamps
 * one shared chip drawable at each position, stretching it for barres. Checked changes reach both
 * drawables through refreshDrawableState and drawableStateChanged.
 */
package com.raldara.ugpro.ui.view.tools.chords;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.chord.Barre;
import com.raldara.ugpro.data.entity.chord.ChordVariation;

public final class VariationView extends View implements Checkable {

    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};

    /**
     * One drawable instance serves every chip and barre, so its bounds are reset before each draw.
     */
    private final Drawable mChipDrawable = getResources().getDrawable(R.drawable.chlib_chip_small);

    private float mImagePaddingX;

    private float mImagePaddingY;

    private boolean mChecked;

    private ChordVariation mChordVariation;

    private boolean mLeftHandModeOn;

    public VariationView(final Context context) {
        this(context, null);
    }

    public VariationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // NOTE We use background to show checked state
        setBackgroundResource(R.drawable.chlib_variation_view_bg);

        // NOTE We need image's padding to avoid issue with draw chips near border lines
        mImagePaddingX = getResources().getDimension(R.dimen.chlib_variation_view_image_padding_x);
        // The padding insets the grid, so chips centred on the outer strings or frets are not
        // clipped at the border.
        mImagePaddingY = getResources().getDimension(R.dimen.chlib_variation_view_image_padding_y);
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // Asks for one extra slot so that state_checked fits when it is merged in below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Copies this view's state onto the chip drawable, so chips can also change their look
        // when checked.
        if (mChipDrawable.isStateful()) {
            final int[] drawableState = getDrawableState();
            mChipDrawable.setState(drawableState);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(final boolean checked) {
        // refreshDrawableState runs only on a real change, so it then calls onCreateDrawableState
        // and drawableStateChanged.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The minimum size is the padding plus the background's intrinsic width, and resolveSize
        // keeps it unless the parent's spec forces another size.
        final int minWidth = getPaddingLeft() +
                getPaddingRight() +
                getBackground().getIntrinsicWidth();
        final int minHeight = getPaddingTop() +
                getPaddingBottom() +
                getBackground().getIntrinsicWidth();

        final int w = resolveSize(minWidth, widthMeasureSpec);
        final int h = resolveSize(minHeight, heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mChordVariation != null) {
            final float drawingLeft = mImagePaddingX;
            final float drawingRight = getWidth() - mImagePaddingX;
            final float drawingTop = mImagePaddingY;
            final float drawingBottom = getHeight() - mImagePaddingY;
            // Without left-hand mode, xStart is the right edge, so string 0 sits on the right and
            // later strings step left. Left-hand mode swaps the edges.
            drawChips(canvas,
                    mLeftHandModeOn ? drawingLeft : drawingRight,
                    mLeftHandModeOn ? drawingRight : drawingLeft,
                    drawingTop,
                    drawingBottom);
        }
    }

    private void drawChips(final Canvas canvas, final float xStart, final float xEnd, final float yStart, final float yEnd) {
        // NOTE Draw chips according to given coordinates and chord's offset
        final int fretOffset = mChordVariation.fret - 1; // NOTE Offset is the fret before first fret in chord's chip view
        final int chordStringCount = mChordVariation.notes.length;

        // The step is negative when xStart is to the right of xEnd. For example, with 6 strings
        // and x running from 100 to 0, the step is -20.
        final float stringStep = (xEnd - xStart) / (chordStringCount - 1);
        // The grid height is split into five fret rows.
        final float fretStep = (yEnd - yStart) / 5.0f;

        final int chipWidth = mChipDrawable.getIntrinsicWidth();
        final int chipHeight = mChipDrawable.getIntrinsicHeight();

        for (int stringNo = 0; stringNo < chordStringCount; ++stringNo) {
            final int fret = mChordVariation.frets[stringNo]; // Number of pressed fret
            if (mChordVariation.fingers[stringNo] > 0) {
                final int leftX = Math.round((stringNo * stringStep) + xStart) - chipWidth / 2;
                // Centres the chip in its fret row. With variation fret 3 (offset 2) and a pressed
                // fret of 4, the row value is 1.5 steps, the middle of the second row.
                final int topY = Math.round(((fret - fretOffset - 0.5f) * fretStep) + yStart) - chipHeight / 2;
                mChipDrawable.setBounds(leftX, topY, leftX + chipWidth, topY + chipHeight);
                // Only strings with a positive finger value get a chip.
                mChipDrawable.draw(canvas);
            }
        }

        // NOTE Draw barres
        for (final Barre barre : mChordVariation.listCapos) {
            final int fret = barre.fret;
            final float left = (barre.startString * stringStep) + xStart;
            final float right = (barre.lastString * stringStep) + xStart;
            // min and max put the ends in order even when the string step is negative.
            final int leftX = Math.round(Math.min(left, right));
            final int rightX = Math.round(Math.max(left, right)) + chipWidth / 2;
            final int topY = Math.round(((fret - fretOffset - 0.5f) * fretStep) + yStart) - chipHeight / 2;
            // Widening by half a chip on each side makes the stretched chip cover both end
            // positions fully, matching the single chips.
            mChipDrawable.setBounds(leftX - chipWidth / 2, topY, rightX, topY + chipHeight);
            mChipDrawable.draw(canvas);
        }
    }

    public void setChordVariation(final ChordVariation chordVariation, final boolean isLeftHandModeOn) {
        mChordVariation = chordVariation;
        mLeftHandModeOn = isLeftHandModeOn;
        // invalidate schedules onDraw, so a new variation or hand mode appears on the next frame.
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Also counts the chip drawable as belonging to this view in View's drawable checks.
        return super.verifyDrawable(who) || who == mChipDrawable;
    }
}
