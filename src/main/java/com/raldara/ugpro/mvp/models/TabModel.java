/*
 * Tab model that the injection graph builds from the ApiService alone.
 */
package com.raldara.ugpro.mvp.models;

import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Inject;

public class TabModel {

    @Inject
    public TabModel(ApiService apiService) {
    }
}
