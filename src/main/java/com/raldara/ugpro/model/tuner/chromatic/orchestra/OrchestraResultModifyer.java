package com.raldara.ugpro.model.tuner.chromatic.orchestra;

import com.raldara.ugpro.data.entity.Note;

/**
 * Keeps the reference note (octave, index) and its frequency. A frequency is taken as the new
 * base frequency when, moved into the base octave, it lies within a semitone of the note's
 * standard pitch.
 */
public class OrchestraResultModifyer {

    private static final float MAX_CENTS = 100f;

    /**
     * The default reference is octave 4, index 9, at A4_FREQUENCY.
     */
    private int mBaseOctave = 4;
    private int mBaseIndex = 9;
    private float mBaseFrequency = Note.A4_FREQUENCY;

    public void setBaseOctave(int baseOctave) {
        mBaseOctave = baseOctave;
    }

    public int getBaseOctave() {
        return mBaseOctave;
    }

    /**
     * With recomputeFrequency the base frequency becomes the standard pitch of the new note.
     */
    public void setBaseIndex(int baseIndex, boolean recomputeFrequency) {
        mBaseIndex = baseIndex;
        if (recomputeFrequency) {
            mBaseFrequency = getStandardFrequency();
        }
    }

    public int getBaseIndex() {
        return mBaseIndex;
    }

    public void setBaseFrequency(float baseFrequency) {
        mBaseFrequency = baseFrequency;
    }

    public float getBaseFrequency() {
        return mBaseFrequency;
    }

    /**
     * Returns null when the frequency is not the base note.
     */
    public OrchestraResult modify(float frequency) {
        // On zero or negative input the base frequency is left unchanged.
        if (frequency <= 0) {
            return null;
        }
        float standardFrequency = getStandardFrequency();
        double cents = 1200 * Math.log(frequency / standardFrequency) / Math.log(2);
        // the same note heard in another octave
        cents -= 1200 * Math.round(cents / 1200);
        // Beyond a semitone, null is returned and the base frequency is kept.
        if (Math.abs(cents) > MAX_CENTS) {
            return null;
        }
        // The stored frequency sits in the base octave: hearing 880 Hz stores 440.
        mBaseFrequency = (float) (standardFrequency * Math.pow(2, cents / 1200));
        OrchestraResult result = new OrchestraResult();
        result.frequency = mBaseFrequency;
        result.cents = (float) cents;
        return result;
    }

    private float getStandardFrequency() {
        // Always relative to A4 at A4_FREQUENCY, never to the current base frequency.
        return Note.getFrequency(mBaseOctave * 12 + mBaseIndex, Note.A4_FULL_INDEX, Note.A4_FREQUENCY);
    }
}
