/*
 * Implements Dagger's MembersInjector for TabDataModule by keeping one Provider per injected
 * field. injectMembers asks each provider for a value and writes it into the matching
 * package-private field through a static per-field method. Those static methods can also set a
 * single field on their own, and create is a static factory that does the same as the constructor.
 */
package com.raldara.ugpro.react.modules;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.feature.IFeatureManager;
import com.raldara.ugpro.mvp.models.FavoriteModel;
import com.raldara.ugpro.mvp.models.TabModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabDataModule_MembersInjector implements MembersInjector<TabDataModule> {
  private final Provider<IFeatureManager> featureManagerProvider;

  private final Provider<ApiService> mApiServiceProvider;

  private final Provider<TabModel> tabModelProvider;

  private final Provider<FavoriteModel> favoriteModelProvider;

  public TabDataModule_MembersInjector(
      Provider<IFeatureManager> featureManagerProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<TabModel> tabModelProvider,
      Provider<FavoriteModel> favoriteModelProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.mApiServiceProvider = mApiServiceProvider;
    this.tabModelProvider = tabModelProvider;
    this.favoriteModelProvider = favoriteModelProvider;
  }

  public static MembersInjector<TabDataModule> create(
      Provider<IFeatureManager> featureManagerProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<TabModel> tabModelProvider,
      Provider<FavoriteModel> favoriteModelProvider) {
    return new TabDataModule_MembersInjector(featureManagerProvider, mApiServiceProvider, tabModelProvider, favoriteModelProvider);
  }

  @Override
  public void injectMembers(TabDataModule instance) {
    // Fields are set in declaration order, and get() is called on every injection. Whether
    // instances share the same object therefore depends on each provider's scope, not on this
    // class.
    injectFeatureManager(instance, featureManagerProvider.get());
    injectMApiService(instance, mApiServiceProvider.get());
    injectTabModel(instance, tabModelProvider.get());
    injectFavoriteModel(instance, favoriteModelProvider.get());
  }

  public static void injectFeatureManager(TabDataModule instance, IFeatureManager featureManager) {
    // This is a direct field write, which works only because this class is in TabDataModule's
    // package and the field is not private.
    instance.featureManager = featureManager;
  }

  public static void injectMApiService(TabDataModule instance, ApiService mApiService) {
    instance.mApiService = mApiService;
  }

  public static void injectTabModel(TabDataModule instance, TabModel tabModel) {
    instance.tabModel = tabModel;
  }

  public static void injectFavoriteModel(TabDataModule instance, FavoriteModel favoriteModel) {
    instance.favoriteModel = favoriteModel;
  }
}
