package com.raldara.ugpro.manager.tuner;

import android.content.Context;
import android.media.SoundPool;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;

/**
 * Plays the reference note of each string of the current tuning. One plain tone, recorded at E2
 * (R.raw.brt_reference_tone_low) and at E4 (R.raw.brt_reference_tone_high), is resampled by the
 * SoundPool rate to the string's frequency. SoundPool takes rates 0.5 to 2.0 only, one octave
 * either side of a recording, so E1 to E3 come from the low one and E3 to E5 from the high one.
 */
public class BrainTunerSoundManager {

    /**
     * Full indexes of the E2 and E4 recordings, 24 notes apart.
     */
    private static final int LOW_FULL_INDEX = 28;
    private static final int HIGH_FULL_INDEX = 52;

    private final Context mContext;
    private final SoundPool mSoundPool;

    private Tuning mTuning;
    private int mSoundId;
    private int mHighSoundId;
    private int mStreamId;

    public BrainTunerSoundManager(Context context, SoundPool soundPool) {
        mContext = context;
        mSoundPool = soundPool;
    }

    /**
     * 1 when the manager is ready for the loader and for playing.
     */
    public int getState() {
        return 1;
    }

    /**
     * Loads the reference tones into the SoundPool once; called by BrainTunerLoader.
     */
    public synchronized void loadSounds() {
        // Both ids are set together, so mSoundId alone tells whether loading has been queued.
        if (mSoundId == 0) {
            mSoundId = mSoundPool.load(mContext, R.raw.brt_reference_tone_low, 1);
            mHighSoundId = mSoundPool.load(mContext, R.raw.brt_reference_tone_high, 1);
        }
    }

    public void setTuning(Tuning tuning) {
        mTuning = tuning;
    }

    /**
     * Plays string stringIndex (0 = lowest) of the current tuning, stopping the tone before it.
     */
    public void playSound(int stringIndex) {
        // Nothing plays before loadSounds and setTuning.
        if (mSoundId == 0 || mTuning == null) {
            return;
        }
        // stringIndex must be within the tuning's string count.
        Note note = mTuning.getNote(stringIndex);
        // Notes up to E3 (full index 40) use the low recording; notes above it use the high one.
        boolean high = note.fullIndex > LOW_FULL_INDEX + 12;
        int reference = high ? HIGH_FULL_INDEX : LOW_FULL_INDEX;
        // Rate is the string's frequency over the recording's pitch at A4 = 440 Hz. For example,
        // 110 Hz / 82.41 Hz (E2) ≈ 1.33.
        float rate = (float) (note.frequency
                / Note.getFrequency(reference, Note.A4_FULL_INDEX, Note.A4_FREQUENCY));
        // Only one reference tone sounds at a time.
        if (mStreamId != 0) {
            mSoundPool.stop(mStreamId);
        }
        mStreamId = mSoundPool.play(high ? mHighSoundId : mSoundId, 1f, 1f, 1, 0, rate);
    }
}
