package com.raldara.ugpro.mvp.models;

import android.content.Context;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.utils.security.UGLicenseChecker;

public class StatisticModel {

    private final Context mContext;
    private final ApiService mApiService;
    private final UGLicenseChecker mLicenseChecker;

    public StatisticModel(Context context, ApiService apiService, UGLicenseChecker licenseChecker) {
        mContext = context;
        mApiService = apiService;
        mLicenseChecker = licenseChecker;
    }
}
