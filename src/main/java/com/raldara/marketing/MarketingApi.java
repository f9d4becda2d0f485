package com.raldara.marketing;

import com.google.gson.Gson;
import com.raldara.ugpro.data.rest.ApiService;

public class MarketingApi implements AbApi {

    private final ApiService mApiService;
    private final Gson mGson;

    public MarketingApi(ApiService apiService, Gson gson) {
        mApiService = apiService;
        mGson = gson;
    }
}
