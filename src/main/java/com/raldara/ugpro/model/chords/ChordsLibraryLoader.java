package com.raldara.ugpro.model.chords;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.raldara.ugpro.manager.chords.ChordsLibrarySoundManager;

/**
 * Loads the chord library sounds in the background; delivers true once their loading is queued.
 */
public class ChordsLibraryLoader extends AsyncTaskLoader<Boolean> {

    private final ChordsLibrarySoundManager mSoundManager;

    public ChordsLibraryLoader(Context context, ChordsLibrarySoundManager soundManager) {
        super(context);
        mSoundManager = soundManager;
    }

    @Override
    protected void onStartLoading() {
        // A load is forced on every start, so no cached result is delivered and a restart loads
        // again.
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        mSoundManager.loadSounds();
        // Always true; failure is not carried in the result.
        return true;
    }
}
