/*
 * Fills the two injected fields of MetronomeActivity from providers. injectMembers calls get() on
 * each provider for every instance passed in, then assigns the results through the static inject
 * methods. These methods write the fields directly, so the fields must stay non-private and in
 * this package.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetronomeActivity_MembersInjector
    implements MembersInjector<MetronomeActivity> {
  /**
   * get() on this provider runs once per injectMembers call.
   */
  private final Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider;

  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  public MetronomeActivity_MembersInjector(
      Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    this.mMetronomeSoundManagerProvider = mMetronomeSoundManagerProvider;
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
  }

  /**
   * Static factory that only wraps the constructor.
   */
  public static MembersInjector<MetronomeActivity> create(
      Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    return new MetronomeActivity_MembersInjector(
        mMetronomeSoundManagerProvider, mUgProMarketingLogicProvider);
  }

  @Override
  public void injectMembers(MetronomeActivity instance) {
    injectMMetronomeSoundManager(instance, mMetronomeSoundManagerProvider.get());
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
  }

  /**
   * Usable on its own to set one field without touching the other.
   */
  public static void injectMMetronomeSoundManager(
      MetronomeActivity instance, MetronomeSoundManager mMetronomeSoundManager) {
    instance.mMetronomeSoundManager = mMetronomeSoundManager;
  }

  public static void injectMUgProMarketingLogic(
      MetronomeActivity instance, IUgProMarketingLogic mUgProMarketingLogic) {
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }
}
