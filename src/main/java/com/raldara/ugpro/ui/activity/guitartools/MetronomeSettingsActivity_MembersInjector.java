/*
 * Assigns the MetronomeSoundManager field of MetronomeSettingsActivity from a provider, calling
 * get() once for each instance passed to injectMembers.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetronomeSettingsActivity_MembersInjector
    implements MembersInjector<MetronomeSettingsActivity> {
  private final Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider;

  public MetronomeSettingsActivity_MembersInjector(
      Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider) {
    this.mMetronomeSoundManagerProvider = mMetronomeSoundManagerProvider;
  }

  /**
   * Static factory that only wraps the constructor.
   */
  public static MembersInjector<MetronomeSettingsActivity> create(
      Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider) {
    return new MetronomeSettingsActivity_MembersInjector(mMetronomeSoundManagerProvider);
  }

  @Override
  public void injectMembers(MetronomeSettingsActivity instance) {
    injectMMetronomeSoundManager(instance, mMetronomeSoundManagerProvider.get());
  }

  /**
   * Writes the field directly, so it has to stay package-visible.
   */
  public static void injectMMetronomeSoundManager(
      MetronomeSettingsActivity instance, MetronomeSoundManager mMetronomeSoundManager) {
    instance.mMetronomeSoundManager = mMetronomeSoundManager;
  }
}
