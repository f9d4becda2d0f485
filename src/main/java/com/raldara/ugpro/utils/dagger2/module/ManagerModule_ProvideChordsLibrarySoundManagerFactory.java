/*
 * Builds a ChordsLibrarySoundManager for Dagger. Each get() obtains a Context and a SoundPool from
 * its two providers and hands them to ManagerModule.provideChordsLibrarySoundManager. A null
 * result raises a NullPointerException with the quoted message. Nothing is kept between calls, so
 * every get() asks the module again.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import android.media.SoundPool;
import com.raldara.ugpro.manager.chords.ChordsLibrarySoundManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerModule_ProvideChordsLibrarySoundManagerFactory implements Factory<ChordsLibrarySoundManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SoundPool> soundPoolProvider;

  public ManagerModule_ProvideChordsLibrarySoundManagerFactory(ManagerModule module, Provider<Context> contextProvider, Provider<SoundPool> soundPoolProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.soundPoolProvider = soundPoolProvider;
  }

  @Override
  public ChordsLibrarySoundManager get() {
    // If either provider throws, the call stops before the module method runs.
    return Preconditions.checkNotNull(module.provideChordsLibrarySoundManager(contextProvider.get(), soundPoolProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ManagerModule_ProvideChordsLibrarySoundManagerFactory create(ManagerModule module, Provider<Context> contextProvider, Provider<SoundPool> soundPoolProvider) {
    return new ManagerModule_ProvideChordsLibrarySoundManagerFactory(module, contextProvider, soundPoolProvider);
  }
}
