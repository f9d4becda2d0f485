/*
 * An older variation tile built from an inflated layout. It places a ChipMiniView child for each
 * finger and barre at pixel positions taken from resources. The constructor fills the shared
 * coordinate tables, inflates the layout, writes the fret header, applies the unchecked background
 * and calls showVariation. Chips are kept in mChips so that removeChips or clearVariation can take
 * them off the background holder before the tile is reused.
 */
package com.raldara.ugpro.ui.view.tools.chords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.chord.Barre;
import com.raldara.ugpro.data.entity.chord.Chord;
import com.raldara.ugpro.data.entity.chord.ChordVariation;

import java.util.ArrayList;

public final class VariationViewOld extends FrameLayout implements Checkable {

    // Theme resources
    private static final int sResDrawableBg = R.drawable.chlib_variation_view_bg_default;
    /**
     * The checked look comes from swapping between these two backgrounds, not from drawable
     * states.
     */
    private static final int sResDrawableBgAct = R.drawable.chlib_variation_view_bg_checked;

    private static final Note.NamingConvention sNamingConvention = Note.NamingConvention.ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS;

    // Chip coordinates
    private static int[] sXCoords = new int[6];
    /**
     * These tables are static, so every instance shares them, and each constructor fills them
     * again from resources.
     */
    private static int[] sYCoords = new int[5];

    private final ImageView mBoardTop;

    private final ImageView mBoardBottom;

    private final RelativeLayout mBackgroundHolder;

    private final ImageView mBackgroundImage;

    private final TextView mFretText;

    private final TextView mChordName;

    private final Context mContext;

    private ArrayList<ChipMiniView> mChips;

    private boolean mIsLeftHandModeOn;

    private Chord chord;

    private boolean mChecked;

    public VariationViewOld(final Context context, final ChordVariation chordVariation, final Chord chord, final boolean isLeftHandModeOn) {
        super(context);

        // Reads only resources, so it can run before the layout is inflated.
        initDimensions();

        mContext = context;
        this.chord = chord;

        LayoutInflater.from(context).inflate(R.layout.chlib_variation_list_item, this);
        mBackgroundHolder = (RelativeLayout) findViewById(R.id.chlib_variation_list_background_holder);
        mBackgroundImage = (ImageView) findViewById(R.id.chlib_variation_list_background);
        mChordName = (TextView) findViewById(R.id.chlib_variation_list_chord_name);
        mFretText = (TextView) findViewById(R.id.chlib_variation_list_text);
        mBoardTop = (ImageView) findViewById(R.id.chlib_variation_list_top_board);
        mBoardBottom = (ImageView) findViewById(R.id.chlib_variation_list_bottom_board);

        mIsLeftHandModeOn = isLeftHandModeOn;
        buildTextHeader(chordVariation);

        mChecked = false;
        // setChecked always sets the background, so this call applies the unchecked background
        // even though the flag is already false.
        setChecked(false);

        mChips = new ArrayList<>();
        showVariation(chordVariation);
    }

    private void initDimensions() {
        final int stringOffset = getResources().getDimensionPixelOffset(R.dimen.chlib_chip_mini_view_string_offset);

        int pixel = getResources().getDimensionPixelOffset(R.dimen.chlib_var_view_chip_x_start);
        for (int i = 0; i < sXCoords.length; ++i) {
            // Each later string index moves one string offset to the left of the starting x.
            sXCoords[i] = pixel - stringOffset * i;
        }

        int pixelStart = getResources().getDimensionPixelOffset(R.dimen.chlib_var_view_chip_y_start);
        int pixelOffset = getResources().getDimensionPixelOffset(R.dimen.chlib_var_view_chip_y_offset);
        for (int i = 0; i < sYCoords.length; ++i) {
            // Row i is placed i offsets below the start and shifted up by the string offset.
            sYCoords[i] = pixelStart + pixelOffset * i - stringOffset;
        }
    }

