/*
 * Phone layout of the metronome's rhythm controls: a row of summary buttons shows the current tick
 * mask, multiplier and subtick mask, and tapping one hides that row and reveals a table of image
 * cells to choose from. Choosing a cell stores its zero-based index and redraws the table so only
 * that cell shows its checked drawable. It also sets the summary button's drawable level and
 * notifies the controller, both with the index plus one, then swaps the table back for the button
 * row. setParams supplies the controller and seeds all three values silently, so it has to run
 * before any tap. A multiplier other than the first dims subtick cells 3 to 5 and clamps the
 * subtick to index 2.
 */
package com.raldara.ugpro.ui.view.tools.metronome;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.raldara.ugpro.R;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeController;

import java.util.ArrayList;
import java.util.List;

public final class TickTockView extends FrameLayout implements View.OnClickListener {

    /**
     * Drawables indexed by cell position; each array needs at least as many entries as its table
     * has cells. They stay open for the view's lifetime because every selection re-reads them.
     */
    private final TypedArray mCheckedTickMask;
    private final TypedArray mUncheckedTickMask;
    private final TypedArray mCheckedMultiplyer;
    private final TypedArray mUncheckedMultiplyer;
    private final TypedArray mCheckedSubtickMask;
    private final TypedArray mUncheckedSubtickMask;

    protected final ViewGroup mTicktockButtonsLayout;

    protected final TableLayout mTickMaskTable;
    /**
     * Cells in row-major order, so a cell's list position must equal the index handed to its
     * listener.
     */
    private final List<ImageView> mListTickMaskButtons;

    protected final TableLayout mMultiplyerTable;
    private final List<ImageView> mListMultiplyerButtons;

    protected final TableLayout mSubtickMaskTable;
    private final List<ImageView> mListSubtickMaskButtons;

    private final ImageButton mTickMaskButton;
    private final ImageButton mMultiplyerButton;
    private final ImageButton mSubtickMaskButton;

    private final ImageView mStartButton;

    protected IMetronomeController mController;

    /**
     * Zero-based cell indices; the controller and the summary drawable levels receive them plus
     * one.
     */
    private int mTickMask;
    private int mMultiplyer;
    private int mSubtickMask;

    private boolean mRunning;

    public TickTockView(Context context) {
        this(context, null);
    }

