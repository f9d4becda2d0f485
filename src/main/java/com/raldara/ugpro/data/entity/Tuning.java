package com.raldara.ugpro.data.entity;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * A tuning: its name and one note per string, lowest string first.
 */
public class Tuning {

    @StringRes
    private final int mNameResId;
    private final Note[] mNotes;
    private final boolean mSupposeNoteNamesWithFlats;

    /**
     * Each full index becomes its own Note, so frequencies later written into these notes belong
     * to this tuning only.
     */
    public Tuning(@StringRes int nameResId, int[] noteFullIndexes, boolean supposeNoteNamesWithFlats) {
        mNameResId = nameResId;
        mNotes = new Note[noteFullIndexes.length];
        for (int i = 0; i < noteFullIndexes.length; i++) {
            mNotes[i] = new Note(noteFullIndexes[i]);
        }
        mSupposeNoteNamesWithFlats = supposeNoteNamesWithFlats;
    }

    public int getNotesCount() {
        return mNotes.length;
    }

    /**
     * i counts from the lowest string and must be within 0..getNotesCount()-1.
     */
    public Note getNote(int i) {
        return mNotes[i];
    }

    /**
     * The string tuned to the note (same fullIndex), or -1.
     */
    public int getNoteIndex(Note note) {
        // Only fullIndex is compared, never frequency. When two strings share a pitch, the lower
        // string's index is returned.
        for (int i = 0; i < mNotes.length; i++) {
            if (mNotes[i].fullIndex == note.fullIndex) {
                return i;
            }
        }
        return -1;
    }

    public String getName(Context context) {
        return context.getString(mNameResId);
    }

    /**
     * The notes' names, lowest string first, separated by spaces, e.g. "E A D G B E".
     */
    public String getNameByNotes(Note.NamingConvention namingConvention) {
        StringBuilder builder = new StringBuilder();
        for (Note note : mNotes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // The flats flag is passed with every note, so one tuning never mixes sharp and flat
            // names.
            builder.append(namingConvention.getNoteName(note, mSupposeNoteNamesWithFlats));
        }
        return builder.toString();
    }

    public boolean isSupposeNoteNamesWithFlats() {
        return mSupposeNoteNamesWithFlats;
    }
}
