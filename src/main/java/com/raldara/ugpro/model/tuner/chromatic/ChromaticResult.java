package com.raldara.ugpro.model.tuner.chromatic;

import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;

/**
 * One tuner reading: the closest note, the heard frequency and its deviation in cents.
 */
public class ChromaticResult {

    /**
     * ChromaticResultModifyer leaves this null when the frequency is zero or less.
     */
    public Note tableNote;
    public float frequency;
    public float cents;
    /**
     * Input level where 100 is the threshold.
     */
    public int volumeLevelByThreshold;
    public Tuning tuning;
    /**
     * True when nothing was heard: the scale shows its rest position.
     */
    public boolean isDefault;
    public boolean allNotes;

    /**
     * A shallow copy: tableNote and tuning end up shared with the other result.
     */
    public void copyFrom(ChromaticResult other) {
        tableNote = other.tableNote;
        frequency = other.frequency;
        cents = other.cents;
        volumeLevelByThreshold = other.volumeLevelByThreshold;
        tuning = other.tuning;
        isDefault = other.isDefault;
        allNotes = other.allNotes;
    }
}
