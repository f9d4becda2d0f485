/*
 * Builds a MetronomeSoundManager for Dagger. Each get() takes a Context and a SoundPool from its
 * providers and calls ManagerModule.provideMetronomeSoundManager with them. A null return becomes
 * a NullPointerException with the quoted message. No instance is stored, so two get() calls make
 * two managers unless the caller caches.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import android.media.SoundPool;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerModule_ProvideMetronomeSoundManagerFactory implements Factory<MetronomeSoundManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SoundPool> soundPoolProvider;

  /**
   * Stores the module and both providers without calling them; nothing is built until get().
   */
  public ManagerModule_ProvideMetronomeSoundManagerFactory(ManagerModule module, Provider<Context> contextProvider, Provider<SoundPool> soundPoolProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.soundPoolProvider = soundPoolProvider;
  }

  @Override
  public MetronomeSoundManager get() {
    return Preconditions.checkNotNull(module.provideMetronomeSoundManager(contextProvider.get(), soundPoolProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ManagerModule_ProvideMetronomeSoundManagerFactory create(ManagerModule module, Provider<Context> contextProvider, Provider<SoundPool> soundPoolProvider) {
    return new ManagerModule_ProvideMetronomeSoundManagerFactory(module, contextProvider, soundPoolProvider);
  }
}
