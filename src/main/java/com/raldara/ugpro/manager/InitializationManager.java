package com.raldara.ugpro.manager;

import com.raldara.ugpro.data.rest.ApiService;

public class InitializationManager {

    private final ApiService mApiService;

    public InitializationManager(ApiService apiService) {
        mApiService = apiService;
    }
}
