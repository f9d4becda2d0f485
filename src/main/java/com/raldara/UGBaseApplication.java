/*
 * Activates analytics, builds the dependency graph and injects the application's own fields in
 * onCreate. It then exposes the graph through getAppComponent and itself through the static
 * getInstance, and both return null until onCreate has run. The React Native host built here
 * supplies two packages. One of them gets the injected marketing logic, which getPackages reads
 * only when the host builds its instance manager, after injection.
 */
package com.raldara;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.raldara.marketing.MarketingManager;
import com.raldara.react.ads.UGAdsReactPackage;
import com.raldara.ugpro.R;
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
import com.raldara.ugpro.react.UGReactPackage;
import com.raldara.ugpro.utils.dagger2.component.AppComponent;
import com.raldara.ugpro.utils.dagger2.component.DaggerAppComponent;
import com.raldara.ugpro.utils.dagger2.module.AppModule;
import com.squareup.picasso.Picasso;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The application: builds the object graph in onCreate, injects itself and keeps the graph for
 * the activities, fragments and React modules.
 */
public class UGBaseApplication extends Application {

    /**
     * Set at the start of onCreate, so getInstance returns null only before the application has
     * been created.
     */
    private static UGBaseApplication sInstance;

    @Inject
    TempDataHolder dataHolder;
    @Inject
    Picasso picasso;
    @Inject
    public SharedPreferences preferences;
    @Inject
    MyTabsSyncModel myTabsSyncModel;
    @Inject
    ApiService apiService;
    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;
    @Inject
    AccountModel accountModel;
    @Inject
    FavoriteModel favoriteModel;
    @Inject
    PlaylistModel playlistModel;
    @Inject
    MarketingManager marketingManager;
    @Inject
    public AnalyticsEventsCreator mAnalyticsEventsCreator;
    @Inject
    InitializationManager mInitializationManager;
    @Inject
    ReactBundleLoadManager mReactBundleLoadManager;
    @Inject
    PushNotificationManager pushNotificationManager;

    /**
     * Built in onCreate; getAppComponent returns null before that.
     */
    private AppComponent mAppComponent;

    /**
     * Built during construction, when the injected fields are still null, so nothing here may read
     * them eagerly.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // mUgProMarketingLogic is read at this point, when the host asks for its packages, not
            // when the host object is created.
            return Arrays.asList(new UGAdsReactPackage(), new UGReactPackage(mUgProMarketingLogic));
        }
    };

    public static UGBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built, so anything reached during the following steps can
        // already call getInstance.
        sInstance = this;
        // Analytics is activated before the graph is built, with the API key from string
        // resources; AnalyticsEventsCreator reports through this library.
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.metrica_api_key)).build());
        // The graph gets this application through AppModule.
        mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Fills every @Inject field above, running the providers behind them.
        mAppComponent.inject(this);
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    /**
     * True only when the installed app is debuggable.
     */
    public boolean isDebugBuild() {
        // Tests one bit of the flags: if FLAG_DEBUGGABLE is set, the AND leaves that bit non-zero
        // and the result is true; otherwise it is zero and false.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * This is the Pro app, not the Tabs one.
     */
    public boolean isTabs() {
        return false;
    }

    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
