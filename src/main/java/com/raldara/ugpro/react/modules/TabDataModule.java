/*
 * Exposes a React Native native module named TabDataModule. Its feature manager, API service, tab
 * model and favorite model are filled in from the application's component inside the constructor,
 * so they are set before any other method of the module runs.
 */
package com.raldara.ugpro.react.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.feature.IFeatureManager;
import com.raldara.ugpro.mvp.models.FavoriteModel;
import com.raldara.ugpro.mvp.models.TabModel;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class TabDataModule extends ReactContextBaseJavaModule {

    @Inject
    IFeatureManager featureManager;
    @Inject
    ApiService mApiService;
    @Inject
    TabModel tabModel;
    @Inject
    FavoriteModel favoriteModel;

    public TabDataModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        UGBaseApplication.getInstance().getAppComponent().inject(this);
    }

    @Nonnull
    @Override
    public String getName() {
        // React Native registers the module under this string, and JavaScript looks it up by the
        // same name, so renaming it breaks those calls.
        return "TabDataModule";
    }
}
