/*
 * Fills the dependency fields of a UGBaseApplication instance and implements Dagger's
 * MembersInjector. The constructor, usually reached through create, stores one javax.inject
 * Provider per field. injectMembers then asks each provider for a value and passes it to the
 * matching static inject method, which assigns it directly onto the instance. The fourteen fields
 * are set in a fixed order, and any static method can also be called on its own to set a single
 * field.
 */
package com.raldara;

import android.content.SharedPreferences;

import com.squareup.picasso.Picasso;
import com.raldara.marketing.MarketingManager;
import com.raldara.ugpro.analytics.AnalyticsEventsCreator;
import com.raldara.ugpro.data.TempDataHolder;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.InitializationManager;
import com.raldara.ugpro.manager.PushNotificationManager;
import com.raldara.ugpro.manager.ReactBundleLoadManager;
import com.raldara.ugpro.mvp.models.AccountModel;
import com.raldara.ugpro.mvp.models.FavoriteModel;
import com.raldara.ugpro.mvp.models.MyTabsSyncModel;
import com.raldara.ugpro.mvp.models.PlaylistModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Its only state is its providers, so one injector can serve any number of application instances.
 * It assigns fields directly, which compiles only because UGBaseApplication is in the same package
 * and those fields are not private.
 */
public final class UGBaseApplication_MembersInjector implements MembersInjector<UGBaseApplication> {
  /**
   * Each provider is final and set once in the constructor. Values are not fetched until
   * injectMembers runs, so building the injector creates none of the dependencies.
   */
  private final Provider<TempDataHolder> dataHolderProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<MyTabsSyncModel> myTabsSyncModelProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  private final Provider<AccountModel> accountModelProvider;

  private final Provider<FavoriteModel> favoriteModelProvider;

  private final Provider<PlaylistModel> playlistModelProvider;

  private final Provider<MarketingManager> marketingManagerProvider;

  private final Provider<AnalyticsEventsCreator> mAnalyticsEventsCreatorProvider;

  private final Provider<InitializationManager> mInitializationManagerProvider;

  private final Provider<ReactBundleLoadManager> mReactBundleLoadManagerProvider;

  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  /**
   * Stores the providers without calling or null-checking them. A null provider fails only later,
   * with a NullPointerException, when injectMembers calls get on it.
   */
  public UGBaseApplication_MembersInjector(Provider<TempDataHolder> dataHolderProvider,
      Provider<Picasso> picassoProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<MyTabsSyncModel> myTabsSyncModelProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider,
      Provider<AccountModel> accountModelProvider, Provider<FavoriteModel> favoriteModelProvider,
      Provider<PlaylistModel> playlistModelProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<AnalyticsEventsCreator> mAnalyticsEventsCreatorProvider,
      Provider<InitializationManager> mInitializationManagerProvider,
      Provider<ReactBundleLoadManager> mReactBundleLoadManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider) {
    this.dataHolderProvider = dataHolderProvider;
    this.picassoProvider = picassoProvider;
    this.preferencesProvider = preferencesProvider;
    this.myTabsSyncModelProvider = myTabsSyncModelProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
    this.accountModelProvider = accountModelProvider;
    this.favoriteModelProvider = favoriteModelProvider;
    this.playlistModelProvider = playlistModelProvider;
    this.marketingManagerProvider = marketingManagerProvider;
    this.mAnalyticsEventsCreatorProvider = mAnalyticsEventsCreatorProvider;
    this.mInitializationManagerProvider = mInitializationManagerProvider;
    this.mReactBundleLoadManagerProvider = mReactBundleLoadManagerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
  }

