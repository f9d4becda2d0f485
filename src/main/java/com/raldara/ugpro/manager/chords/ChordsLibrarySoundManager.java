package com.raldara.ugpro.manager.chords;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.chord.ChordVariation;

/**
 * Plays chord variations on the shared SoundPool: a strum of the sounding strings from the lowest
 * up, or one string. Every note is one plucked tone played at the note's pitch by the SoundPool
 * rate; as the rate only reaches one octave either way, the tone comes at three octaves (A1, A3,
 * A5) and the nearest one is used. Notes are absolute indexes with C = 0 (A3 = 45, 220 Hz).
 */
public class ChordsLibrarySoundManager {

    /**
     * Index 0..2 is the tone for the low, middle and high octave; playNote maps -1..1 onto it.
     */
    private static final int[] sToneResources = {R.raw.chlib_pluck_a1, R.raw.chlib_pluck_a3, R.raw.chlib_pluck_a5};
    /**
     * A3, the middle recording's note. The recordings lie sOctaves octaves apart, which is 24
     * notes.
     */
    private static final int sMiddleToneNote = 45;
    private static final int sOctaves = 2;
    private static final int sStrumDelayMsec = 40;

    private final Context mContext;
    private final SoundPool mSoundPool;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int[] mToneSoundIds = new int[sToneResources.length];

    public ChordsLibrarySoundManager(Context context, SoundPool soundPool) {
        mContext = context;
        mSoundPool = soundPool;
    }

    /**
     * 1 when the manager is ready for the loader and for playing.
     */
    public int getState() {
        // Always 1, because loading is only queued to SoundPool and nothing here waits for it.
        return 1;
    }

    /**
     * Queues the tones' loading once; SoundPool loads them in the background.
     */
    public synchronized void loadSounds() {
        for (int i = 0; i < sToneResources.length; i++) {
            // 0 marks a tone not queued yet, so repeated calls never queue a tone twice.
            if (mToneSoundIds[i] == 0) {
                mToneSoundIds[i] = mSoundPool.load(mContext, sToneResources[i], 1);
            }
        }
    }

    public void playChord(ChordVariation variation) {
        // Drops a strum still pending, and everything else on this handler, so a new chord never
        // overlaps the last.
        mHandler.removeCallbacksAndMessages(null);
        int delay = 0;
        // Index 0 is the highest string, so counting down strums from the lowest. Each sounding
        // string starts 40 ms after the one before, and muted strings take no slot.
        for (int s = variation.notes.length - 1; s >= 0; s--) {
            if (variation.notes[s] < 0) continue;
            final int note = variation.notes[s];
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNote(note);
                }
            }, delay);
            delay += sStrumDelayMsec;
        }
    }

    public void playSound(int stringOrder, ChordVariation variation) {
        // stringOrder uses the model's indexes (0 = highest string). Out-of-range or muted strings
        // play nothing.
        if (stringOrder >= 0 && stringOrder < variation.notes.length && variation.notes[stringOrder] >= 0) {
            playNote(variation.notes[stringOrder]);
        }
    }

    private void playNote(int note) {
        // Picks the nearest recording: (note - 45) / 24, rounded and clamped to -1..1. For
        // example, E3 (40) gives -5/24, which rounds to 0, so A3 plays at rate 2^(-5/12) ≈ 0.75.
        int tone = Math.max(-1, Math.min(1, Math.round((note - sMiddleToneNote) / (12f * sOctaves))));
        int soundId = mToneSoundIds[tone + 1];
        // Still 0 until loadSounds has queued this tone.
        if (soundId == 0) return;
        float rate = (float) Math.pow(2, (note - sMiddleToneNote - tone * 12 * sOctaves) / 12.0);
        // Notes beyond an outer recording's octave are clamped to SoundPool's 0.5..2 rate and
        // sound at the edge pitch.
        mSoundPool.play(soundId, 1f, 1f, 1, 0, Math.max(0.5f, Math.min(2f, rate)));
    }
}
