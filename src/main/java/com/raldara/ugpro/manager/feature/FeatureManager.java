package com.raldara.ugpro.manager.feature;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.chords.ChordsLibrarySoundManager;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;

public class FeatureManager implements IFeatureManager {

    private final MetronomeSoundManager mMetronomeSoundManager;
    private final ChordsLibrarySoundManager mChordsLibrarySoundManager;
    private final ApiService mApiService;

    public FeatureManager(MetronomeSoundManager metronomeSoundManager,
                          ChordsLibrarySoundManager chordsLibrarySoundManager, ApiService apiService) {
        mMetronomeSoundManager = metronomeSoundManager;
        mChordsLibrarySoundManager = chordsLibrarySoundManager;
        mApiService = apiService;
    }
}
