package com.raldara.ugpro.model.guitartools.metronome;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;

/**
 * Loads the sound banks into the manager's SoundPool off the main thread; a second load finds them
 * loaded and returns at once.
 */
public class MetronomeLoader extends AsyncTaskLoader<Boolean> {
    private final MetronomeSoundManager mMetronomeSoundManager;

    public MetronomeLoader(Context context, MetronomeSoundManager metronomeSoundManager) {
        super(context);
        mMetronomeSoundManager = metronomeSoundManager;
    }

    @Override
    protected void onStartLoading() {
        // A load is forced on every start, so no cached result is delivered.
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        mMetronomeSoundManager.loadSounds();
        // Always true; a failed load is not reported through the result.
        return true;
    }
}
