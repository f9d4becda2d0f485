package com.raldara.ugpro.mvp.models;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyTabsSyncModel {

    private final FavoriteModel mFavoriteModel;
    private final PlaylistModel mPlaylistModel;

    @Inject
    public MyTabsSyncModel(FavoriteModel favoriteModel, PlaylistModel playlistModel) {
        mFavoriteModel = favoriteModel;
        mPlaylistModel = playlistModel;
    }
}
