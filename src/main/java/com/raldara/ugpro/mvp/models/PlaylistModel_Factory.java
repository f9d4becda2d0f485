/*
 * Dagger factory for PlaylistModel. Each get() takes a TabModel and an ApiService from the stored
 * providers and passes them to the constructor. Whether those dependencies are shared depends on
 * the providers, while the PlaylistModel itself is new on every call.
 */
package com.raldara.ugpro.mvp.models;

import com.raldara.ugpro.data.rest.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaylistModel_Factory implements Factory<PlaylistModel> {
  private final Provider<TabModel> tabModelProvider;

  private final Provider<ApiService> apiServiceProvider;

  public PlaylistModel_Factory(Provider<TabModel> tabModelProvider, Provider<ApiService> apiServiceProvider) {
    this.tabModelProvider = tabModelProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PlaylistModel get() {
    return new PlaylistModel(tabModelProvider.get(), apiServiceProvider.get());
  }

  public static PlaylistModel_Factory create(Provider<TabModel> tabModelProvider, Provider<ApiService> apiServiceProvider) {
    return new PlaylistModel_Factory(tabModelProvider, apiServiceProvider);
  }
}
