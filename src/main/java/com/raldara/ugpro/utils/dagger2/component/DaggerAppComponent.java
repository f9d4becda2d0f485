/*
 * Assembles the application's Dagger object graph and pushes its objects into classes the platform
 * or React creates, which cannot be built through the graph. A Builder gathers the modules, and
 * only AppModule has no default. The constructor then wires every Provider field once, in
 * initialize. Providers wrapped in DoubleCheck return one shared instance per component; the rest
 * return a new object on every get(). The two inner subcomponents read the outer provider fields
 * directly, so activities, fragments and the application all see the same scoped objects.
 */
package com.raldara.ugpro.utils.dagger2.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;

import com.google.gson.Gson;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.raldara.UGBaseApplication;
import com.raldara.UGBaseApplication_MembersInjector;
import com.raldara.marketing.AbApi;
import com.raldara.marketing.AbManager;
import com.raldara.marketing.MarketingApi;
import com.raldara.marketing.MarketingManager;
import com.raldara.marketing.dagger2.AbModule;
import com.raldara.marketing.dagger2.AbModule_ProvideAbDirectoryNameFactory;
import com.raldara.marketing.dagger2.AbModule_ProvideAbManagerFactory;
import com.raldara.marketing.dagger2.AbModule_ProvideDefaultDirectoryNameFactory;
import com.raldara.marketing.dagger2.MarketingModule;
import com.raldara.marketing.dagger2.MarketingModule_ProvideMarketingManagerFactory;
import com.raldara.ugpro.UGMainActivity;
import com.raldara.ugpro.analytics.AnalyticsEventsCreator;
import com.raldara.ugpro.data.TempDataHolder;
import com.raldara.ugpro.data.TempDataHolder_Factory;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.MarketingReactDialog;
import com.raldara.ugpro.data.helper.marketing.MarketingReactDialog_MembersInjector;
import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.AuthorizationManager;
import com.raldara.ugpro.manager.AuthorizationManager_MembersInjector;
import com.raldara.ugpro.manager.InitializationManager;
import com.raldara.ugpro.manager.PushNotificationManager;
import com.raldara.ugpro.manager.ReactBundleLoadManager;
import com.raldara.ugpro.manager.chords.ChordsLibrarySoundManager;
import com.raldara.ugpro.manager.feature.IFeatureManager;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.BrainTunerSoundManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.mvp.models.AccountModel;
import com.raldara.ugpro.mvp.models.FavoriteModel;
import com.raldara.ugpro.mvp.models.FavoriteModel_Factory;
import com.raldara.ugpro.mvp.models.MyTabsSyncModel;
import com.raldara.ugpro.mvp.models.MyTabsSyncModel_Factory;
import com.raldara.ugpro.mvp.models.PlaylistModel;
import com.raldara.ugpro.mvp.models.PlaylistModel_Factory;
import com.raldara.ugpro.mvp.models.StatisticModel;
import com.raldara.ugpro.mvp.models.TabModel;
import com.raldara.ugpro.mvp.models.TabModel_Factory;
import com.raldara.ugpro.mvp.models.TonebridgeModel;
import com.raldara.ugpro.react.modules.ReactTonebridgeModule;
import com.raldara.ugpro.react.modules.ReactTonebridgeModule_MembersInjector;
import com.raldara.ugpro.react.modules.TabDataModule;
import com.raldara.ugpro.react.modules.TabDataModule_MembersInjector;
import com.raldara.ugpro.ui.activity.DeepLinkOpenActivity;
import com.raldara.ugpro.ui.activity.DeepLinkOpenActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.GoogleAppIndexingTabActivity;
import com.raldara.ugpro.ui.activity.GoogleAppIndexingTabActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.OpenSchemeTabActivity;
import com.raldara.ugpro.ui.activity.OpenSchemeTabActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.StartUpActivity;
import com.raldara.ugpro.ui.activity.StartUpActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.BrainTunerActivity;
import com.raldara.ugpro.ui.activity.guitartools.BrainTunerActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.BrainTunerTabletActivity;
import com.raldara.ugpro.ui.activity.guitartools.BrainTunerTabletActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.ChordsLibraryActivity;
import com.raldara.ugpro.ui.activity.guitartools.ChordsLibraryActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.ChromaticTunerActivity;
import com.raldara.ugpro.ui.activity.guitartools.ChromaticTunerActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.ChromaticTunerTabletActivity;
import com.raldara.ugpro.ui.activity.guitartools.ChromaticTunerTabletActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeActivity;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeSettingsActivity;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeSettingsActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeTabletActivity;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeTabletActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.MicrophoneCalibratingActivity;
import com.raldara.ugpro.ui.activity.guitartools.MicrophoneCalibratingActivity_MembersInjector;
import com.raldara.ugpro.ui.activity.guitartools.OrchestraTuningActivity;
import com.raldara.ugpro.ui.activity.guitartools.OrchestraTuningActivity_MembersInjector;
import com.raldara.ugpro.ui.fragment.tools.metronome.MetronomeFragment;
import com.raldara.ugpro.ui.fragment.tools.metronome.MetronomeFragment_MembersInjector;
import com.raldara.ugpro.ui.fragment.tools.metronome.MetronomeSettingsFragment;
import com.raldara.ugpro.ui.fragment.tools.metronome.MetronomeSettingsFragment_MembersInjector;
import com.raldara.ugpro.ui.fragment.tools.tunings.ToolsTuningsFragment;
import com.raldara.ugpro.ui.fragment.tools.tunings.ToolsTuningsFragment_MembersInjector;
import com.raldara.ugpro.ui.fragment.tuner.brain.HeadStockTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.brain.HeadStockTabletFragment_MembersInjector;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.ChromaticScaleTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.ChromaticScaleTabletFragment_MembersInjector;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.MicrophoneCalibratingTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.MicrophoneCalibratingTabletFragment_MembersInjector;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.OrchestraTuningTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.OrchestraTuningTabletFragment_MembersInjector;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.TapersListFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.TapersListFragment_MembersInjector;
import com.raldara.ugpro.utils.dagger2.module.ActivityModule;
import com.raldara.ugpro.utils.dagger2.module.AppModule;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvideAnalyticsEventsCreatorFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvideApplicationFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvideContextFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvideInitializationManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvidePicassoCacheFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvidePicassoFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvidePreferenceFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvidePushNotificationManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvideReactBundleLoadManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.AppModule_ProvideSoundPoolFactory;
import com.raldara.ugpro.utils.dagger2.module.FragmentModule;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule_ProvideBrainTunerSoundManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule_ProvideChordsLibrarySoundManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule_ProvideChromaticTunerManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule_ProvideFeatureManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule_ProvideLicenseCheckerFactory;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule_ProvideMetronomeSoundManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule_ProvideMusicGlobalStateManagerFactory;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule_ProvideStatisticModelFactory;
import com.raldara.ugpro.utils.dagger2.module.NetworkModule;
import com.raldara.ugpro.utils.dagger2.module.NetworkModule_ProvideGsonFactory;
import com.raldara.ugpro.utils.dagger2.module.RetrofitApiModule;
import com.raldara.ugpro.utils.dagger2.module.RetrofitApiModule_ProvideApiServiceFactory;
import com.raldara.ugpro.utils.dagger2.module.RetrofitApiModule_ProvideBaseBuilderFactory;
import com.raldara.ugpro.utils.dagger2.module.RetrofitApiModule_ProvideUserAgentFactory;
import com.raldara.ugpro.utils.dagger2.module.UGBillingMarketingModule;
import com.raldara.ugpro.utils.dagger2.module.UGBillingMarketingModule_ProvideAbApiFactory;
import com.raldara.ugpro.utils.dagger2.module.UGBillingMarketingModule_ProvideMarketingApiFactory;
import com.raldara.ugpro.utils.dagger2.module.UGBillingMarketingModule_ProvideProMarketingLogicFactory;
import com.raldara.ugpro.utils.security.UGLicenseChecker;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Each instance owns its own DoubleCheck caches. Two components built from two build() calls
 * therefore hold separate copies of every scoped object, even when they share module instances;
 * for example, each gets its own ApiService.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Not wrapped in DoubleCheck, so each get() calls AppModule again. Whether callers receive one
   * Context or several depends only on what that module method returns.
   */
  private Provider<Context> provideContextProvider;
  /**
   * Scoped, and built from the Context and the Picasso LruCache. The cache provider must therefore
   * be assigned before this one in initialize.
   */
  private Provider<TempDataHolder> tempDataHolderProvider;
  private Provider<Picasso> providePicassoProvider;
  private Provider<SharedPreferences> providePreferenceProvider;
  private Provider<Retrofit.Builder> provideBaseBuilderProvider;
  /**
   * Holds a String, like the two directory-name providers below. The compiler cannot tell these
   * apart by type, so only the argument position in each factory call decides which String goes
   * where.
   */
  private Provider<String> provideUserAgentProvider;
  private Provider<ApiService> provideApiServiceProvider;
  /**
   * Together with the next two fields, these are unscoped: every get() builds a fresh model.
   * Inside this class they only feed the MyTabsSyncModel factory. The inject methods call the
   * model constructors directly, which likewise gives a new object each time.
   */
  private Provider<FavoriteModel> favoriteModelProvider;
  private Provider<TabModel> tabModelProvider;
  private Provider<PlaylistModel> playlistModelProvider;
  /**
   * Scoped, so all injected targets share one MyTabsSyncModel. Its FavoriteModel and PlaylistModel
   * come from the unscoped providers above, so they are not the instances placed in the
   * application's own favorite and playlist fields.
   */
  private Provider<MyTabsSyncModel> myTabsSyncModelProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<MarketingApi> provideMarketingApiProvider;
  private Provider<AbApi> provideAbApiProvider;
  /**
   * This field and the next are two String providers for different AbModule methods. Swapping them
   * in the AbManager factory call would still compile but would hand the manager the wrong
   * directory names.
   */
  private Provider<String> provideDefaultDirectoryNameProvider;
  private Provider<String> provideAbDirectoryNameProvider;
  private Provider<AbManager> provideAbManagerProvider;
  private Provider<MarketingManager> provideMarketingManagerProvider;
  /**
   * The last link of the marketing chain: ApiService and Gson feed MarketingApi, which feeds
   * AbApi, AbManager, MarketingManager and finally this logic object, which also takes the Context
   * and TempDataHolder.
   */
  private Provider<IUgProMarketingLogic> provideProMarketingLogicProvider;
  private Provider<UGBaseApplication> provideApplicationProvider;
  private Provider<AnalyticsEventsCreator> provideAnalyticsEventsCreatorProvider;
  private Provider<InitializationManager> provideInitializationManagerProvider;
  private Provider<ReactBundleLoadManager> provideReactBundleLoadManagerProvider;
  private Provider<PushNotificationManager> providePushNotificationManagerProvider;
  /**
   * One scoped SoundPool, passed to the metronome, chords-library and brain-tuner sound managers.
   * All three share it within a component.
   */
  private Provider<SoundPool> provideSoundPoolProvider;
  private Provider<MetronomeSoundManager> provideMetronomeSoundManagerProvider;
  private Provider<ChordsLibrarySoundManager> provideChordsLibrarySoundManagerProvider;
  private Provider<IFeatureManager> provideFeatureManagerProvider;
  private Provider<BrainTunerSoundManager> provideBrainTunerSoundManagerProvider;
  private Provider<IMusicGlobalStateManager> provideMusicGlobalStateManagerProvider;
  private Provider<ChromaticTunerManager> provideChromaticTunerManagerProvider;
  /**
   * Consumed only by the StatisticModel factory, so it is first built when a StatisticModel is
   * first requested.
   */
  private Provider<UGLicenseChecker> provideLicenseCheckerProvider;
  private Provider<StatisticModel> provideStatisticModelProvider;
  /**
   * Declared last but assigned second in initialize, because TempDataHolder's factory needs it.
   * Field order here says nothing about wiring order.
   */
  private Provider<LruCache> providePicassoCacheProvider;

  /**
   * Private: the only way in is Builder.build(), which has already validated and defaulted every
   * module before this runs.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point. Set AppModule at least, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Factories capture the Provider reference held by a field at the moment they are created. Each
   * field must therefore be assigned before any later line passes it on; moving a line above its
   * dependencies would pass null. Nothing here calls get(), so no provided object is created yet.
   */
  private void initialize(final Builder builder) {
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);
    // Assigned before the next line because TempDataHolder_Factory receives it.
    this.providePicassoCacheProvider = DoubleCheck.provider(AppModule_ProvidePicassoCacheFactory.create(builder.appModule));
    this.tempDataHolderProvider = DoubleCheck.provider(TempDataHolder_Factory.create(provideContextProvider, providePicassoCacheProvider));
    this.providePicassoProvider = DoubleCheck.provider(AppModule_ProvidePicassoFactory.create(builder.appModule));
    this.providePreferenceProvider = DoubleCheck.provider(AppModule_ProvidePreferenceFactory.create(builder.appModule));
    // The Retrofit base builder and the user agent must both exist before the ApiService factory
    // below takes them.
    this.provideBaseBuilderProvider = DoubleCheck.provider(RetrofitApiModule_ProvideBaseBuilderFactory.create(builder.retrofitApiModule));
    this.provideUserAgentProvider = DoubleCheck.provider(RetrofitApiModule_ProvideUserAgentFactory.create(builder.retrofitApiModule));
    // ApiService is the most widely shared object. Tab, favorite, playlist, marketing,
    // initialization, push, feature and statistic providers all take it, so it has to be assigned
    // before all of them.
    this.provideApiServiceProvider = DoubleCheck.provider(RetrofitApiModule_ProvideApiServiceFactory.create(builder.retrofitApiModule, provideBaseBuilderProvider, provideUserAgentProvider));
    // TabModel comes first because the favorite and playlist factories on the next two lines both
    // take it.
    this.tabModelProvider = TabModel_Factory.create(provideApiServiceProvider);
    this.favoriteModelProvider = FavoriteModel_Factory.create(tabModelProvider, provideApiServiceProvider);
    this.playlistModelProvider = PlaylistModel_Factory.create(tabModelProvider, provideApiServiceProvider);
    // DoubleCheck makes the sync model a single instance even though both of its inputs are
    // unscoped.
    this.myTabsSyncModelProvider = DoubleCheck.provider(MyTabsSyncModel_Factory.create(favoriteModelProvider, playlistModelProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));
    // Gson is assigned on the line above because MarketingApi needs it alongside ApiService.
    this.provideMarketingApiProvider = DoubleCheck.provider(UGBillingMarketingModule_ProvideMarketingApiFactory.create(builder.uGBillingMarketingModule, provideApiServiceProvider, provideGsonProvider));
    this.provideAbApiProvider = DoubleCheck.provider(UGBillingMarketingModule_ProvideAbApiFactory.create(builder.uGBillingMarketingModule, provideMarketingApiProvider));
    this.provideDefaultDirectoryNameProvider = DoubleCheck.provider(AbModule_ProvideDefaultDirectoryNameFactory.create(builder.abModule));
    this.provideAbDirectoryNameProvider = DoubleCheck.provider(AbModule_ProvideAbDirectoryNameFactory.create(builder.abModule));
    // Takes the Context, AbApi and the default and A/B directory-name Strings, in that order. The
    // two String providers are matched by position only.
    this.provideAbManagerProvider = DoubleCheck.provider(AbModule_ProvideAbManagerFactory.create(builder.abModule, provideContextProvider, provideAbApiProvider, provideDefaultDirectoryNameProvider, provideAbDirectoryNameProvider));
    this.provideMarketingManagerProvider = DoubleCheck.provider(MarketingModule_ProvideMarketingManagerFactory.create(builder.marketingModule, provideContextProvider, provideAbManagerProvider));
    // Needs MarketingManager and TempDataHolder, which are both assigned earlier. This line
    // therefore cannot move above either of them.
    this.provideProMarketingLogicProvider = DoubleCheck.provider(UGBillingMarketingModule_ProvideProMarketingLogicFactory.create(builder.uGBillingMarketingModule, provideContextProvider, provideMarketingManagerProvider, tempDataHolderProvider));
    // The analytics creator on the next line depends on this application provider.
    this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.provideAnalyticsEventsCreatorProvider = DoubleCheck.provider(AppModule_ProvideAnalyticsEventsCreatorFactory.create(builder.appModule, provideApplicationProvider));
    // The initialization manager and the push-notification manager below each receive the shared
    // ApiService provider.
    this.provideInitializationManagerProvider = DoubleCheck.provider(AppModule_ProvideInitializationManagerFactory.create(builder.appModule, provideApiServiceProvider));
    this.provideReactBundleLoadManagerProvider = DoubleCheck.provider(AppModule_ProvideReactBundleLoadManagerFactory.create(builder.appModule));
    this.providePushNotificationManagerProvider = DoubleCheck.provider(AppModule_ProvidePushNotificationManagerFactory.create(builder.appModule, provideApiServiceProvider));
    this.provideSoundPoolProvider = DoubleCheck.provider(AppModule_ProvideSoundPoolFactory.create(builder.appModule));
    // The metronome and chords-library sound managers are built from the Context and the shared
    // SoundPool. They must be assigned before the feature manager, which takes both.
    this.provideMetronomeSoundManagerProvider = DoubleCheck.provider(ManagerModule_ProvideMetronomeSoundManagerFactory.create(builder.managerModule, provideContextProvider, provideSoundPoolProvider));
    this.provideChordsLibrarySoundManagerProvider = DoubleCheck.provider(ManagerModule_ProvideChordsLibrarySoundManagerFactory.create(builder.managerModule, provideContextProvider, provideSoundPoolProvider));
    // The feature manager depends on two sound managers and ApiService. Its first get() may
    // therefore also create those managers.
    this.provideFeatureManagerProvider = DoubleCheck.provider(ManagerModule_ProvideFeatureManagerFactory.create(builder.managerModule, provideMetronomeSoundManagerProvider, provideChordsLibrarySoundManagerProvider, provideApiServiceProvider));
    this.provideBrainTunerSoundManagerProvider = DoubleCheck.provider(ManagerModule_ProvideBrainTunerSoundManagerFactory.create(builder.managerModule, provideContextProvider, provideSoundPoolProvider));
    this.provideMusicGlobalStateManagerProvider = DoubleCheck.provider(ManagerModule_ProvideMusicGlobalStateManagerFactory.create(builder.managerModule, provideContextProvider));
    // The chromatic tuner manager takes no other graph objects, only the module.
    this.provideChromaticTunerManagerProvider = DoubleCheck.provider(ManagerModule_ProvideChromaticTunerManagerFactory.create(builder.managerModule));
    // Assigned before the StatisticModel provider, which takes the license checker, Context and
    // ApiService.
    this.provideLicenseCheckerProvider = DoubleCheck.provider(ManagerModule_ProvideLicenseCheckerFactory.create(builder.managerModule, provideContextProvider));
    this.provideStatisticModelProvider = DoubleCheck.provider(ManagerModule_ProvideStatisticModelFactory.create(builder.managerModule, provideContextProvider, provideApiServiceProvider, provideLicenseCheckerProvider));
  }

  /**
   * Sets every injected field on the application object; the helper's return value is dropped.
   */
  @Override
  public void inject(UGBaseApplication application) {
    injectUGBaseApplication(application);
  }

  /**
   * Gives the dialog only the shared marketing logic.
   */
  @Override
  public void inject(MarketingReactDialog marketingReactDialog) {
    injectMarketingReactDialog(marketingReactDialog);
  }

  /**
   * Fills the React tab-data module with the feature manager, ApiService and fresh model
   * instances.
   */
  @Override
  public void inject(TabDataModule tabDataModule) {
    injectTabDataModule(tabDataModule);
  }

  /**
   * Gives the authorization manager ApiService, a new AccountModel and the shared sync model.
   */
  @Override
  public void inject(AuthorizationManager authorizationManager) {
    injectAuthorizationManager(authorizationManager);
  }

  @Override
  public void inject(ReactTonebridgeModule reactTonebridgeModule) {
    injectReactTonebridgeModule(reactTonebridgeModule);
  }

  /**
   * Each call returns a new subcomponent. Because that inner class reads this component's fields,
   * scoped objects stay shared across all of them.
   */
  @Override
  public ActivityComponent plusActivityComponent(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Same sharing as for activities: each call gives a new subcomponent backed by the same outer
   * providers.
   */
  @Override
  public FragmentComponent plusFragmentComponent(FragmentModule fragmentModule) {
    return new FragmentComponentImpl(fragmentModule);
  }

  /**
   * Each call makes one AccountModel, two FavoriteModels, two PlaylistModels and four TabModels:
   * two of each model inside the AccountModel and two for the standalone fields. All of them reuse
   * one ApiService and the other scoped objects.
   */
  private UGBaseApplication injectUGBaseApplication(UGBaseApplication instance) {
    UGBaseApplication_MembersInjector.injectDataHolder(instance, tempDataHolderProvider.get());
    UGBaseApplication_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    UGBaseApplication_MembersInjector.injectPreferences(instance, providePreferenceProvider.get());
    UGBaseApplication_MembersInjector.injectMyTabsSyncModel(instance, myTabsSyncModelProvider.get());
    UGBaseApplication_MembersInjector.injectApiService(instance, provideApiServiceProvider.get());
    UGBaseApplication_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
    // The AccountModel gets its own FavoriteModel and PlaylistModel, each with its own TabModel.
    // It shares the scoped ApiService, MarketingManager, MyTabsSyncModel and marketing logic with
    // everyone else.
    UGBaseApplication_MembersInjector.injectAccountModel(instance, new AccountModel(provideApiServiceProvider.get(), provideMarketingManagerProvider.get(), new FavoriteModel(new TabModel(provideApiServiceProvider.get()), provideApiServiceProvider.get()), new PlaylistModel(new TabModel(provideApiServiceProvider.get()), provideApiServiceProvider.get()), myTabsSyncModelProvider.get(), provideProMarketingLogicProvider.get()));
    // Not the same FavoriteModel as the one inside accountModel. Changes held in one model object
    // are not seen in the other unless they flow through shared objects such as ApiService.
    UGBaseApplication_MembersInjector.injectFavoriteModel(instance, new FavoriteModel(new TabModel(provideApiServiceProvider.get()), provideApiServiceProvider.get()));
    // Likewise a fresh PlaylistModel with its own TabModel, separate from the one held by
    // accountModel.
    UGBaseApplication_MembersInjector.injectPlaylistModel(instance, new PlaylistModel(new TabModel(provideApiServiceProvider.get()), provideApiServiceProvider.get()));
    UGBaseApplication_MembersInjector.injectMarketingManager(instance, provideMarketingManagerProvider.get());
    UGBaseApplication_MembersInjector.injectMAnalyticsEventsCreator(instance, provideAnalyticsEventsCreatorProvider.get());
    UGBaseApplication_MembersInjector.injectMInitializationManager(instance, provideInitializationManagerProvider.get());
    UGBaseApplication_MembersInjector.injectMReactBundleLoadManager(instance, provideReactBundleLoadManagerProvider.get());
    UGBaseApplication_MembersInjector.injectPushNotificationManager(instance, providePushNotificationManagerProvider.get());
    // Returns the same object it received. The public inject method ignores this value.
    return instance;
  }

  private MarketingReactDialog injectMarketingReactDialog(MarketingReactDialog instance) {
    // Same scoped marketing logic instance as the application and activities receive.
    MarketingReactDialog_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
    return instance;
  }

  /**
   * Injects two TabModels per call: one directly and one inside the FavoriteModel. The two are
   * distinct objects.
   */
  private TabDataModule injectTabDataModule(TabDataModule instance) {
    // The first get() of the feature manager may create the metronome and chords-library sound
    // managers as a side effect.
    TabDataModule_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    TabDataModule_MembersInjector.injectMApiService(instance, provideApiServiceProvider.get());
    TabDataModule_MembersInjector.injectTabModel(instance, new TabModel(provideApiServiceProvider.get()));
    TabDataModule_MembersInjector.injectFavoriteModel(instance, new FavoriteModel(new TabModel(provideApiServiceProvider.get()), provideApiServiceProvider.get()));
    return instance;
  }

  /**
   * This AccountModel is a separate object from the application's. Both hold the same scoped
   * MyTabsSyncModel, which is also set directly on the next-but-one line.
   */
  private AuthorizationManager injectAuthorizationManager(AuthorizationManager instance) {
    AuthorizationManager_MembersInjector.injectApiService(instance, provideApiServiceProvider.get());
    AuthorizationManager_MembersInjector.injectAccountModel(instance, new AccountModel(provideApiServiceProvider.get(), provideMarketingManagerProvider.get(), new FavoriteModel(new TabModel(provideApiServiceProvider.get()), provideApiServiceProvider.get()), new PlaylistModel(new TabModel(provideApiServiceProvider.get()), provideApiServiceProvider.get()), myTabsSyncModelProvider.get(), provideProMarketingLogicProvider.get()));
    AuthorizationManager_MembersInjector.injectMyTabsSyncModel(instance, myTabsSyncModelProvider.get());
    return instance;
  }

  private ReactTonebridgeModule injectReactTonebridgeModule(ReactTonebridgeModule instance) {
    // A new TonebridgeModel is built on every injection. It is not cached anywhere in this
    // component.
    ReactTonebridgeModule_MembersInjector.injectTonebridgeModel(instance, new TonebridgeModel(provideApiServiceProvider.get()));
    return instance;
  }

  /**
   * Collects module instances. Modules left unset are replaced with default instances in build(),
   * except AppModule.
   */
  public static final class Builder {
    /**
     * Required; build() throws if it is still null.
     */
    private AppModule appModule;

    /**
     * Optional, like the five modules after it. When unset, build() creates it with its
     * no-argument constructor.
     */
    private ManagerModule managerModule;

    private NetworkModule networkModule;

    private RetrofitApiModule retrofitApiModule;

    private UGBillingMarketingModule uGBillingMarketingModule;

    private MarketingModule marketingModule;

    private AbModule abModule;

    /**
     * Private, so callers must start from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Validates AppModule first, then defaults the rest. Modules supplied through setters are kept
     * unchanged.
     */
    public AppComponent build() {
      if (appModule == null) {
        // Fails with an IllegalStateException whose message names AppModule's fully qualified
        // class. No component is created.
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Only replaces a missing module; a module set earlier through retrofitApiModule() wins.
      if (retrofitApiModule == null) {
        this.retrofitApiModule = new RetrofitApiModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (uGBillingMarketingModule == null) {
        this.uGBillingMarketingModule = new UGBillingMarketingModule();
      }
      if (abModule == null) {
        this.abModule = new AbModule();
      }
      if (marketingModule == null) {
        this.marketingModule = new MarketingModule();
      }
      if (managerModule == null) {
        this.managerModule = new ManagerModule();
      }
      // Passes the builder itself. Its module fields are read only during initialize, so changing
      // the builder later does not affect this component.
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException on null. Calling a setter twice
     * keeps the last module. Returns the builder for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Null-checked like the other setters; replaces the default ManagerModule.
     */
    public Builder managerModule(ManagerModule managerModule) {
      this.managerModule = Preconditions.checkNotNull(managerModule);
      return this;
    }

    /**
     * Replaces the default NetworkModule, which supplies Gson.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Replaces the default RetrofitApiModule, which supplies the base builder, user agent and
     * ApiService.
     */
    public Builder retrofitApiModule(RetrofitApiModule retrofitApiModule) {
      this.retrofitApiModule = Preconditions.checkNotNull(retrofitApiModule);
      return this;
    }

    /**
     * Replaces the default module behind MarketingApi, AbApi and the marketing logic.
     */
    public Builder uGBillingMarketingModule(UGBillingMarketingModule uGBillingMarketingModule) {
      this.uGBillingMarketingModule = Preconditions.checkNotNull(uGBillingMarketingModule);
      return this;
    }

    /**
     * Replaces the default MarketingModule, which supplies MarketingManager.
     */
    public Builder marketingModule(MarketingModule marketingModule) {
      this.marketingModule = Preconditions.checkNotNull(marketingModule);
      return this;
    }

    /**
     * Replaces the default AbModule, which supplies both directory names and AbManager.
     */
    public Builder abModule(AbModule abModule) {
      this.abModule = Preconditions.checkNotNull(abModule);
      return this;
    }
  }

  /**
   * A non-static inner class, so every injection reads the outer component's provider fields. Its
   * objects are the same ones the application holds.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModule) {
      // Rejects a null module with a NullPointerException when the subcomponent is created.
      this.activityModule = Preconditions.checkNotNull(activityModule);
    }

    @Override
    public void inject(UGMainActivity UGMainActivity) {
    }

    /**
     * The phone and tablet brain-tuner activities receive the same three scoped objects.
     */
    @Override
    public void inject(BrainTunerActivity instance) {
      injectBrainTunerActivity(instance);
    }

    @Override
    public void inject(BrainTunerTabletActivity instance) {
      injectBrainTunerTabletActivity(instance);
    }

    @Override
    public void inject(OrchestraTuningActivity instance) {
      injectOrchestraTuningActivity(instance);
    }

    @Override
    public void inject(MicrophoneCalibratingActivity instance) {
      injectMicrophoneCalibratingActivity(instance);
    }

    @Override
    public void inject(ChromaticTunerActivity instance) {
      injectChromaticTunerActivity(instance);
    }

    @Override
    public void inject(MetronomeActivity instance) {
      injectMetronomeActivity(instance);
    }

    @Override
    public void inject(MetronomeTabletActivity instance) {
      injectMetronomeTabletActivity(instance);
    }

    @Override
    public void inject(MetronomeSettingsActivity instance) {
      injectMetronomeSettingsActivity(instance);
    }

    @Override
    public void inject(ChordsLibraryActivity instance) {
      injectChordsLibraryActivity(instance);
    }

    @Override
    public void inject(StartUpActivity startUpActivity) {
      injectStartUpActivity(startUpActivity);
    }

    @Override
    public void inject(ChromaticTunerTabletActivity chromaticTunerTabletActivity) {
      injectChromaticTunerTabletActivity(chromaticTunerTabletActivity);
    }

    @Override
    public void inject(OpenSchemeTabActivity openSchemeTabActivity) {
      injectOpenSchemeTabActivity(openSchemeTabActivity);
    }

    @Override
    public void inject(DeepLinkOpenActivity instance) {
      injectDeepLinkOpenActivity(instance);
    }

    @Override
    public void inject(GoogleAppIndexingTabActivity instance) {
      injectGoogleAppIndexingTabActivity(instance);
    }

    /**
     * Sound manager, global music state and marketing logic all come from scoped providers.
     * Reopening the activity gets the same instances back.
     */
    private BrainTunerActivity injectBrainTunerActivity(BrainTunerActivity instance) {
      BrainTunerActivity_MembersInjector.injectMBrainTunerManager(instance, provideBrainTunerSoundManagerProvider.get());
      BrainTunerActivity_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      BrainTunerActivity_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
      return instance;
    }

    /**
     * Identical wiring to the phone variant, so both variants share one sound manager.
     */
    private BrainTunerTabletActivity injectBrainTunerTabletActivity(BrainTunerTabletActivity instance) {
      BrainTunerTabletActivity_MembersInjector.injectMBrainTunerManager(instance, provideBrainTunerSoundManagerProvider.get());
      BrainTunerTabletActivity_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      BrainTunerTabletActivity_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
      return instance;
    }

    /**
     * The chromatic tuner manager and global state manager are scoped, so this activity shares
     * them with the other tuner screens and fragments.
     */
    private OrchestraTuningActivity injectOrchestraTuningActivity(OrchestraTuningActivity instance) {
      OrchestraTuningActivity_MembersInjector.injectMChromaticTunerManager(instance, provideChromaticTunerManagerProvider.get());
      OrchestraTuningActivity_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      return instance;
    }

    /**
     * Only the chromatic tuner manager is set here.
     */
    private MicrophoneCalibratingActivity injectMicrophoneCalibratingActivity(MicrophoneCalibratingActivity instance) {
      MicrophoneCalibratingActivity_MembersInjector.injectMChromaticTunerManager(instance, provideChromaticTunerManagerProvider.get());
      return instance;
    }

    /**
     * Gets the same ChromaticTunerManager as the orchestra-tuning and calibration screens, plus
     * the shared state manager and marketing logic.
     */
    private ChromaticTunerActivity injectChromaticTunerActivity(ChromaticTunerActivity instance) {
      ChromaticTunerActivity_MembersInjector.injectMChromaticTunerManager(instance, provideChromaticTunerManagerProvider.get());
      ChromaticTunerActivity_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      ChromaticTunerActivity_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
      return instance;
    }

    /**
     * The metronome sound manager is the same instance that the feature manager and the metronome
     * fragments hold.
     */
    private MetronomeActivity injectMetronomeActivity(MetronomeActivity instance) {
      MetronomeActivity_MembersInjector.injectMMetronomeSoundManager(instance, provideMetronomeSoundManagerProvider.get());
      MetronomeActivity_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
      return instance;
    }

    /**
     * Same wiring as the phone metronome activity.
     */
    private MetronomeTabletActivity injectMetronomeTabletActivity(MetronomeTabletActivity instance) {
      MetronomeTabletActivity_MembersInjector.injectMMetronomeSoundManager(instance, provideMetronomeSoundManagerProvider.get());
      MetronomeTabletActivity_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
      return instance;
    }

    /**
     * Shares the metronome sound manager with the metronome activities, so settings changed
     * through it are seen by them.
     */
    private MetronomeSettingsActivity injectMetronomeSettingsActivity(MetronomeSettingsActivity instance) {
      MetronomeSettingsActivity_MembersInjector.injectMMetronomeSoundManager(instance, provideMetronomeSoundManagerProvider.get());
      return instance;
    }

    /**
     * The chords-library sound manager also backs the feature manager; this activity gets that
     * same instance.
     */
    private ChordsLibraryActivity injectChordsLibraryActivity(ChordsLibraryActivity instance) {
      ChordsLibraryActivity_MembersInjector.injectMChordsLibrarySoundManager(instance, provideChordsLibrarySoundManagerProvider.get());
      ChordsLibraryActivity_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      ChordsLibraryActivity_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
      return instance;
    }

    /**
     * Requesting the StatisticModel for the first time here also creates the license checker it
     * depends on.
     */
    private StartUpActivity injectStartUpActivity(StartUpActivity instance) {
      StartUpActivity_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
      StartUpActivity_MembersInjector.injectMStatisticModel(instance, provideStatisticModelProvider.get());
      // Same MarketingManager instance that the application and the marketing logic chain use.
      StartUpActivity_MembersInjector.injectMMarketingManager(instance, provideMarketingManagerProvider.get());
      StartUpActivity_MembersInjector.injectMReactBundleLoadManager(instance, provideReactBundleLoadManagerProvider.get());
      return instance;
    }

    /**
     * Receives only the marketing logic from this component.
     */
    private ChromaticTunerTabletActivity injectChromaticTunerTabletActivity(ChromaticTunerTabletActivity instance) {
      ChromaticTunerTabletActivity_MembersInjector.injectMUgProMarketingLogic(instance, provideProMarketingLogicProvider.get());
      return instance;
    }

    private OpenSchemeTabActivity injectOpenSchemeTabActivity(OpenSchemeTabActivity instance) {
      // A new TabModel on every injection, built over the shared ApiService.
      OpenSchemeTabActivity_MembersInjector.injectMTabModel(instance, new TabModel(provideApiServiceProvider.get()));
      return instance;
    }

    private DeepLinkOpenActivity injectDeepLinkOpenActivity(DeepLinkOpenActivity instance) {
      // Only the shared ApiService is injected.
      DeepLinkOpenActivity_MembersInjector.injectMApiService(instance, provideApiServiceProvider.get());
      return instance;
    }

    private GoogleAppIndexingTabActivity injectGoogleAppIndexingTabActivity(GoogleAppIndexingTabActivity instance) {
      // As with the scheme-link activity, each injection builds its own TabModel.
      GoogleAppIndexingTabActivity_MembersInjector.injectMTabModel(instance, new TabModel(provideApiServiceProvider.get()));
      return instance;
    }
  }

  /**
   * Also an inner class over the outer providers, so fragments share scoped managers with
   * activities and the application.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    private final FragmentModule fragmentModule;

    private FragmentComponentImpl(FragmentModule fragmentModule) {
      // Rejects a null module with a NullPointerException.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
    }

    @Override
    public void inject(HeadStockTabletFragment instance) {
      injectHeadStockTabletFragment(instance);
    }

    @Override
    public void inject(ToolsTuningsFragment instance) {
      injectToolsTuningsFragment(instance);
    }

    @Override
    public void inject(OrchestraTuningTabletFragment instance) {
      injectOrchestraTuningTabletFragment(instance);
    }

    @Override
    public void inject(MicrophoneCalibratingTabletFragment instance) {
      injectMicrophoneCalibratingTabletFragment(instance);
    }

    @Override
    public void inject(ChromaticScaleTabletFragment instance) {
      injectChromaticScaleTabletFragment(instance);
    }

    @Override
    public void inject(TapersListFragment instance) {
      injectTapersListFragment(instance);
    }

    @Override
    public void inject(MetronomeSettingsFragment instance) {
      injectMetronomeSettingsFragment(instance);
    }

    @Override
    public void inject(MetronomeFragment instance) {
      injectMetronomeFragment(instance);
    }

    /**
     * The state manager is the one the tablet brain-tuner activity also receives.
     */
    private HeadStockTabletFragment injectHeadStockTabletFragment(HeadStockTabletFragment instance) {
      HeadStockTabletFragment_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      return instance;
    }

    /**
     * Shares the global music state manager with every tuner screen.
     */
    private ToolsTuningsFragment injectToolsTuningsFragment(ToolsTuningsFragment instance) {
      ToolsTuningsFragment_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      return instance;
    }

    /**
     * Both managers are scoped, so this fragment and the orchestra-tuning activity operate on the
     * same objects.
     */
    private OrchestraTuningTabletFragment injectOrchestraTuningTabletFragment(OrchestraTuningTabletFragment instance) {
      OrchestraTuningTabletFragment_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      OrchestraTuningTabletFragment_MembersInjector.injectMChromaticTunerManager(instance, provideChromaticTunerManagerProvider.get());
      return instance;
    }

    /**
     * Same ChromaticTunerManager as the microphone-calibrating activity.
     */
    private MicrophoneCalibratingTabletFragment injectMicrophoneCalibratingTabletFragment(MicrophoneCalibratingTabletFragment instance) {
      MicrophoneCalibratingTabletFragment_MembersInjector.injectMChromaticTunerManager(instance, provideChromaticTunerManagerProvider.get());
      return instance;
    }

    /**
     * Gets the same pair of managers as the orchestra-tuning tablet fragment.
     */
    private ChromaticScaleTabletFragment injectChromaticScaleTabletFragment(ChromaticScaleTabletFragment instance) {
      ChromaticScaleTabletFragment_MembersInjector.injectMMusicGlobalStateManager(instance, provideMusicGlobalStateManagerProvider.get());
      ChromaticScaleTabletFragment_MembersInjector.injectMChromaticTunerManager(instance, provideChromaticTunerManagerProvider.get());
      return instance;
    }

    /**
     * Only the shared chromatic tuner manager is injected.
     */
    private TapersListFragment injectTapersListFragment(TapersListFragment instance) {
      TapersListFragment_MembersInjector.injectMChromaticTunerManager(instance, provideChromaticTunerManagerProvider.get());
      return instance;
    }

    /**
     * The settings fragment and the metronome fragment below get one shared sound manager, so a
     * setting made here reaches playback.
     */
    private MetronomeSettingsFragment injectMetronomeSettingsFragment(MetronomeSettingsFragment instance) {
      MetronomeSettingsFragment_MembersInjector.injectMMetronomeSoundManager(instance, provideMetronomeSoundManagerProvider.get());
      return instance;
    }

    /**
     * Same metronome sound manager as the metronome activities and the feature manager.
     */
    private MetronomeFragment injectMetronomeFragment(MetronomeFragment instance) {
      MetronomeFragment_MembersInjector.injectMMetronomeSoundManager(instance, provideMetronomeSoundManagerProvider.get());
      return instance;
    }
  }
}
