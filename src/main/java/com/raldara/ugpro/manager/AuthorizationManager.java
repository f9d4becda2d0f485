/*
 * Keeps three dependencies (API service, account model, tab-sync model) that field injection
 * assigns.
 */
package com.raldara.ugpro.manager;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.mvp.models.AccountModel;
import com.raldara.ugpro.mvp.models.MyTabsSyncModel;

import javax.inject.Inject;

public class AuthorizationManager {

    @Inject
    ApiService apiService;
    @Inject
    AccountModel accountModel;
    @Inject
    MyTabsSyncModel myTabsSyncModel;
}
