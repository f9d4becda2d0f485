package com.raldara.ugpro.manager.tuner;

import android.content.Context;
import android.media.SoundPool;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;

/**
 * Plays the reference note of each string of the current tuning. One recorded tone (E3,
 * R.raw.brt_reference_tone) is resampled by the SoundPool rate to the string's frequency.
 * SoundPool takes rates 0.5 to 2.0 only, one octave either side of E3 (E2 to E4, all of standard
 * tuning); a note beyond that sounds the same note name an octave nearer.
 */
public class BrainTunerSoundManager {

    private static final int REFERENCE_FULL_INDEX = 40;

    private final Context mContext;
    private final SoundPool mSoundPool;

    private Tuning mTuning;
    private int mSoundId;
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
     * Loads the reference tone into the SoundPool once; called by BrainTunerLoader.
     */
    public synchronized void loadSounds() {
        if (mSoundId == 0) {
            mSoundId = mSoundPool.load(mContext, R.raw.brt_reference_tone, 1);
        }
    }

    public void setTuning(Tuning tuning) {
        mTuning = tuning;
    }

    /**
     * Plays string stringIndex (0 = lowest) of the current tuning, stopping the tone before it.
     */
    public void playSound(int stringIndex) {
        if (mSoundId == 0 || mTuning == null) {
            return;
        }
        Note note = mTuning.getNote(stringIndex);
        int octaves = 0;
        while (note.fullIndex + 12 * octaves < REFERENCE_FULL_INDEX - 12) {
            octaves++;
        }
        while (note.fullIndex + 12 * octaves > REFERENCE_FULL_INDEX + 12) {
            octaves--;
        }
        float rate = (float) (note.frequency * Math.pow(2, octaves)
                / Note.getFrequency(REFERENCE_FULL_INDEX, Note.A4_FULL_INDEX, Note.A4_FREQUENCY));
        if (mStreamId != 0) {
            mSoundPool.stop(mStreamId);
        }
        mStreamId = mSoundPool.play(mSoundId, 1f, 1f, 1, 0, rate);
    }
}