  /**
   * Passes its arguments to the constructor in the same order. Every parameter has a distinct type
   * argument, so a misordered argument list fails to compile rather than wiring the wrong
   * dependency.
   */
  public static MembersInjector<UGBaseApplication> create(
      Provider<TempDataHolder> dataHolderProvider, Provider<Picasso> picassoProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<MyTabsSyncModel> myTabsSyncModelProvider, Provider<ApiService> apiServiceProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider,
      Provider<AccountModel> accountModelProvider, Provider<FavoriteModel> favoriteModelProvider,
      Provider<PlaylistModel> playlistModelProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<AnalyticsEventsCreator> mAnalyticsEventsCreatorProvider,
      Provider<InitializationManager> mInitializationManagerProvider,
      Provider<ReactBundleLoadManager> mReactBundleLoadManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider) {
    return new UGBaseApplication_MembersInjector(dataHolderProvider, picassoProvider,
        preferencesProvider, myTabsSyncModelProvider, apiServiceProvider,
        mUgProMarketingLogicProvider, accountModelProvider, favoriteModelProvider,
        playlistModelProvider, marketingManagerProvider, mAnalyticsEventsCreatorProvider,
        mInitializationManagerProvider, mReactBundleLoadManagerProvider,
        pushNotificationManagerProvider);
  }

  @Override
  public void injectMembers(UGBaseApplication instance) {
    injectDataHolder(instance, dataHolderProvider.get());
    injectPicasso(instance, picassoProvider.get());
    // The SharedPreferences object is stored as given; which preferences file it refers to is
    // decided by the binding behind preferencesProvider.
    injectPreferences(instance, preferencesProvider.get());
    injectMyTabsSyncModel(instance, myTabsSyncModelProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
    injectAccountModel(instance, accountModelProvider.get());
    injectFavoriteModel(instance, favoriteModelProvider.get());
    injectPlaylistModel(instance, playlistModelProvider.get());
    injectMarketingManager(instance, marketingManagerProvider.get());
    injectMAnalyticsEventsCreator(instance, mAnalyticsEventsCreatorProvider.get());
    injectMInitializationManager(instance, mInitializationManagerProvider.get());
    injectMReactBundleLoadManager(instance, mReactBundleLoadManagerProvider.get());
    injectPushNotificationManager(instance, pushNotificationManagerProvider.get());
  }

  /**
   * Each static inject method assigns exactly one field, with no null check or copy. It overwrites
   * whatever the field held, so calling it again replaces the earlier dependency.
   */
  public static void injectDataHolder(UGBaseApplication instance, TempDataHolder dataHolder) {
    instance.dataHolder = dataHolder;
  }

  public static void injectPicasso(UGBaseApplication instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectPreferences(UGBaseApplication instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMyTabsSyncModel(UGBaseApplication instance,
      MyTabsSyncModel myTabsSyncModel) {
    instance.myTabsSyncModel = myTabsSyncModel;
  }

  public static void injectApiService(UGBaseApplication instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * The field is typed by the IUgProMarketingLogic interface, so any implementation the provider
   * yields is accepted.
   */
  public static void injectMUgProMarketingLogic(UGBaseApplication instance,
      IUgProMarketingLogic mUgProMarketingLogic) {
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }

  public static void injectAccountModel(UGBaseApplication instance, AccountModel accountModel) {
    instance.accountModel = accountModel;
  }

  public static void injectFavoriteModel(UGBaseApplication instance,
      FavoriteModel favoriteModel) {
    instance.favoriteModel = favoriteModel;
  }

  public static void injectPlaylistModel(UGBaseApplication instance,
      PlaylistModel playlistModel) {
    instance.playlistModel = playlistModel;
  }

  public static void injectMarketingManager(UGBaseApplication instance,
      MarketingManager marketingManager) {
    instance.marketingManager = marketingManager;
  }

  public static void injectMAnalyticsEventsCreator(UGBaseApplication instance,
      AnalyticsEventsCreator mAnalyticsEventsCreator) {
    instance.mAnalyticsEventsCreator = mAnalyticsEventsCreator;
  }

  public static void injectMInitializationManager(UGBaseApplication instance,
      InitializationManager mInitializationManager) {
    instance.mInitializationManager = mInitializationManager;
  }

  public static void injectMReactBundleLoadManager(UGBaseApplication instance,
      ReactBundleLoadManager mReactBundleLoadManager) {
    instance.mReactBundleLoadManager = mReactBundleLoadManager;
  }

  public static void injectPushNotificationManager(UGBaseApplication instance,
      PushNotificationManager pushNotificationManager) {
    instance.pushNotificationManager = pushNotificationManager;
  }
}
