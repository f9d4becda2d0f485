package com.raldara.ugpro.model.tuner.chromatic;

/**
 * Shell so that the graph compiles; the chromatic helper (issue 6) replaces it.
 */
public class ChromaticDialogGenerator {}
