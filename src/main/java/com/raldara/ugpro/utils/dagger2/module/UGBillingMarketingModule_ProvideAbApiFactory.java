/*
 * Supplies AbApi to Dagger by taking a MarketingApi from its provider and passing it to
 * UGBillingMarketingModule.provideAbApi. That method returns the same object, so the AbApi handed
 * out is whatever the MarketingApi provider gives.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.raldara.marketing.AbApi;
import com.raldara.marketing.MarketingApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UGBillingMarketingModule_ProvideAbApiFactory implements Factory<AbApi> {
  private final UGBillingMarketingModule module;

  private final Provider<MarketingApi> marketingApiProvider;

  public UGBillingMarketingModule_ProvideAbApiFactory(UGBillingMarketingModule module, Provider<MarketingApi> marketingApiProvider) {
    this.module = module;
    this.marketingApiProvider = marketingApiProvider;
  }

  @Override
  public AbApi get() {
    // A null MarketingApi passes straight through the module and is caught here by checkNotNull.
    return Preconditions.checkNotNull(module.provideAbApi(marketingApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UGBillingMarketingModule_ProvideAbApiFactory create(UGBillingMarketingModule module, Provider<MarketingApi> marketingApiProvider) {
    return new UGBillingMarketingModule_ProvideAbApiFactory(module, marketingApiProvider);
  }
}
