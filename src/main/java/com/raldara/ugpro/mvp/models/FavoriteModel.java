/*
 * Favorite model that the injection graph builds from a TabModel and the ApiService.
 */
package com.raldara.ugpro.mvp.models;

import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Inject;

public class FavoriteModel {

    @Inject
    public FavoriteModel(TabModel tabModel, ApiService apiService) {
    }
}
