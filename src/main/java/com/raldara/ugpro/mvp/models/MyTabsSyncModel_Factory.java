/*
 * Dagger factory for MyTabsSyncModel. get() itself builds a new model from the FavoriteModel and
 * PlaylistModel providers on every call. Dagger keeps the single @Singleton instance by wrapping
 * this factory in a caching provider.
 */
package com.raldara.ugpro.mvp.models;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyTabsSyncModel_Factory implements Factory<MyTabsSyncModel> {
  private final Provider<FavoriteModel> favoriteModelProvider;

  private final Provider<PlaylistModel> playlistModelProvider;

  public MyTabsSyncModel_Factory(Provider<FavoriteModel> favoriteModelProvider, Provider<PlaylistModel> playlistModelProvider) {
    this.favoriteModelProvider = favoriteModelProvider;
    this.playlistModelProvider = playlistModelProvider;
  }

  @Override
  public MyTabsSyncModel get() {
    return new MyTabsSyncModel(favoriteModelProvider.get(), playlistModelProvider.get());
  }

  public static MyTabsSyncModel_Factory create(Provider<FavoriteModel> favoriteModelProvider, Provider<PlaylistModel> playlistModelProvider) {
    return new MyTabsSyncModel_Factory(favoriteModelProvider, playlistModelProvider);
  }
}
