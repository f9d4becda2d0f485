/*
 * Supplies IUgProMarketingLogic to Dagger by obtaining a Context, a MarketingManager and a
 * TempDataHolder from its providers and passing them to
 * UGBillingMarketingModule.provideProMarketingLogic. The result is returned under the interface
 * type after a null check that throws NullPointerException with the quoted message. Nothing is
 * cached here; each get() resolves all three providers again.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import com.raldara.marketing.MarketingManager;
import com.raldara.ugpro.data.TempDataHolder;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UGBillingMarketingModule_ProvideProMarketingLogicFactory implements Factory<IUgProMarketingLogic> {
  private final UGBillingMarketingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MarketingManager> marketingManagerProvider;

  private final Provider<TempDataHolder> tempDataHolderProvider;

  /**
   * Only stores the module and the three providers; none of them is called until get().
   */
  public UGBillingMarketingModule_ProvideProMarketingLogicFactory(UGBillingMarketingModule module, Provider<Context> contextProvider, Provider<MarketingManager> marketingManagerProvider, Provider<TempDataHolder> tempDataHolderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.marketingManagerProvider = marketingManagerProvider;
    this.tempDataHolderProvider = tempDataHolderProvider;
  }

  @Override
  public IUgProMarketingLogic get() {
    // Resolution order is Context, MarketingManager, TempDataHolder, matching the module method's
    // parameter order.
    return Preconditions.checkNotNull(module.provideProMarketingLogic(contextProvider.get(), marketingManagerProvider.get(), tempDataHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UGBillingMarketingModule_ProvideProMarketingLogicFactory create(UGBillingMarketingModule module, Provider<Context> contextProvider, Provider<MarketingManager> marketingManagerProvider, Provider<TempDataHolder> tempDataHolderProvider) {
    return new UGBillingMarketingModule_ProvideProMarketingLogicFactory(module, contextProvider, marketingManagerProvider, tempDataHolderProvider);
  }
}
