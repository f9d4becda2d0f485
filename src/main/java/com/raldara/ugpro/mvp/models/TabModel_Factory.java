/*
 * Dagger factory for TabModel. create() wraps an ApiService provider, and each get() asks it for a
 * service and builds a new TabModel.
 */
package com.raldara.ugpro.mvp.models;

import com.raldara.ugpro.data.rest.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TabModel_Factory implements Factory<TabModel> {
  private final Provider<ApiService> apiServiceProvider;

  public TabModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public TabModel get() {
    return new TabModel(apiServiceProvider.get());
  }

  public static TabModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new TabModel_Factory(apiServiceProvider);
  }
}
