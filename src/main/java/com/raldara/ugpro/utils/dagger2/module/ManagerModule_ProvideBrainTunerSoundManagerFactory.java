/*
 * Builds a BrainTunerSoundManager for Dagger. Each get() pulls a Context and a SoundPool from the
 * stored providers and passes them to ManagerModule.provideBrainTunerSoundManager, and fails with
 * a NullPointerException if that returns null. Instances are not cached here, so repeated get()
 * calls create new managers unless the caller wraps this factory.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import android.media.SoundPool;
import com.raldara.ugpro.manager.tuner.BrainTunerSoundManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerModule_ProvideBrainTunerSoundManagerFactory implements Factory<BrainTunerSoundManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SoundPool> soundPoolProvider;

  public ManagerModule_ProvideBrainTunerSoundManagerFactory(ManagerModule module, Provider<Context> contextProvider, Provider<SoundPool> soundPoolProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.soundPoolProvider = soundPoolProvider;
  }

  @Override
  public BrainTunerSoundManager get() {
    // Java evaluates arguments left to right, so the Context provider runs before the SoundPool
    // provider.
    return Preconditions.checkNotNull(module.provideBrainTunerSoundManager(contextProvider.get(), soundPoolProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ManagerModule_ProvideBrainTunerSoundManagerFactory create(ManagerModule module, Provider<Context> contextProvider, Provider<SoundPool> soundPoolProvider) {
    return new ManagerModule_ProvideBrainTunerSoundManagerFactory(module, contextProvider, soundPoolProvider);
  }
}
