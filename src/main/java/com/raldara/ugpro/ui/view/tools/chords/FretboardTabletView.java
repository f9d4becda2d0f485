/*
 * Draws a vertical six-string guitar fretboard with frets spaced geometrically, fixed position
 * markers, the chosen chord variation's strings and finger or note chips, and a fading highlight
 * on touched strings. A ChordVariation set through setVariation drives which strings appear and
 * where the chips go. The chips mode and the left-hand flag change how chips are labelled and
 * which side string 0 is drawn on. Touches are mapped to string bands; each newly touched playable
 * string restarts its fade animation in onDraw and is reported to an optional listener.
 */
package com.raldara.ugpro.ui.view.tools.chords;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.chord.Barre;
import com.raldara.ugpro.data.entity.chord.ChordVariation;

import java.util.ArrayList;
import java.util.List;

public class FretboardTabletView extends FrameLayout {

    private static final int MAX_STRING_COUNT = 6;
    private static final int MAX_FRETS = 24;
    /**
     * There is one slot per fret line from 0 to 24, plus one extra position past the last fret
     * that is used only for the measured height.
     */
    private static final int FRET_POSITIONS_ARRAY_SIZE = MAX_FRETS + 2;

    private static final int[] STRING_DRAWABLE_IDS = {R.drawable.chlib_fretboard_string_1, R.drawable.chlib_fretboard_string_2, R.drawable.chlib_fretboard_string_3, R.drawable.chlib_fretboard_string_4, R.drawable.chlib_fretboard_string_5, R.drawable.chlib_fretboard_string_6};
    private static final int[] ACTIVE_STRING_DRAWABLE_IDS = {R.drawable.chlib_fretboard_string_1_act, R.drawable.chlib_fretboard_string_2_act, R.drawable.chlib_fretboard_string_3_act, R.drawable.chlib_fretboard_string_4_act, R.drawable.chlib_fretboard_string_5_act, R.drawable.chlib_fretboard_string_6_act};

    private static final float[] CLASSIC_FRET_POSITIONS;

    private static final int MIN_STRING_ALPHA = 0;
    private static final int MAX_STRING_ALPHA = 255;
    private static final int STRING_ALPHA_ANIMATION_DURATION = 1800;
    private static final Note.NamingConvention sNamingConvention = Note.NamingConvention.ENGLISH_NAMING_CONVENTION;

    /**
     * Each entry is a (fret, string) pair. The marker sits in the middle of that fret's cell,
     * between string-1 and string, and shows the fret number.
     */
    private static final List<Pair<Integer, Integer>> FRET_CHIP_POSITIONS;
    static {
        // Slot 0 stays 0, which is the nut. Slot i starts as 2^((24-i)/12), so each gap halves
        // every 12 frets; slot 24 gets 1 and slot 25 gets about 0.944.
        CLASSIC_FRET_POSITIONS = new float[FRET_POSITIONS_ARRAY_SIZE];
        for (int i = 1; i < FRET_POSITIONS_ARRAY_SIZE; i++){
            CLASSIC_FRET_POSITIONS[i] = (float) (1.0f * Math.pow(2, (24 - i) / 12.0f));
        }
        // Walking i downward means slot i is still its own gap when it is added to every later
        // slot, so each slot ends up as the sum of all gaps up to it. For example, slot 1 is about
        // 3.78 and slot 2 is about 3.78 + 3.56 = 7.34, in units of mFretBaseSpace.
        for (int i = FRET_POSITIONS_ARRAY_SIZE - 1; i >= 0; i--){
            for (int j = i + 1; j < FRET_POSITIONS_ARRAY_SIZE; j++){
                CLASSIC_FRET_POSITIONS[j]+= CLASSIC_FRET_POSITIONS[i];
            }
        }

        //Fret marker positions (fret, string)
        FRET_CHIP_POSITIONS = new ArrayList<Pair<Integer, Integer>>();
        FRET_CHIP_POSITIONS.add(Pair.create(3, 3));
        FRET_CHIP_POSITIONS.add(Pair.create(5, 3));
        FRET_CHIP_POSITIONS.add(Pair.create(7, 3));
        FRET_CHIP_POSITIONS.add(Pair.create(9, 3));
        FRET_CHIP_POSITIONS.add(Pair.create(12, 2));
        FRET_CHIP_POSITIONS.add(Pair.create(12, 4));
        FRET_CHIP_POSITIONS.add(Pair.create(15, 3));
        FRET_CHIP_POSITIONS.add(Pair.create(17, 3));
        FRET_CHIP_POSITIONS.add(Pair.create(19, 3));
        FRET_CHIP_POSITIONS.add(Pair.create(24, 2));
        FRET_CHIP_POSITIONS.add(Pair.create(24, 4));
    }