    public void showVariation(ChordVariation chordVariation) {
        int top = chordVariation.fret;
        // A base fret of 0 is treated as 1, the same rule as the header text.
        if (top == 0) top = 1;

        int frets[] = chordVariation.frets;
        int fingers[] = chordVariation.fingers;

        for (Barre cap : chordVariation.listCapos) {
            // Maps a fret to a 1-based row with fret - top + 2. With top 3, fret 3 lands on row 2
            // and fret 2 on row 1. placeChip drops rows outside 1 to 5.
            int fret = cap.fret - top + 2;
            int leftStr = cap.startString;
            int rightStr = cap.lastString;

            if (!mIsLeftHandModeOn) {
                leftStr = cap.startString;
                rightStr = cap.lastString;
            } else {
                // Mirrors 0-based string indexes with 5 - index. A barre over strings 0 to 2
                // becomes strings 3 to 5.
                leftStr = 5 - cap.lastString;
                rightStr = 5 - cap.startString;

            }
            // The chip is anchored at the barre's higher string, and its size is the number of
            // strings it spans, so a barre over strings 0 to 5 gives size 6 at string 6.
            placeChip(rightStr + 1, fret, rightStr - leftStr + 1);
        }

        for (int i = 0; i < 6; ++i) {
            // Skips open or unplayed strings (fret 0 or less) and any finger value outside 1 to 5.
            if (frets[i] <= 0 || fingers[i] <= 0 || fingers[i] >= 6) {
                continue; //skip
            }

            if (!mIsLeftHandModeOn) {
                placeChip(i + 1, frets[i] - top + 2, 0);
            } else {
                // Left-hand mode mirrors the string, so index 0 becomes string 6.
                placeChip(6 - i, frets[i] - top + 2, 0);
            }
        }
    }

    public void setBoardTopVisibility(boolean isVisible) {
        mBoardTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setBoardBottomVisibility(boolean isVisible) {
        mBoardBottom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void buildChordText(ChordVariation chordVariation) {
        setChordTextVisibility(true);
        if (mChordName != null) {
            // The name comes from the Chord given to the constructor.
            mChordName.setText(chord.chord);
        }
    }

    public void setChordTextVisibility(boolean isVisible) {
        if (mChordName != null) {
            mChordName.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(final boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
        }
        setBackground(checked);
    }

    private void setBackground(final boolean checked) {
        mBackgroundImage.setBackgroundResource(checked ? sResDrawableBgAct : sResDrawableBg);

    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private void buildTextHeader(ChordVariation chordVariation) {
        int fret;
        if (chordVariation.fret != 0) {
            fret = chordVariation.fret;
        } else {
            fret = 1;
        }
        // String.format uses the default locale, so the digits follow it. A base fret of 0 is
        // shown as 1.
        final String text = String.format("%d %s", fret, mContext.getString(R.string.fret));
        mFretText.setText(text);
    }

    private void placeChip(int stringNumber, int fingerPos, int capoSize) {
        // Rejects positions outside the six strings and five rows, which also keeps the table
        // lookups below in bounds.
        if (stringNumber < 1 || stringNumber > 6) return;
        if (fingerPos < 1 || fingerPos > 5) return;

        ChipMiniView chip = new ChipMiniView(getContext());
        // Recording the chip lets removeChips take it off later. Calling showVariation again
        // without that step adds more chips on top.
        mChips.add(chip);

        mBackgroundHolder.addView(chip);
        chip.setSize(capoSize);
        // Position lookups use 1-based numbers, so both are reduced by one to index the shared
        // tables.
        chip.setOffsetLeftTop(sXCoords[stringNumber - 1], sYCoords[fingerPos - 1]);
        chip.setVisibility(View.VISIBLE);
    }

    public void clearVariation(ChordVariation chordVariation, Chord chord) {
        // Resets the tile for reuse: it removes the chips, rewrites the header and hides the name
        // and both board images.
        removeChips();
        buildTextHeader(chordVariation);
        setChordTextVisibility(false);
        setBoardTopVisibility(false);
        setBoardBottomVisibility(false);
    }

    public void removeChips() {
        // Chips leave the layout and the list.
        for (ChipMiniView chip : mChips) {
            // Each chip is taken off the background holder before the list is cleared, so no chip
            // stays on screen with no reference to it.
            mBackgroundHolder.removeView(chip);
        }
        mChips.clear();
    }
}
