package com.raldara.ugpro.manager.musicglobalstate;

import android.content.Context;

/**
 * Shell so that the graph compiles; its job's issue fills it in.
 */
public class MusicGlobalStateManager implements IMusicGlobalStateManager {

    public MusicGlobalStateManager(Context context) {
    }
}
