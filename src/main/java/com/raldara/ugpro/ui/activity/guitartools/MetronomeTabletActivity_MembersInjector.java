/*
 * Dagger members injector for MetronomeTabletActivity. It holds one provider per injected field.
 * On injectMembers it pulls a value from each provider and writes it straight into the activity's
 * package-visible fields. The static inject methods do the per-field assignment and can also be
 * called on their own, while create only wraps the constructor.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetronomeTabletActivity_MembersInjector implements MembersInjector<MetronomeTabletActivity> {
  private final Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider;

  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  public MetronomeTabletActivity_MembersInjector(Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider, Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {  
    this.mMetronomeSoundManagerProvider = mMetronomeSoundManagerProvider;
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
  }

  public static MembersInjector<MetronomeTabletActivity> create(Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider, Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {  
      return new MetronomeTabletActivity_MembersInjector(mMetronomeSoundManagerProvider, mUgProMarketingLogicProvider);
  }

  /**
   * Calls get on each provider on every injection, so whether the activity receives a shared or a
   * new instance depends on how each provider is bound.
   */
  @Override
  public void injectMembers(MetronomeTabletActivity instance) {  
    injectMMetronomeSoundManager(instance, mMetronomeSoundManagerProvider.get());
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
  }

  public static void injectMMetronomeSoundManager(MetronomeTabletActivity instance, MetronomeSoundManager mMetronomeSoundManager) {  
    instance.mMetronomeSoundManager = mMetronomeSoundManager;
  }

  public static void injectMUgProMarketingLogic(MetronomeTabletActivity instance, IUgProMarketingLogic mUgProMarketingLogic) {  
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }
}
