/*
 * Sync model built from the favorite and playlist models, kept once per component by @Singleton.
 */
package com.raldara.ugpro.mvp.models;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyTabsSyncModel {

    @Inject
    public MyTabsSyncModel(FavoriteModel favoriteModel, PlaylistModel playlistModel) {
    }
}
