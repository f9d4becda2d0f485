/*
 * Dagger factory for FavoriteModel. Each get() takes a TabModel and an ApiService from the stored
 * providers and passes them to the constructor. Whether those dependencies are shared depends on
 * the providers, while the FavoriteModel itself is new on every call.
 */
package com.raldara.ugpro.mvp.models;

import com.raldara.ugpro.data.rest.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FavoriteModel_Factory implements Factory<FavoriteModel> {
  private final Provider<TabModel> tabModelProvider;

  private final Provider<ApiService> apiServiceProvider;

  public FavoriteModel_Factory(Provider<TabModel> tabModelProvider, Provider<ApiService> apiServiceProvider) {
    this.tabModelProvider = tabModelProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FavoriteModel get() {
    return new FavoriteModel(tabModelProvider.get(), apiServiceProvider.get());
  }

  public static FavoriteModel_Factory create(Provider<TabModel> tabModelProvider, Provider<ApiService> apiServiceProvider) {
    return new FavoriteModel_Factory(tabModelProvider, apiServiceProvider);
  }
}
