/*
 * Runs the brain tuner sound manager's loadSounds on a loader worker thread and delivers true when
 * it returns.
 */
package com.raldara.ugpro.model.tuner.brain;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.raldara.ugpro.manager.tuner.BrainTunerSoundManager;

/**
 * Loads the brain tuner's reference tones in the background.
 */
public class BrainTunerLoader extends AsyncTaskLoader<Boolean> {

    private final BrainTunerSoundManager mBrainTunerSoundManager;

    public BrainTunerLoader(Context context, BrainTunerSoundManager brainTunerSoundManager) {
        super(context);
        mBrainTunerSoundManager = brainTunerSoundManager;
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start of the loader loads again.
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        mBrainTunerSoundManager.loadSounds();
        // The value is always true and only signals that loadSounds returned.
        return true;
    }
}
