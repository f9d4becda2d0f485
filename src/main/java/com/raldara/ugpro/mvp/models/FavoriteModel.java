package com.raldara.ugpro.mvp.models;

import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Inject;

public class FavoriteModel {

    private final TabModel mTabModel;
    private final ApiService mApiService;

    @Inject
    public FavoriteModel(TabModel tabModel, ApiService apiService) {
        mTabModel = tabModel;
        mApiService = apiService;
    }
}
