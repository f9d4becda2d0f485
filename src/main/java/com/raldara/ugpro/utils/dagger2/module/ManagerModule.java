/*
 * Declares Dagger bindings for the sound, tuner, feature, global-state, license and statistics
 * objects, each marked @Singleton so a component keeps one instance of each. The three sound
 * managers take the same Context and SoundPool bindings. provideFeatureManager depends on two of
 * those managers, and provideStatisticModel depends on the license checker, so Dagger has to
 * obtain those first. Context, SoundPool and ApiService are not bound here, so other modules in
 * the component must supply them.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import android.media.SoundPool;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.chords.ChordsLibrarySoundManager;
import com.raldara.ugpro.manager.feature.FeatureManager;
import com.raldara.ugpro.manager.feature.IFeatureManager;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.musicglobalstate.MusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.BrainTunerSoundManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.mvp.models.StatisticModel;
import com.raldara.ugpro.utils.security.UGLicenseChecker;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class ManagerModule {

    @Provides
    @Singleton
    MetronomeSoundManager provideMetronomeSoundManager(Context context, SoundPool soundPool) {
        return new MetronomeSoundManager(context, soundPool);
    }

    @Provides
    @Singleton
    ChordsLibrarySoundManager provideChordsLibrarySoundManager(Context context, SoundPool soundPool) {
        return new ChordsLibrarySoundManager(context, soundPool);
    }

    @Provides
    @Singleton
    IFeatureManager provideFeatureManager(MetronomeSoundManager metronomeSoundManager,
                                          ChordsLibrarySoundManager chordsLibrarySoundManager,
                                          ApiService apiService) {
        return new FeatureManager();
    }

    @Provides
    @Singleton
    BrainTunerSoundManager provideBrainTunerSoundManager(Context context, SoundPool soundPool) {
        return new BrainTunerSoundManager(context, soundPool);
    }

    @Provides
    @Singleton
    IMusicGlobalStateManager provideMusicGlobalStateManager(Context context) {
        return new MusicGlobalStateManager(context);
    }

    @Provides
    @Singleton
    ChromaticTunerManager provideChromaticTunerManager() {
        return new ChromaticTunerManager();
    }

    @Provides
    @Singleton
    UGLicenseChecker provideLicenseChecker(Context context) {
        return new UGLicenseChecker(context);
    }

    @Provides
    @Singleton
    StatisticModel provideStatisticModel(Context context, ApiService apiService, UGLicenseChecker licenseChecker) {
        return new StatisticModel();
    }
}
