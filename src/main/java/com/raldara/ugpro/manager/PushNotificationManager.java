package com.raldara.ugpro.manager;

import com.raldara.ugpro.data.rest.ApiService;

public class PushNotificationManager {

    private final ApiService mApiService;

    public PushNotificationManager(ApiService apiService) {
        mApiService = apiService;
    }
}
