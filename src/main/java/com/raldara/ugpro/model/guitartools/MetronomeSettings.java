package com.raldara.ugpro.model.guitartools;

/**
 * Shell so that the graph compiles; the metronome helper (issue 4) replaces it.
 */
public class MetronomeSettings {}
