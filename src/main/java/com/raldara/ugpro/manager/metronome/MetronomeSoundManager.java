package com.raldara.ugpro.manager.metronome;

import android.content.Context;
import android.media.SoundPool;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.database.migration.TabSettingsMigration;
import com.raldara.ugpro.model.guitartools.MetronomeSettings;

/**
 * The app's one metronome: a timing thread that plays the sound bank's samples from the shared
 * SoundPool. A beat lasts 60000/speed ms, half that for eighths (multiplyer 2); a bar has tickMask
 * beats, the first accented when first emphasis is on; each beat is split by its subtick pattern.
 */
public class MetronomeSoundManager {
    /** Samples per bank, one row per entry of R.array.metronome_sound_pack_array: tick, accent. */
    private static final int[][] SOUND_BANKS = {
            {R.raw.met_tick_0, R.raw.met_accent_0},
            {R.raw.met_tick_1, R.raw.met_accent_1},
            {R.raw.met_tick_2, R.raw.met_accent_2}};

    /**
     * Where the clicks of one beat fall, as fractions of the beat, for subtick patterns 1..6: the
     * beat alone, two eighths, a triplet, four sixteenths, an eighth and two sixteenths, two
     * sixteenths and an eighth.
     */
    private static final float[][] SUBTICK_PATTERNS = {
            {0f}, {0f, 0.5f}, {0f, 1f / 3, 2f / 3}, {0f, 0.25f, 0.5f, 0.75f}, {0f, 0.5f, 0.75f}, {0f, 0.25f, 0.5f}};

    /**
     * Clicks after the first one in a beat play the tick at this volume.
     */
    private static final float SUBTICK_VOLUME = 0.5f;
    /**
     * playDrumTic uses the current bank's tick, quieter than a subtick.
     */
    private static final float DRUM_TIC_VOLUME = 0.3f;

    private final Context mContext;
    private final SoundPool mSoundPool;
    /**
     * One row per bank, null until loadSounds fills it. play() stays silent for a null row.
     */
    private final int[][] mSampleIds = new int[SOUND_BANKS.length][];

    /**
     * These are volatile because setters run on the caller's thread while the timing thread reads
     * them at every click.
     */
    private volatile int mSpeed = TabSettingsMigration.DEFAULT_METRONOME_SPEED;
    private volatile int mTickMask = TabSettingsMigration.DEFAULT_TICK_MASK;
    private volatile int mMultiplyer = TabSettingsMigration.DEFAULT_MULTIPLYER;
    private volatile int mSubtickMask = TabSettingsMigration.DEFAULT_SUBTICK_MASK;
    private volatile boolean mFirstEmphasis = TabSettingsMigration.DEFAULT_FIRST_EMPHASIS;
    private volatile int mSoundBank = TabSettingsMigration.DEFAULT_SOUND_BANK;

    /**
     * Non-null while running. playBars ends once this stops referring to its own thread.
     */
    private volatile Thread mTimingThread;

    public MetronomeSoundManager(Context context, SoundPool soundPool) {
        mContext = context;
        mSoundPool = soundPool;
    }

    /**
     * 1 when the manager is ready for the loader and for playing.
     */
    public int getState() {
        return 1;
    }

    /** Loads every bank's samples that is not loaded yet. */
    public synchronized void loadSounds() {
        // Loads every bank, not only the selected one, so a later bank switch needs no waiting.
        for (int bank = 0; bank < SOUND_BANKS.length; bank++) {
            if (mSampleIds[bank] == null) {
                mSampleIds[bank] = new int[SOUND_BANKS[bank].length];
                for (int i = 0; i < SOUND_BANKS[bank].length; i++) {
                    mSampleIds[bank][i] = mSoundPool.load(mContext, SOUND_BANKS[bank][i], 1);
                }
            }
        }
    }

    public boolean isRunning() {
        return mTimingThread != null;
    }

    public synchronized void startMetronome() {
        // A second start while running is ignored.
        if (mTimingThread != null) return;
        mTimingThread = new Thread(this::playBars, "metronome");
        mTimingThread.start();
    }

