/*
 * Supplies ApiService to Dagger. get() obtains a Retrofit.Builder and the user-agent string from
 * its providers, passes them to RetrofitApiModule.provideApiService, then rejects a null result
 * with a NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.raldara.ugpro.data.rest.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RetrofitApiModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final RetrofitApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<String> userAgentProvider;

  public RetrofitApiModule_ProvideApiServiceFactory(RetrofitApiModule module, Provider<Retrofit.Builder> builderProvider, Provider<String> userAgentProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(module.provideApiService(builderProvider.get(), userAgentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitApiModule_ProvideApiServiceFactory create(RetrofitApiModule module, Provider<Retrofit.Builder> builderProvider, Provider<String> userAgentProvider) {
    return new RetrofitApiModule_ProvideApiServiceFactory(module, builderProvider, userAgentProvider);
  }
}
