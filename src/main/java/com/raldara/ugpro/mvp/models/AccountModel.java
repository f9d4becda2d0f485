package com.raldara.ugpro.mvp.models;

import com.raldara.marketing.MarketingManager;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Inject;

public class AccountModel {

    private final ApiService mApiService;
    private final MarketingManager mMarketingManager;
    private final FavoriteModel mFavoriteModel;
    private final PlaylistModel mPlaylistModel;
    private final MyTabsSyncModel mMyTabsSyncModel;
    private final IUgProMarketingLogic mUgProMarketingLogic;

    @Inject
    public AccountModel(ApiService apiService, MarketingManager marketingManager, FavoriteModel favoriteModel,
                        PlaylistModel playlistModel, MyTabsSyncModel myTabsSyncModel,
                        IUgProMarketingLogic ugProMarketingLogic) {
        mApiService = apiService;
        mMarketingManager = marketingManager;
        mFavoriteModel = favoriteModel;
        mPlaylistModel = playlistModel;
        mMyTabsSyncModel = myTabsSyncModel;
        mUgProMarketingLogic = ugProMarketingLogic;
    }
}
