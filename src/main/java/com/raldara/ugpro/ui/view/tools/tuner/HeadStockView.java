/*
 * Draws a row of six tappable string columns with note-name labels and runs a timer that plays
 * strings again. Each tap stores the column index in mActiveString, asks the host context to play
 * it, refreshes the labels and posts mSoundRunnable. When that runnable fires, it plays the string
 * again if loop is on, or clears the highlight if not. The click handler, setLoopSound and
 * onDetachedFromWindow all cancel the pending runnable, so at most one is queued. setTuning only
 * stores the tuning, so refreshView must run after it before any names appear.
 */
package com.raldara.ugpro.ui.view.tools.tuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.model.tuner.brain.IBrainTunerController;

import java.util.ArrayList;
import java.util.List;

/**
 * A headstock of six strings, each with its note name. Tapping a string asks the host activity
 * (an {@link IBrainTunerController}) to play it and lights its name while it sounds; with loop on,
 * the string is played again every {@link #SOUND_PERIOD_MS} until it is tapped again.
 * Left-hand mode mirrors the strings; the host mirrors the index it is given back.
 */
public class HeadStockView extends LinearLayout implements View.OnClickListener {

    private static final int STRINGS_COUNT = 6;
    /**
     * Delay after each play before mSoundRunnable runs; with loop off, this is how long a tapped
     * name stays lit.
     */
    private static final long SOUND_PERIOD_MS = 2000;
    private static final Note.NamingConvention sNamingConvention = Note.NamingConvention.ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS;

    protected final List<TextView> mNoteLabels = new ArrayList<TextView>();
    /**
     * Parallel to mNoteLabels by column index; each active label sits on top of its plain one and
     * is shown only for the sounding column.
     */
    protected final List<TextView> mActiveNoteLabels = new ArrayList<TextView>();

    private final Paint mStringPaint = new Paint();
    private Tuning mTuning;
    private boolean mLeftHandMode;
    private boolean mLoopSound;
    /**
     * Column index of the sounding string, or -1 for none; both the runnable and onClick read and
     * reset it.
     */
    private int mActiveString = -1;

    private final Runnable mSoundRunnable = new Runnable() {
        @Override
        public void run() {
            // With loop still on, this plays again, and that play posts this runnable again.
            // Turning loop on during a single play also ends up here: a tap at 0 s and loop on at
            // 1 s give a replay at 2 s.
            if (mLoopSound && mActiveString >= 0) {
                playActiveString();
            } else {
                mActiveString = -1;
                refreshView();
            }
        }
    };

    public HeadStockView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        setBackgroundColor(getResources().getColor(R.color.brt_headstock_color));
        mStringPaint.setColor(getResources().getColor(R.color.brt_string_color));
        // Two dp converted to pixels for the current screen, e.g. 6 px at density 3.0.
        mStringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        for (int i = 0; i < STRINGS_COUNT; i++) {
            FrameLayout column = new FrameLayout(context);
            // Column index read back in onClick; it is the screen position, not the tuning's note
            // index.
            column.setTag(i);
            column.setOnClickListener(this);
            mNoteLabels.add(addLabel(column, R.color.brt_note_color));
            // Added after the plain label, so FrameLayout draws it on top.
            mActiveNoteLabels.add(addLabel(column, R.color.brt_active_note_color));
            addView(column, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private TextView addLabel(FrameLayout column, int colorResId) {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        label.setTextColor(getResources().getColor(colorResId));
        // The opaque background lets the active label hide the plain one, and lets each label hide
        // the string line behind the name.
        label.setBackgroundColor(getResources().getColor(R.color.brt_headstock_color));
        label.setGravity(Gravity.CENTER);
        column.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return label;
    }

    public void setTuning(Tuning tuning) {
        mTuning = tuning;
    }

    public void setLeftHandMode(boolean leftHandMode) {
        mLeftHandMode = leftHandMode;
        refreshView();
    }

    public void setLoopSound(boolean loopSound) {
        mLoopSound = loopSound;
        // Turning loop off cancels the queued replay and forgets the active string; the labels
        // only change at the next refreshView.
        if (!loopSound) {
            removeCallbacks(mSoundRunnable);
            mActiveString = -1;
        }
    }

    public boolean isLoopSound() {
        return mLoopSound;
    }

    /**
     * Shows the tuning's note names and which string sounds.
     */
    public void refreshView() {
        for (int i = 0; i < STRINGS_COUNT; i++) {
            String name = "";
            // A null tuning, or fewer notes than columns, leaves the extra labels blank.
            if (mTuning != null && i < mTuning.getNotesCount()) {
                // Left-hand mode reads notes from the end: with six notes, column 0 shows note 5
                // and column 5 shows note 0.
                int string = mLeftHandMode ? mTuning.getNotesCount() - 1 - i : i;
                name = sNamingConvention.getNoteName(mTuning.getNote(string), mTuning.isSupposeNoteNamesWithFlats());
            }
            mNoteLabels.get(i).setText(name);
            mActiveNoteLabels.get(i).setText(name);
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
            // when the highlight moves.
            mActiveNoteLabels.get(i).setVisibility(i == mActiveString ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int string = (Integer) v.getTag();
        // Cancel first so a tap never leaves two timers queued.
        removeCallbacks(mSoundRunnable);
        // With loop on, tapping the sounding string again stops it; with loop off, the same tap
        // simply plays it again.
        if (mLoopSound && string == mActiveString) {
            mActiveString = -1;
            refreshView();
            return;
        }
        mActiveString = string;
        playActiveString();
    }

    private void playActiveString() {
        ((IBrainTunerController) getContext()).playSound(mActiveString);
        refreshView();
        postDelayed(mSoundRunnable, SOUND_PERIOD_MS);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Each line runs through its column's center and is drawn before the children, so the
        // labels cover it at the top.
        for (int i = 0; i < getChildCount(); i++) {
            View column = getChildAt(i);
            float x = (column.getLeft() + column.getRight()) / 2f;
            canvas.drawLine(x, 0, x, getHeight(), mStringPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any queued play so no sound starts after the view leaves its window.
        removeCallbacks(mSoundRunnable);
    }
}
