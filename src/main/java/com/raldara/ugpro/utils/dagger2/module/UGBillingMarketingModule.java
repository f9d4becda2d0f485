/*
 * Declares @Singleton Dagger bindings for the marketing API, the A/B API and the pro marketing
 * logic. provideAbApi returns the same MarketingApi it receives, so within one component AbApi and
 * MarketingApi resolve to one object.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;

import com.google.gson.Gson;
import com.raldara.marketing.AbApi;
import com.raldara.marketing.MarketingApi;
import com.raldara.marketing.MarketingManager;
import com.raldara.ugpro.data.TempDataHolder;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.UgProMarketingLogic;
import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class UGBillingMarketingModule {

    @Provides
    @Singleton
    MarketingApi provideMarketingApi(ApiService apiService, Gson gson) {
        return new MarketingApi();
    }

    @Provides
    @Singleton
    AbApi provideAbApi(MarketingApi marketingApi) {
        return marketingApi;
    }

    @Provides
    @Singleton
    IUgProMarketingLogic provideProMarketingLogic(Context context, MarketingManager marketingManager,
                                                  TempDataHolder tempDataHolder) {
        return new UgProMarketingLogic();
    }
}
