package com.raldara.ugpro.model.tuner.brain;

/**
 * Implemented by the brain tuner screen; the headstock view reports a tapped string to it.
 */
public interface IBrainTunerController {

    /**
     * stringIndex is the tapped string as the headstock view reports it.
     */
    void playSound(int stringIndex);
}
