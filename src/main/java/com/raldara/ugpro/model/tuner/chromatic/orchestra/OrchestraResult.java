package com.raldara.ugpro.model.tuner.chromatic.orchestra;

/**
 * A base frequency taken for the orchestra's reference note and its deviation in cents from the
 * standard pitch of that note (A4 = 440 Hz).
 */
public class OrchestraResult {

    public float frequency;
    /**
     * Lies within ±100 when produced by OrchestraResultModifyer.modify.
     */
    public float cents;
}
