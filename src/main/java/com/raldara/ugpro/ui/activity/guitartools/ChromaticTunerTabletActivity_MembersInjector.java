/*
 * Fills ChromaticTunerTabletActivity's single marketing-logic field. injectMembers takes a value
 * from the stored provider and passes it to the static injectMUgProMarketingLogic, which writes
 * the package-private field. create is a static factory equal to the constructor.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChromaticTunerTabletActivity_MembersInjector implements MembersInjector<ChromaticTunerTabletActivity> {
  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  public ChromaticTunerTabletActivity_MembersInjector(
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
  }

  public static MembersInjector<ChromaticTunerTabletActivity> create(
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    return new ChromaticTunerTabletActivity_MembersInjector(mUgProMarketingLogicProvider);
  }

  @Override
  public void injectMembers(ChromaticTunerTabletActivity instance) {
    // This must run before onCreate uses mUgProMarketingLogic, or that call would find the field
    // unset.
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
  }

  public static void injectMUgProMarketingLogic(ChromaticTunerTabletActivity instance, IUgProMarketingLogic mUgProMarketingLogic) {
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }
}
