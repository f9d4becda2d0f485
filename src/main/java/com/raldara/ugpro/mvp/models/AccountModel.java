/*
 * Account model built by dependency injection; its @Inject constructor needs the graph to supply
 * the API service, marketing manager, favorite, playlist and sync models, and marketing logic.
 */
package com.raldara.ugpro.mvp.models;

import com.raldara.marketing.MarketingManager;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Inject;

public class AccountModel {

    @Inject
    public AccountModel(ApiService apiService, MarketingManager marketingManager, FavoriteModel favoriteModel,
                        PlaylistModel playlistModel, MyTabsSyncModel myTabsSyncModel,
                        IUgProMarketingLogic ugProMarketingLogic) {
    }
}
