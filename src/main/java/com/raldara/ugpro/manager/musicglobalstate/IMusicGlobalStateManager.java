package com.raldara.ugpro.manager.musicglobalstate;

/**
 * Shell so that the graph compiles; its job's issue fills it in.
 */
public interface IMusicGlobalStateManager {

    interface StateListener {
    }
}
