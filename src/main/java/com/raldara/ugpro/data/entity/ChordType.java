package com.raldara.ugpro.data.entity;

import android.content.Context;

import com.raldara.ugpro.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chord types of the library. A scheme lists the semitones of the chord notes above the root;
 * where the fifth may be left out it stands at scheme index 2. The order is the order of
 * R.array.chlibChordTypesArray and R.array.chlibShortChordTypesArray.
 */
public enum ChordType {

    /**
     * Constructor arguments are the scheme, then noBassNotes, fifthAbsencePossible and
     * onlySinglePresenceOfEveryNote. MAJOR's 0, 4, 7 is the root, the major third and the fifth.
     * Do not reorder the constants, because getName indexes string arrays by ordinal.
     */
    MAJOR(new int[]{0, 4, 7}, false, false, false),
    MINOR(new int[]{0, 3, 7}, false, false, false),
    SEVENTH(new int[]{0, 4, 7, 10}, false, true, false),
    MAJOR_SEVENTH(new int[]{0, 4, 7, 11}, false, true, false),
    MINOR_SEVENTH(new int[]{0, 3, 7, 10}, false, true, false),
    SIXTH(new int[]{0, 4, 7, 9}, false, true, false),
    MINOR_SIXTH(new int[]{0, 3, 7, 9}, false, true, false),
    SUS2(new int[]{0, 2, 7}, false, false, false),
    SUS4(new int[]{0, 5, 7}, false, false, false),
    DIMINISHED(new int[]{0, 3, 6}, false, false, false),
    /**
     * Augmented and diminished seventh divide the octave evenly, so they are marked noBassNotes.
     */
    AUGMENTED(new int[]{0, 4, 8}, true, false, false),
    /**
     * 14 is 2 + 12, the ninth an octave above the second. The fifth still stands at index 2.
     */
    NINTH(new int[]{0, 4, 7, 10, 14}, false, true, true),
    ADD_NINTH(new int[]{0, 4, 7, 14}, false, true, false),
    DIMINISHED_SEVENTH(new int[]{0, 3, 6, 9}, true, false, false),
    HALF_DIMINISHED(new int[]{0, 3, 6, 10}, false, false, false),
    SEVENTH_SUS4(new int[]{0, 5, 7, 10}, false, true, false);

    private final int[] mScheme;
    private final boolean mNoBassNotes;
    private final boolean mFifthAbsencePossible;
    private final boolean mOnlySinglePresenceOfEveryNote;

    ChordType(int[] scheme, boolean noBassNotes, boolean fifthAbsencePossible, boolean onlySinglePresenceOfEveryNote) {
        mScheme = scheme;
        mNoBassNotes = noBassNotes;
        mFifthAbsencePossible = fifthAbsencePossible;
        mOnlySinglePresenceOfEveryNote = onlySinglePresenceOfEveryNote;
    }

    public static List<ChordType> getAvailableChordTypes() {
        // values() returns a fresh array each call, wrapped here in a read-only list.
        return Collections.unmodifiableList(Arrays.asList(values()));
    }

    public int getSchemeSize() {
        return mScheme.length;
    }

    public int getSchemePositionForIndex(int index) {
        // There is no bounds check; index must be in 0 .. getSchemeSize() - 1.
        return mScheme[index];
    }

    /** Symmetric chords: every inversion is the same chord, so the variations are not grouped by bass. */
    public boolean hasNoBassNotes() {
        return mNoBassNotes;
    }

    public boolean isFifthAbsencePossible() {
        return mFifthAbsencePossible;
    }

    public boolean hasOnlySinglePresenceOfEveryNote() {
        return mOnlySinglePresenceOfEveryNote;
    }

    public String getName(Context context) {
        // Indexed by ordinal, so the array needs one entry per constant, in declaration order.
        return context.getResources().getStringArray(R.array.chlibChordTypesArray)[ordinal()];
    }
}
