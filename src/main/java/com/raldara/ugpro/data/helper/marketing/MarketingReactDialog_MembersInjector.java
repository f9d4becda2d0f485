/*
 * Sets a MarketingReactDialog's marketing logic through Dagger's MembersInjector. The constructor
 * and create only store the provider; injectMembers asks it for a value and passes that to the
 * static setter, which writes the field.
 */
package com.raldara.ugpro.data.helper.marketing;

import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketingReactDialog_MembersInjector implements MembersInjector<MarketingReactDialog> {
  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  public MarketingReactDialog_MembersInjector(
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
  }

  public static MembersInjector<MarketingReactDialog> create(
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    return new MarketingReactDialog_MembersInjector(mUgProMarketingLogicProvider);
  }

  @Override
  public void injectMembers(MarketingReactDialog instance) {
    // The provider is asked on every call, so whether dialogs share one logic object depends on
    // the provider.
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
  }

  /**
   * This direct write works only while the field is package-private and this class shares its
   * package.
   */
  public static void injectMUgProMarketingLogic(MarketingReactDialog instance, IUgProMarketingLogic mUgProMarketingLogic) {
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }
}
