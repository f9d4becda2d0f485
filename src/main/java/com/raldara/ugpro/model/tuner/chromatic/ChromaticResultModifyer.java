/*
 * Builds a fresh ChromaticResult on each call from a frequency and a normalized volume, using the
 * tuning, base note and all-notes flag set beforehand. A positive frequency needs setBaseNote to
 * have run, and setTuning too unless all-notes is on. The threshold is read from preferences on
 * every call.
 */
package com.raldara.ugpro.model.tuner.chromatic;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;

/**
 * Turns a heard frequency into the closest note, among the tuning's strings or among all notes,
 * with equal temperament tuned to the base note.
 */
public class ChromaticResultModifyer {

    private Tuning mTuning;
    private Note mBaseNote;
    private boolean mAllNotes;

    public void setTuning(Tuning tuning) {
        mTuning = tuning;
    }

    public void setBaseNote(Note baseNote) {
        mBaseNote = baseNote;
    }

    public void setAllNotes(boolean allNotes) {
        mAllNotes = allNotes;
    }

    public ChromaticResult modify(float frequency, int normVolume) {
        ChromaticResult result = new ChromaticResult();
        result.frequency = frequency;
        result.tuning = mTuning;
        result.allNotes = mAllNotes;
        int threshold = UGBaseApplication.getInstance().preferences.getInt("chtTresholdPercent", 50);
        // 100 means at the threshold. Volume 25 with threshold 50 gives 50, and a threshold of 0
        // or less gives 200.
        result.volumeLevelByThreshold = threshold > 0 ? normVolume * 100 / threshold : 200;
        result.isDefault = frequency <= 0 || normVolume <= 0;
        // Without a pitch, tableNote stays null and cents stay 0.
        if (frequency <= 0) {
            return result;
        }

        // distance from C0 in semitones, fractional
        double fullIndex = mBaseNote.fullIndex + 12 * Math.log(frequency / mBaseNote.frequency) / Math.log(2);
        // For example, 445 Hz against a 440 Hz base note sits about 0.196 semitones above it,
        // which rounds to the base note with +19.6 cents.
        int tableFullIndex = (int) Math.round(fullIndex);
        if (!mAllNotes) {
            // The strict less-than keeps the lower string on a tie.
            tableFullIndex = mTuning.getNote(0).fullIndex;
            for (int i = 1; i < mTuning.getNotesCount(); i++) {
                int noteFullIndex = mTuning.getNote(i).fullIndex;
                if (Math.abs(fullIndex - noteFullIndex) < Math.abs(fullIndex - tableFullIndex)) {
                    tableFullIndex = noteFullIndex;
                }
            }
        }
        float tableFrequency = Note.getFrequency(tableFullIndex, mBaseNote.fullIndex, mBaseNote.frequency);
        // Quotient and remainder by 12 split the index; for example, 57 gives 4 and 9.
        result.tableNote = new Note(tableFullIndex / 12, tableFullIndex % 12, tableFrequency);
        // Cents are measured from the chosen note, so in strings mode they can pass ±50 when the
        // pitch is far from every string.
        result.cents = (float) ((fullIndex - tableFullIndex) * 100);
        return result;
    }
}
