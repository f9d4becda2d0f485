package com.raldara.ugpro.manager.tuner;

/**
 * Shell so that the graph compiles; its job's issue fills it in.
 */
public class ChromaticTunerManager {

    public ChromaticTunerManager() {
    }

    public interface IChromaticTunerManagerListener {
    }
}
