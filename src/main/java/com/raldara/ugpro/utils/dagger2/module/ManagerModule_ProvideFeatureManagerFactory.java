/*
 * Supplies IFeatureManager to Dagger. It pulls a MetronomeSoundManager, a
 * ChordsLibrarySoundManager and an ApiService from the stored providers and passes them to
 * ManagerModule.provideFeatureManager. Each get() resolves all three providers, so requesting the
 * feature manager also forces those three objects to be obtained; the result is then checked for
 * null.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.chords.ChordsLibrarySoundManager;
import com.raldara.ugpro.manager.feature.IFeatureManager;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerModule_ProvideFeatureManagerFactory implements Factory<IFeatureManager> {
  private final ManagerModule module;

  /**
   * Held as a Provider rather than an instance, so the metronome manager is only obtained when
   * get() runs, not at construction.
   */
  private final Provider<MetronomeSoundManager> metronomeSoundManagerProvider;

  private final Provider<ChordsLibrarySoundManager> chordsLibrarySoundManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  public ManagerModule_ProvideFeatureManagerFactory(ManagerModule module, Provider<MetronomeSoundManager> metronomeSoundManagerProvider, Provider<ChordsLibrarySoundManager> chordsLibrarySoundManagerProvider, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.metronomeSoundManagerProvider = metronomeSoundManagerProvider;
    this.chordsLibrarySoundManagerProvider = chordsLibrarySoundManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public IFeatureManager get() {
    // Resolution order is metronome, then chords, then ApiService; a failure in any of them
    // prevents the module method from being called.
    return Preconditions.checkNotNull(module.provideFeatureManager(metronomeSoundManagerProvider.get(), chordsLibrarySoundManagerProvider.get(), apiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ManagerModule_ProvideFeatureManagerFactory create(ManagerModule module, Provider<MetronomeSoundManager> metronomeSoundManagerProvider, Provider<ChordsLibrarySoundManager> chordsLibrarySoundManagerProvider, Provider<ApiService> apiServiceProvider) {
    return new ManagerModule_ProvideFeatureManagerFactory(module, metronomeSoundManagerProvider, chordsLibrarySoundManagerProvider, apiServiceProvider);
  }
}
