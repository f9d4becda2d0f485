package com.raldara.ugpro.model.tuner.brain;

/**
 * Shell so that the graph compiles; the brain helper (issue 5) replaces it.
 */
public class BrainTunerLoader {}