    public synchronized void stopMetronome() {
        // Clearing the field makes the old thread stop at its next check even when it is awake.
        // interrupt ends a sleep at once.
        Thread thread = mTimingThread;
        mTimingThread = null;
        if (thread != null) thread.interrupt();
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setTickMask(int tickMask) {
        mTickMask = tickMask;
    }

    public void setMultiplyer(int multiplyer) {
        mMultiplyer = multiplyer;
    }

    public void setSubtickMask(int subtickMask) {
        mSubtickMask = subtickMask;
    }

    public void setMultiplyerAndSubtickMask(int multiplyer, int subtickMask) {
        mMultiplyer = multiplyer;
        mSubtickMask = subtickMask;
    }

    public void setFirstEmphasis(boolean firstEmphasis) {
        mFirstEmphasis = firstEmphasis;
    }

    public boolean isFirstEmphasis() {
        return mFirstEmphasis;
    }

    /**
     * loadNow is true when the user picks the bank: its samples are loaded here in case no
     * MetronomeLoader has run; at start-up the loader loads them.
     */
    public void setSoundBank(int soundBank, boolean loadNow) {
        // soundBank must index SOUND_BANKS, because play() indexes mSampleIds with it.
        mSoundBank = soundBank;
        if (loadNow) loadSounds();
    }

    public int getSoundBank() {
        return mSoundBank;
    }

    public void playDrumTic() {
        play(0, DRUM_TIC_VOLUME);
    }

    /** A new snapshot each call, so callers can keep it and compare it with a later one. */
    public MetronomeSettings getCurrentSettings() {
        MetronomeSettings settings = new MetronomeSettings();
        settings.speed = mSpeed;
        settings.tickMask = mTickMask;
        settings.multiplyer = mMultiplyer;
        settings.subtickMask = mSubtickMask;
        settings.firstEmphasis = mFirstEmphasis;
        settings.soundBank = mSoundBank;
        return settings;
    }

    private void play(int sample, float volume) {
        // The bank is read on every play, so a change applies from the next click.
        int[] samples = mSampleIds[mSoundBank];
        // Sample 0 is the tick and sample 1 the accent.
        if (samples != null) mSoundPool.play(samples[sample], volume, volume, 1, 0, 1f);
    }

    /** The timing thread: runs until stopMetronome replaces it, reading the settings at each click. */
    private void playBars() {
        Thread self = Thread.currentThread();
        long beatStart = System.nanoTime();
        int beat = 0;
        int click = 0;
        while (mTimingThread == self) {
            // Recomputed at every click, so tempo changes apply within the current beat. For
            // example, speed 120 with multiplyer 2 gives 60e9 / 240 = 250,000,000 ns per beat.
            // Speed and multiplyer must be above 0.
            long beatNanos = 60_000_000_000L / ((long) mSpeed * mMultiplyer);
            // mSubtickMask is 1-based: 1 selects the single-click pattern.
            float[] pattern = SUBTICK_PATTERNS[mSubtickMask - 1];
            // After the beat's last click, the next beat starts exactly one beat after the
            // previous start rather than from now. This way sleep overshoot never accumulates.
            if (click >= pattern.length) {
                click = 0;
                beatStart += beatNanos;
                // beat wraps to 0 after tickMask beats, and 0 is the bar's first beat.
                beat = beat + 1 < mTickMask ? beat + 1 : 0;
            }
            // Milliseconds from now to this click's point in the beat, so late clicks play at
            // once. For example, the second triplet click at 120 bpm falls 500 / 3 ≈ 167 ms after
            // beatStart.
            long waitMillis = (beatStart + (long) (pattern[click] * beatNanos) - System.nanoTime()) / 1_000_000;
            if (waitMillis > 0) {
                try {
                    Thread.sleep(waitMillis);
                } catch (InterruptedException e) {
                    // The interrupt comes from stopMetronome, so the thread ends without clicking.
                    return;
                }
            }
            // Checked again after sleeping, so no click sounds after stopMetronome.
            if (mTimingThread != self) return;
            // Later clicks are soft ticks. Beat 0's first click is the accent when first emphasis
            // is on; every other beat gets a full tick.
            if (click > 0) play(0, SUBTICK_VOLUME);
            else play(beat == 0 && mFirstEmphasis ? 1 : 0, 1f);
            click++;
        }
    }
}
