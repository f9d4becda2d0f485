/*
 * Builds two button grids stacked in a vertical LinearLayout: note buttons in six columns of 40dp,
 * and chord-type buttons in four columns of 60dp. Each button is tagged with its array index. The
 * selection lives in mNoteIndex and mTypeIndex and is shown through the buttons' selected state by
 * setIndexes, which both click handlers and outside callers use. The reported name is built from
 * those indexes, for example note 2 with type 1 gives mNoteNames[2] + mShortTypeNames[1].
 */
package com.raldara.ugpro.ui.view.guitaristprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.raldara.ugpro.R;

/**
 * Picks a chord: a root (C..B) and a type (the order of ChordType.getAvailableChordTypes()).
 * Tapping a root selects it; tapping a type reports the pick with the selected root.
 */
public class ChordPickView extends LinearLayout {

    public interface ChordPickViewEventsListener {
        void onChordPicked(int noteIndex, int typeIndex, String chordName);
    }

    private final String[] mNoteNames;
    private final String[] mShortTypeNames;
    private final Button[] mNoteButtons;
    private final Button[] mTypeButtons;
    private ChordPickViewEventsListener mListener;
    /**
     * Both indexes start at 0, so a type tapped before any note pairs with the first note, even
     * though no button shows as selected until setIndexes runs.
     */
    private int mNoteIndex;
    private int mTypeIndex;

    public ChordPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mNoteNames = getResources().getStringArray(R.array.progressNoteNamesArray);
        // This array must have at least as many entries as chlibChordTypesArray, because a tapped
        // type button's index is used to read it when a chord is picked.
        mShortTypeNames = getResources().getStringArray(R.array.chlibShortChordTypesArray);
        mNoteButtons = addButtons(mNoteNames, 6, 40, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndexes((Integer) v.getTag(), mTypeIndex);
            }
        });
        mTypeButtons = addButtons(getResources().getStringArray(R.array.chlibChordTypesArray), 4, 60, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndexes(mNoteIndex, (Integer) v.getTag());
                if (mListener != null) {
                    mListener.onChordPicked(mNoteIndex, mTypeIndex, mNoteNames[mNoteIndex] + mShortTypeNames[mTypeIndex]);
                }
            }
        });
    }

    /**
     * Sizes are converted from dp to pixels with the screen density and truncated. For example,
     * 40dp at density 2.75 gives 110 pixels and the 44dp height gives 121. The 2-pixel margins are
     * not scaled.
     */
    private Button[] addButtons(String[] names, int columns, int widthDp, OnClickListener listener) {
        float density = getResources().getDisplayMetrics().density;
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(columns);
        Button[] buttons = new Button[names.length];
        for (int i = 0; i < names.length; i++) {
            Button button = new Button(getContext());
            button.setText(names[i]);
            button.setAllCaps(false);
            button.setTag(i);
            button.setBackgroundResource(R.drawable.chlib_pick_button_bg);
            button.setTextColor(getResources().getColorStateList(R.color.chlib_pick_button_text));
            button.setOnClickListener(listener);
            button.setPadding(0, 0, 0, 0);
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = (int) (widthDp * density);
            params.height = (int) (44 * density);
            params.setMargins(2, 2, 2, 2);
            grid.addView(button, params);
            buttons[i] = button;
        }
        // Each call appends a new grid, so the note grid sits above the type grid because it is
        // built first.
        addView(grid);
        return buttons;
    }

    /**
     * Callers pass indexes within the two button arrays. An out-of-range index only leaves that
     * group with no button selected.
     */
    public void setIndexes(int noteIndex, int typeIndex) {
        mNoteIndex = noteIndex;
        mTypeIndex = typeIndex;
        for (int i = 0; i < mNoteButtons.length; i++) mNoteButtons[i].setSelected(i == noteIndex);
        for (int i = 0; i < mTypeButtons.length; i++) mTypeButtons[i].setSelected(i == typeIndex);
    }

    public void setListener(ChordPickViewEventsListener listener) {
        mListener = listener;
    }
}
