package com.raldara.extasyengine.callback;

/**
 * Narrower callback that only tells whether the engine started.
 */
public interface XtzStateCallback {
    /**
     * @param isSuccess - was initialization made correctly
     */
    void onInitializeFinished(boolean isSuccess);
}