    private final Paint mFretStaticChipPaint, mFretStaticChipTextPaint;
    private final Paint mChipTextPaint;
    private final Drawable mFretDrawable;
    private final Drawable mChipDrawable;
    private final Drawable[] mStringDrawables, mActiveStringDrawables;
    /**
     * Holds each string's touch time for the fade; 0 means no running fade, because the elapsed
     * time is then far past the duration.
     */
    private final long[] mStringAnimationStartTimes;
    private int mFretBaseSpace;
    private int mStringSpace;
    /**
     * This is half the chip drawable's intrinsic width; it also insets the outer strings from the
     * edges.
     */
    private int mChipRadius;
    private boolean mLeftHandModeOn;
    // 0 shows finger numbers on chips, any other value shows note names
    private int mChipsMode;
    /**
     * Holds the index of the string under the current touch, or -1 when none; it stops repeated
     * triggers while a finger stays on one string.
     */
    private int mCurrentTouchedString;

    private ChordVariation mChordVariation;

    public FretboardTabletView(Context context) {
        this(context, null);
    }

    public FretboardTabletView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FretboardTabletView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public FretboardTabletView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        final Resources resources = getResources();

        mFretDrawable = resources.getDrawable(R.drawable.chlib_fretboard_fret);
        mChipDrawable = resources.getDrawable(R.drawable.chlib_fretboard_chip);

        mStringSpace = resources.getDimensionPixelSize(R.dimen.chlib_fretboard_string_space);
        mFretBaseSpace = resources.getDimensionPixelSize(R.dimen.chlib_fretboard_fret_base_space);

        mChipRadius = mChipDrawable.getIntrinsicWidth() / 2;

        mFretStaticChipPaint = createFretChipPaint(resources);
        mFretStaticChipTextPaint = createFretChipTextPaint(resources);

        mChipTextPaint = createChipTextPaint(resources);

        mStringDrawables = new Drawable[MAX_STRING_COUNT];
        mActiveStringDrawables = new Drawable[MAX_STRING_COUNT];
        mStringAnimationStartTimes = new long[MAX_STRING_COUNT];
        for (int i = 0; i < MAX_STRING_COUNT; i++){
            mStringDrawables[i] = getResources().getDrawable(STRING_DRAWABLE_IDS[i]);
            mActiveStringDrawables[i] = getResources().getDrawable(ACTIVE_STRING_DRAWABLE_IDS[i]);
            // Active overlays start fully transparent and become visible only when a touch sets
            // their alpha.
            mActiveStringDrawables[i].setAlpha(MIN_STRING_ALPHA);
        }

        mLeftHandModeOn = false;
        mChipsMode = 0;

