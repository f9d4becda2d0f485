package com.raldara.ugpro.model.tuner.chromatic.orchestra;

/**
 * Shell so that the graph compiles; the chromatic helper (issue 6) replaces it.
 */
public interface IOrchestraTuningController {}