    public TickTockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.met_tick_tock_view, this);

        mTicktockButtonsLayout = (ViewGroup) findViewById(R.id.met_ticktock_buttons);

        Resources r = context.getResources();
        mCheckedTickMask   = r.obtainTypedArray(R.array.met_tick_mask_drawables_checked);
        mUncheckedTickMask = r.obtainTypedArray(R.array.met_tick_mask_drawables_unchecked);
        mCheckedMultiplyer   = r.obtainTypedArray(R.array.met_multiplyer_drawables_checked);
        mUncheckedMultiplyer = r.obtainTypedArray(R.array.met_multiplyer_drawables_unchecked);
        mCheckedSubtickMask   = r.obtainTypedArray(R.array.met_subtick_mask_drawables_checked);
        mUncheckedSubtickMask = r.obtainTypedArray(R.array.met_subtick_mask_drawables_unchecked);

        mTickMaskTable = (TableLayout) findViewById(R.id.met_tick_mask_table);
        mListTickMaskButtons = new ArrayList<>();

        // Walks rows, then columns; row * 4 + column assumes four cells per row, e.g. row 2,
        // column 1 gives 9, the tenth cell added to the list. This matches list position only if
        // every earlier row holds exactly four cells.
        int tableRowsCount = mTickMaskTable.getChildCount();
        for (int indexRow = 0; indexRow < tableRowsCount; indexRow++) {
            TableRow row = (TableRow) mTickMaskTable.getChildAt(indexRow);
            int columnsCount = row.getChildCount();
            for (int indexColumn = 0; indexColumn < columnsCount; indexColumn++) {
                ImageView v = (ImageView) row.getChildAt(indexColumn);
                mListTickMaskButtons.add(v);

                v.setOnClickListener(new TickMaskOnClickListener(indexRow * 4 + indexColumn));
            }
        }

        mMultiplyerTable = (TableLayout) findViewById(R.id.met_multiplyer_table);
        mListMultiplyerButtons = new ArrayList<>();

        tableRowsCount = mMultiplyerTable.getChildCount();
        for (int indexRow = 0; indexRow < tableRowsCount; indexRow++) {
            TableRow row = (TableRow) mMultiplyerTable.getChildAt(indexRow);
            int columnsCount = row.getChildCount();
            for (int indexColumn = 0; indexColumn < columnsCount; indexColumn++) {
                ImageView v = (ImageView) row.getChildAt(indexColumn);
                mListMultiplyerButtons.add(v);

                // Two cells per row here, so row 1, column 0 is index 2.
                v.setOnClickListener(new MultiplyerOnClickListener(indexRow * 2 + indexColumn));
            }
        }

        mSubtickMaskTable = (TableLayout) findViewById(R.id.met_subtick_mask_table);
        mListSubtickMaskButtons = new ArrayList<>();

        tableRowsCount = mSubtickMaskTable.getChildCount();
        for (int indexRow = 0; indexRow < tableRowsCount; indexRow++) {
            TableRow row = (TableRow) mSubtickMaskTable.getChildAt(indexRow);
            int columnsCount = row.getChildCount();
            for (int indexColumn = 0; indexColumn < columnsCount; indexColumn++) {
                ImageView v = (ImageView) row.getChildAt(indexColumn);
                mListSubtickMaskButtons.add(v);

                // Three cells per row: row 1, column 2 is index 5, one of the cells dimmed when
                // the multiplier index is not 0.
                v.setOnClickListener(new SubtickOnClickListener(indexRow * 3 + indexColumn));
            }
        }


        // The summary buttons and start control are found inside the button row, the layout that
        // is hidden while a table is shown.
        mTickMaskButton = (ImageButton) mTicktockButtonsLayout.findViewById(R.id.met_button_tick_mask);
        mTickMaskButton.setOnClickListener(this);

        mMultiplyerButton = (ImageButton) mTicktockButtonsLayout.findViewById(R.id.met_button_multiplyer);
        mMultiplyerButton.setOnClickListener(this);

        mSubtickMaskButton = (ImageButton) mTicktockButtonsLayout.findViewById(R.id.met_button_subtick_mask);
        mSubtickMaskButton.setOnClickListener(this);

        mStartButton = (ImageView) mTicktockButtonsLayout.findViewById(R.id.met_button_start);
        mStartButton.setOnClickListener(this);
    }

    /**
     * Applies values without notifying. Subtick is set before multiplier so the dimming and clamp
     * in setMultiplyer act on it: multiplyer 1 with subtickMask 5 leaves subtick 2 checked.
     */
    public void setParams(IMetronomeController controller, final int tickMask, final int multiplyer,
                          final int subtickMask, final boolean isAlreadyPlaying) {
        mController = controller;

        mTickMask = tickMask;
        mMultiplyer = multiplyer;
        mSubtickMask = subtickMask;

        final int start_resource = isAlreadyPlaying ? R.drawable.met_button_stop_stl : R.drawable.met_button_start_stl;
        mStartButton.setImageResource(start_resource);

        setTickMask(tickMask, false);
        setSubtickMask(subtickMask, false);
        setMultiplyer(multiplyer, false);

        mRunning = isAlreadyPlaying;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Each summary button swaps the button row for its table; the cell listeners swap them
        // back.
        if (id == R.id.met_button_tick_mask) {
            mTicktockButtonsLayout.setVisibility(View.GONE);
            mTickMaskTable.setVisibility(View.VISIBLE);
        } else if (id == R.id.met_button_multiplyer) {
            mTicktockButtonsLayout.setVisibility(View.GONE);
            mMultiplyerTable.setVisibility(View.VISIBLE);
        } else if (id == R.id.met_button_subtick_mask) {
            mTicktockButtonsLayout.setVisibility(View.GONE);
            mSubtickMaskTable.setVisibility(View.VISIBLE);
        } else if (id == R.id.met_button_start) {
            // Shows the stop image while running and the start image otherwise.
            mRunning = !mRunning;
            if (mRunning) {
                mStartButton.setImageResource(R.drawable.met_button_stop_stl);
                mController.startMetronome();
            } else {
                mStartButton.setImageResource(R.drawable.met_button_start_stl);
                mController.stopMetronome();
            }

        }
    }


    protected void setTickMask(int val, boolean needNotifyController) {
        mTickMask = val;

        final int end = mListTickMaskButtons.size();
        // Every cell is redrawn so the previously checked one turns unchecked; a value outside the
        // cell range leaves all cells unchecked.
        for (int i = 0; i < end; i++) {
            ImageView v = mListTickMaskButtons.get(i);
            if (i == mTickMask)
                v.setImageDrawable(mCheckedTickMask.getDrawable(i));
            else
                v.setImageDrawable(mUncheckedTickMask.getDrawable(i));
        }
        // Sets the summary drawable's level to one above the index, e.g. index 3 gives level 4.
        mTickMaskButton.getDrawable().setLevel(mTickMask + 1);

        if (needNotifyController)
            mController.onTickMaskChanged(mTickMask + 1);
    }

    protected void setMultiplyer(int val, boolean needNotifyController) {
        mMultiplyer = val;

        final int endCount = mListMultiplyerButtons.size();
        for (int i = 0; i < endCount; i++) {
            ImageView v = mListMultiplyerButtons.get(i);
            if (i == mMultiplyer)
                v.setImageDrawable(mCheckedMultiplyer.getDrawable(i));
            else
                v.setImageDrawable(mUncheckedMultiplyer.getDrawable(i));
        }
        mMultiplyerButton.getDrawable().setLevel(mMultiplyer + 1);

        // Dim the subtick options that are unavailable with the second multiplyer
        for (int i = 3; i < 6; i++) {
            // Requires at least six subtick cells. Alpha 64 out of 255 marks cells 3 to 5 as
            // unavailable, and the subtick listener ignores taps on them while the multiplier
            // index is 1.
            ImageView v = mListSubtickMaskButtons.get(i);
            v.setAlpha(mMultiplyer == 0 ? 255 : 64);
        }

        // The clamp is silent; when notifying, the combined call below carries the resulting
        // subtick, so the controller gets both values in one call.
        if (mMultiplyer != 0 && mSubtickMask > 2) {
            setSubtickMask(2, false);
        }


        if (needNotifyController) {
            if (val == 0)
                mController.onMultiplyerChanged(mMultiplyer + 1);
            else
                mController.onMultiplyerAndSubtickMaskChanged(mMultiplyer + 1, mSubtickMask + 1);
        }

    }


    protected void setSubtickMask(int val, boolean needNotifyController) {
        mSubtickMask = val;

        final int end = mListSubtickMaskButtons.size();
        for (int i = 0; i < end; i++) {
            ImageView v = mListSubtickMaskButtons.get(i);
            if (i == mSubtickMask)
                v.setImageDrawable(mCheckedSubtickMask.getDrawable(i));
            else
                v.setImageDrawable(mUncheckedSubtickMask.getDrawable(i));
        }
        mSubtickMaskButton.getDrawable().setLevel(mSubtickMask + 1);

        if (needNotifyController)
            mController.onSubtickMaskChanged(mSubtickMask + 1);
    }

    /**
     * Only resets the flag and image and sends nothing to the controller, so the next press calls
     * startMetronome.
     */
    public void forceStopMetronome() {
        mRunning = false;
        mStartButton.setImageResource(R.drawable.met_button_start_stl);
    }

    /**
     * Each cell listener keeps the index computed in the constructor; a tap applies it with
     * notification, then returns to the button row.
     */
    private class TickMaskOnClickListener implements OnClickListener {
        private int mIndex;

        public TickMaskOnClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            setTickMask(mIndex, true);
            mTickMaskTable.setVisibility(View.GONE);
            mTicktockButtonsLayout.setVisibility(View.VISIBLE);
        }
    }

    private class MultiplyerOnClickListener implements OnClickListener {
        private int mIndex;

        public MultiplyerOnClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            setMultiplyer(mIndex, true);
            mMultiplyerTable.setVisibility(View.GONE);
            mTicktockButtonsLayout.setVisibility(View.VISIBLE);
        }
    }

    private class SubtickOnClickListener implements OnClickListener {
        private int mIndex;

        public SubtickOnClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Taps on dimmed cells return early, so no value changes and the table stays open.
            if (mMultiplyer == 1 && mIndex > 2)
                return;
            setSubtickMask(mIndex, true);
            mSubtickMaskTable.setVisibility(View.GONE);
            mTicktockButtonsLayout.setVisibility(View.VISIBLE);
        }
    }
}