        mCurrentTouchedString = -1;
    }

    private static Paint createFretChipPaint(Resources res){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(res.getColor(R.color.chlib_fret_chip_color));
        return paint;
    }

    private static Paint createFretChipTextPaint(Resources res){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(res.getColor(R.color.chlib_fret_static_chip_text_color));
        paint.setTextSize(res.getDimension(R.dimen.text_size_medium));
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    private static Paint createChipTextPaint(Resources res){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(res.getColor(R.color.chlib_chip_text_color));
        paint.setTextSize(res.getDimension(R.dimen.text_size_large));
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final float desiredContentWidth = getDesiredWidthWithoutPaddings();
        final float desiredContentHeight = getDesiredHeightWithoutPaddings();

        final float desiredWidth = desiredContentWidth + getPaddingLeft() + getPaddingRight();
        final float desiredHeight = desiredContentHeight + getPaddingTop() + getPaddingBottom();

        final int desiredIntW = Math.round(desiredWidth);
        final int desiredIntH = Math.round(desiredHeight);

        // resolveSize lets the parent's measure spec cap or override the desired size.
        setMeasuredDimension(resolveSize(desiredIntW, widthMeasureSpec), resolveSize(desiredIntH, heightMeasureSpec));
    }

    private float getDesiredWidthWithoutPaddings(){
        // Five gaps between six strings plus one chip diameter, so chips on the outer strings fit
        // inside the content width.
        return mStringSpace * (MAX_STRING_COUNT - 1) + 2 * mChipRadius;
    }

    private float getDesiredHeightWithoutPaddings(){
        // The last cumulative slot sets the height, so the board extends one gap past fret 24.
        return mFretBaseSpace * CLASSIC_FRET_POSITIONS[FRET_POSITIONS_ARRAY_SIZE - 1];
    }


    @Override
    protected void onDraw(Canvas canvas) {
        final int internalW = getWidth() - getPaddingLeft() - getPaddingRight();
        final int internalH = getHeight() - getPaddingTop() - getPaddingBottom();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        drawGuitarFretboard(canvas, internalW, internalH);
        canvas.restore();
    }

    /**
     * The order sets the stacking: frets first, then markers, then strings, with chips drawn on
     * top.
     */
    private void drawGuitarFretboard(Canvas canvas, int internalW, int internalH){
        drawFrets(canvas, internalW, internalH);
        drawStaticFretChips(canvas, internalW, internalH);
        drawStrings(canvas, internalW, internalH);

        if (mChordVariation != null){
            drawVariation(canvas, internalW, internalH);
        }
    }

    private void drawFrets(Canvas canvas, int internalW, int internalH){
        final int fretHeightIntr = mFretDrawable.getIntrinsicHeight();
        int fretCountToDraw = MAX_FRETS + 1;

        for(int i = 0; i < fretCountToDraw; i++){
            // Each fret line is centred on its position, so the double-height nut at y 0 reaches
            // above the content top into the padding.
            final int fretIntrHeightForDrawing = i == 0 ? 2 * fretHeightIntr : fretHeightIntr; // note: first fret is drawn at double height
            final float desiredFretCenterY = 0 + CLASSIC_FRET_POSITIONS[i] * mFretBaseSpace;
            final int fretStartYOffset = Math.round(desiredFretCenterY - fretIntrHeightForDrawing / 2);

            mFretDrawable.setBounds(0, fretStartYOffset, internalW, fretStartYOffset + fretIntrHeightForDrawing);
            mFretDrawable.draw(canvas);
        }
    }

    private void drawStaticFretChips(Canvas canvas, int internalW, int internalH){
        for (Pair<Integer, Integer> chipPos : FRET_CHIP_POSITIONS){
            final int fretPos = chipPos.first;
            final int strNum = chipPos.second;

            // The marker's y is the midpoint between fret lines fretPos-1 and fretPos, and its x
            // is the midpoint between two adjacent strings.
            final float desiredFretCenterY = 0 + (CLASSIC_FRET_POSITIONS[fretPos - 1] * mFretBaseSpace + CLASSIC_FRET_POSITIONS[fretPos]  * mFretBaseSpace) / 2;
            final float chipX = (getStringCenterX(internalW, strNum - 1) + getStringCenterX(internalW, strNum)) / 2;
            final int chipRadius = mStringSpace / 3;

            canvas.drawCircle(chipX, desiredFretCenterY, chipRadius, mFretStaticChipPaint);

            final String chipText = Integer.toString(fretPos);
            final Paint.FontMetrics tpFm = mFretStaticChipTextPaint.getFontMetrics();
            final float chipCenterY = desiredFretCenterY - (tpFm.ascent + tpFm.descent) / 2;
            canvas.drawText(chipText, chipX, chipCenterY, mFretStaticChipTextPaint);
        }
    }

    private void drawStrings(Canvas canvas, int internalW, int internalH){
        for(int i = 0; i < MAX_STRING_COUNT; i++){
            // With no variation no strings are drawn at all, and muted strings, those with a
            // negative fret, are left out.
            if (mChordVariation == null || mChordVariation.frets[i] < 0) continue;

            final float stringX = getStringCenterX(internalW, i);

            canvas.save();

            final Drawable stringDrawable = mStringDrawables[i];
            final float drawableX = stringX - stringDrawable.getIntrinsicWidth() / 2;
            // After the translate, bounds start at 0 so the drawable is centred on the string x;
            // save and restore undo the shift for the next string.
            canvas.translate(drawableX, 0);
            stringDrawable.setBounds(0, 0, stringDrawable.getIntrinsicWidth(), internalH);
            stringDrawable.draw(canvas);

            final long animTimeMillis = AnimationUtils.currentAnimationTimeMillis() - mStringAnimationStartTimes[i];
            if (animTimeMillis < STRING_ALPHA_ANIMATION_DURATION){//Contains ActiveString overlay
                final Drawable activeStringDrawable = mActiveStringDrawables[i];
                // Alpha falls linearly from 255 to 0 over the duration; for example, at 900 ms it
                // is 255 - round(127.5) = 127.
                final int alpha = MAX_STRING_ALPHA - Math.round(animTimeMillis * MAX_STRING_ALPHA * 1f / STRING_ALPHA_ANIMATION_DURATION);
                activeStringDrawable.setAlpha(alpha);
                activeStringDrawable.setBounds(0, 0, stringDrawable.getIntrinsicWidth(), internalH);
                activeStringDrawable.draw(canvas);
                // Requests another frame while the fade is running, so the view keeps redrawing
                // until the overlay disappears.
                ViewCompat.postInvalidateOnAnimation(this);//Continue drawing by ourself for animation purposes
            }

            canvas.restore();
        }
    }

    private void drawVariation(Canvas canvas, int internalW, int internalH){
        int[] frets =  mChordVariation.frets;
        int[] fingers =  mChordVariation.fingers;
        int[] notes = mChordVariation.notes;
        List<Barre> barres = mChordVariation.listCapos;

        // In finger mode a barre is one stretched chip labelled with its finger. Otherwise each
        // string from startString up to but not including lastString whose finger is 0 gets its
        // own note chip.
        for(Barre barre : barres){
            final int barrePosition = barre.fret;
            final int startString = barre.startString;
            final int lastString =barre.lastString;

            if (mChipsMode == 0){
                drawBarreChip(canvas, internalW, barrePosition, startString, lastString, "" + barre.finger);
            }
            else {
                for(int i = startString; i < lastString; i++){
                    if (fingers[i] != 0) continue;

                    drawOneNoteChip(canvas, internalW, barrePosition, i, getNoteNameByInt(notes[i]));
                }
            }
        }
        for(int j = 0; j < MAX_STRING_COUNT; j++){
            // In finger mode open strings (fret 0) and unfingered strings are skipped. In note
            // mode only negative values are skipped, so open strings get a note chip at the top.
            final int minPositionValue = mChipsMode == 0 ? 0 : -1;

            if (frets[j] <= minPositionValue || fingers[j] <= minPositionValue) continue;

            final String chipText;
            if (mChipsMode == 0){
                chipText = "" + fingers[j];
            }
            else {
                chipText = getNoteNameByInt(notes[j]);
            }
            drawOneNoteChip(canvas, internalW, frets[j], j, chipText);
        }
    }


    private void drawBarreChip(Canvas canvas, int internalW, int barrePosition, int startString, int lastString, String chipText){
        final int chipCenterY = Math.round(getChipCenterY(barrePosition));
        final int barreStartPoint = Math.round(getStringCenterX(internalW, startString));
        final int barreEndPoint = Math.round(getStringCenterX(internalW, lastString));
        // Min and max are needed because string x runs right to left unless left-hand mode is on.
        final int leftPoint = Math.min(barreStartPoint, barreEndPoint);
        final int rightPoint = Math.max(barreStartPoint, barreEndPoint);
        drawChipDrawable(canvas, chipCenterY, leftPoint, rightPoint, chipText);
    }

    private void drawOneNoteChip(Canvas canvas, int internalW, int chipPosition, int currentString, String chipText){
        final int chipCenterY = Math.round(getChipCenterY(chipPosition));
        final int chipCenterX = Math.round(getStringCenterX(internalW, currentString));
        drawChipDrawable(canvas, chipCenterY, chipCenterX, chipCenterX, chipText);
    }

    private void drawChipDrawable(Canvas canvas, int chipCenterY, int chipStartX, int chipEndX, String chipText){
        final int intrsicY = mChipDrawable.getIntrinsicHeight() / 2;

        // The bounds run from one radius left of the start to one radius right of the end, so a
        // single-note chip is one chip wide.
        mChipDrawable.setBounds(chipStartX - mChipRadius, chipCenterY - intrsicY, chipEndX + mChipRadius, chipCenterY + intrsicY);
        mChipDrawable.draw(canvas);

        final Paint.FontMetrics fMetrics = mChipTextPaint.getFontMetrics();
        final float chipTextXPos = chipStartX + (chipEndX - chipStartX) / 2;
        // The baseline sits one radius below the chip's top, less the ascent-descent average,
        // which centres the glyphs vertically on the chip's top circle.
        final float chipTextYPos = chipCenterY - intrsicY + mChipRadius - (fMetrics.ascent + fMetrics.descent) / 2;
        canvas.drawText(chipText, chipTextXPos, chipTextYPos, mChipTextPaint);
    }

    private float getStringCenterX(int internalW, int stringPosition){
        // Right-handed, string 0 sits at the right edge minus the radius and string 5 at the left
        // edge plus it; left-hand mode swaps the ends. For example, width 500 and radius 20 put
        // string 2 at 480 - 2*92 = 296.
        final float firstStringCenterX = mLeftHandModeOn ? mChipRadius : internalW - mChipRadius;
        final float lastStringCenterX = mLeftHandModeOn ? internalW - mChipRadius : mChipRadius;
        return firstStringCenterX + (lastStringCenterX - firstStringCenterX) / (MAX_STRING_COUNT - 1) * stringPosition;
    }

    private float getChipCenterY(int fretPosition){
        // Fret 0 (open) places the chip half its height below the top, and higher frets use the
        // middle of their cell.
        float desiredFretCenterY =  mChipDrawable.getIntrinsicHeight() / 2;//support 0 fret
        if (fretPosition > 0){
            desiredFretCenterY = 0 + (CLASSIC_FRET_POSITIONS[fretPosition - 1] * mFretBaseSpace + CLASSIC_FRET_POSITIONS[fretPosition]  * mFretBaseSpace) / 2;
        }

        return desiredFretCenterY;
    }

    public float getVariationScrollY(ChordVariation variation){
        final int firstFret = variation.fret;
        // Returns the y of the fret line just above the variation's first fret; frets 0 and 1 give
        // 0. For example, fret 5 gives CLASSIC_FRET_POSITIONS[4] times the base space.
        return firstFret > 1 ? CLASSIC_FRET_POSITIONS[firstFret - 1] * mFretBaseSpace : 0;
    }

    public String getNoteNameByInt(int note) {
        // Reduces the note value modulo 12 and names it with English note names.
        return sNamingConvention.getNoteName(note % 12, false);
    }



    public int getChipsMode() {
        return mChipsMode;
    }

    public void setShowChipsMode(int chipsMode) {
        mChipsMode = chipsMode;
        // Each setter clears running fades, so highlights from the previous state stop on the next
        // redraw.
        clearStringAnimation();
        invalidate();
    }

    public void setLeftHandModeOn(boolean leftHandModeOn) {
        mLeftHandModeOn = leftHandModeOn;
        clearStringAnimation();
        invalidate();
    }

    public void setVariation(ChordVariation chordVariation){
        mChordVariation = chordVariation;
        clearStringAnimation();
        invalidate();
    }

    private void clearStringAnimation(){
        for (int i = 0; i < MAX_STRING_COUNT; i++){
            mStringAnimationStartTimes[i] = 0;
        }
    }

    private OnStringTouchListener mOnStringTouchListener;

    public interface OnStringTouchListener {
        public void onStringTouch(FretboardTabletView view, ChordVariation chordVariation, int stringPosition);
    }

    public void setOnStringTouchListener(OnStringTouchListener onStringTouchListener) {
        mOnStringTouchListener = onStringTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Down and move are consumed so the drag stream continues. Up and cancel reset the touched
        // string, so touching the same string again triggers it once more.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            consumed = true;
            if (mChordVariation != null) {
                final float touchX = event.getX() - getPaddingLeft();
                handleStringTouch(touchX);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mCurrentTouchedString = -1;
        }

        return consumed;
    }

    private void handleStringTouch(float touchX){
        // The content width is split into six equal bands; for example, width 600 and x 130 give
        // 1.3, floor 1, and right-handed 5 - 1 = 4.
        final float touchedStringPos = MAX_STRING_COUNT * touchX / (getWidth() - getPaddingLeft() - getPaddingRight());
        int stringIndex = (int) Math.round(Math.floor(touchedStringPos));
        if (!mLeftHandModeOn) stringIndex = MAX_STRING_COUNT - 1 - stringIndex;

        // Out-of-range positions and the string already under the finger are ignored, so dragging
        // along one string fires once.
        if (stringIndex < 0 || stringIndex >= MAX_STRING_COUNT || stringIndex == mCurrentTouchedString) return;

        // The touch is recorded before the muted check, so a muted string also blocks repeats
        // until the finger leaves it.
        mCurrentTouchedString = stringIndex;

        if (mChordVariation.frets[stringIndex] < 0) return;

        final Drawable activeStringDrawable = mActiveStringDrawables[stringIndex];
        // Restarts the fade at full opacity, and drawStrings then lowers it on each frame.
        activeStringDrawable.setAlpha(MAX_STRING_ALPHA);
        mStringAnimationStartTimes[stringIndex] = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);

        if (mOnStringTouchListener != null) {
            mOnStringTouchListener.onStringTouch(this, mChordVariation, stringIndex);
        }
    }
}
