/*
 * At construction the selected tuning index and the base note are read from default shared
 * preferences, and every tuning's note frequencies are recomputed from that base note. Each setter
 * first updates the field, then saves it with apply, then calls the listeners on a copy of their
 * list. Tuning notes are changed in place, so Tuning objects already handed out see the new
 * frequencies.
 */
package com.raldara.ugpro.manager.musicglobalstate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.data.entity.tunings.Guitar6StringTuningTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the shared music state in the app's preferences. The tunings are the rows of
 * {@link Guitar6StringTuningTable}; their notes' frequencies follow the base note (A4 = 440 Hz
 * until it is changed).
 */
public class MusicGlobalStateManager implements IMusicGlobalStateManager {

    private static final String KEY_SELECTED_TUNING_INDEX = "mgsSelectedTuningIndex";
    private static final String KEY_BASE_NOTE_OCTAVE = "mgsBaseNoteOctave";
    private static final String KEY_BASE_NOTE_INDEX = "mgsBaseNoteIndex";
    private static final String KEY_BASE_NOTE_FREQUENCY = "mgsBaseNoteFrequency";
    private static final String KEY_LEFT_HAND_MODE = "leftHandModeOn";

    private final SharedPreferences mPreferences;
    private final List<Tuning> mTunings;
    /**
     * Registration order is notification order; the same listener is never held twice.
     */
    private final List<StateListener> mListeners = new ArrayList<StateListener>();

    private int mSelectedTuningIndex;
    private Note mBaseNote;

    public MusicGlobalStateManager(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mTunings = new Guitar6StringTuningTable().getTuningTable();
        mSelectedTuningIndex = mPreferences.getInt(KEY_SELECTED_TUNING_INDEX, 0);
        // With nothing saved, the base note is A4 at A4_FREQUENCY, its octave being the full index
        // divided by 12 and its note index the remainder.
        mBaseNote = new Note(mPreferences.getInt(KEY_BASE_NOTE_OCTAVE, Note.A4_FULL_INDEX / 12),
                mPreferences.getInt(KEY_BASE_NOTE_INDEX, Note.A4_FULL_INDEX % 12),
                mPreferences.getFloat(KEY_BASE_NOTE_FREQUENCY, Note.A4_FREQUENCY));
        // Must follow the assignment of mBaseNote, which it reads for every frequency.
        applyBaseNoteToTunings();
    }

    @Override
    public void registerStateListener(StateListener listener) {
        // contains compares with equals, so a listener equal to a registered one is not added
        // again.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterStateListener(StateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public List<Tuning> getTuningsList() {
        return mTunings;
    }

    @Override
    public int getSelectedTuningIndex() {
        return mSelectedTuningIndex;
    }

    @Override
    public void setSelectedTuningIndex(int selectedTuningIndex) {
        // The index is not checked against the list; getSelectedTuning throws
        // IndexOutOfBoundsException for one out of range.
        mSelectedTuningIndex = selectedTuningIndex;
        // apply writes to disk in the background; the field already holds the new value, so
        // readers see it at once.
        mPreferences.edit().putInt(KEY_SELECTED_TUNING_INDEX, selectedTuningIndex).apply();
        // Iterating a copy lets a listener register or unregister during the callback without
        // ConcurrentModificationException.
        for (StateListener listener : new ArrayList<StateListener>(mListeners)) {
            listener.onTuningChanged(this, selectedTuningIndex);
        }
    }

    @Override
    public Tuning getSelectedTuning() {
        return mTunings.get(mSelectedTuningIndex);
    }

    @Override
    public Note getBaseNote() {
        return mBaseNote;
    }

    @Override
    public void setBaseNote(Note baseNote) {
        mBaseNote = baseNote;
        mPreferences.edit()
                .putInt(KEY_BASE_NOTE_OCTAVE, baseNote.octave)
                .putInt(KEY_BASE_NOTE_INDEX, baseNote.index)
                .putFloat(KEY_BASE_NOTE_FREQUENCY, baseNote.frequency)
                .apply();
        // Frequencies are recomputed before listeners run, so they already read retuned notes.
        applyBaseNoteToTunings();
        for (StateListener listener : new ArrayList<StateListener>(mListeners)) {
            listener.onBaseNoteChanged(this, baseNote);
        }
    }

    @Override
    public boolean isLeftHandModeOn() {
        // Nothing in this code writes it (the React settings may); read on each call.
        return mPreferences.getBoolean(KEY_LEFT_HAND_MODE, false);
    }

    private void applyBaseNoteToTunings() {
        for (Tuning tuning : mTunings) {
            for (int i = 0; i < tuning.getNotesCount(); i++) {
                Note note = tuning.getNote(i);
                // The frequency follows from the note's distance to the base note's full index,
                // scaled from the base note's frequency.
                note.frequency = Note.getFrequency(note.fullIndex, mBaseNote.fullIndex, mBaseNote.frequency);
            }
        }
    }
}
