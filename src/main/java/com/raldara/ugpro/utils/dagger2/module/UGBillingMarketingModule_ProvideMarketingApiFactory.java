/*
 * Supplies MarketingApi to Dagger. Each get() obtains an ApiService and a Gson from its providers,
 * passes them to UGBillingMarketingModule.provideMarketingApi and rejects a null result with a
 * NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.google.gson.Gson;
import com.raldara.marketing.MarketingApi;
import com.raldara.ugpro.data.rest.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UGBillingMarketingModule_ProvideMarketingApiFactory implements Factory<MarketingApi> {
  private final UGBillingMarketingModule module;

  /**
   * Through ApiService, this factory depends indirectly on the Retrofit builder and user-agent
   * bindings.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public UGBillingMarketingModule_ProvideMarketingApiFactory(UGBillingMarketingModule module, Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MarketingApi get() {
    // ApiService is resolved before Gson; if either provider throws, the module method is not
    // called.
    return Preconditions.checkNotNull(module.provideMarketingApi(apiServiceProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UGBillingMarketingModule_ProvideMarketingApiFactory create(UGBillingMarketingModule module, Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new UGBillingMarketingModule_ProvideMarketingApiFactory(module, apiServiceProvider, gsonProvider);
  }
}
