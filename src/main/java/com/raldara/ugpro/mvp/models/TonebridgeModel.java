package com.raldara.ugpro.mvp.models;

import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Inject;

public class TonebridgeModel {

    private final ApiService mApiService;

    @Inject
    public TonebridgeModel(ApiService apiService) {
        mApiService = apiService;
    }
}
