package com.raldara.ugpro.mvp.models;

import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Inject;

public class PlaylistModel {

    private final TabModel mTabModel;
    private final ApiService mApiService;

    @Inject
    public PlaylistModel(TabModel tabModel, ApiService apiService) {
        mTabModel = tabModel;
        mApiService = apiService;
    }
}
