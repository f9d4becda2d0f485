package com.raldara.ugpro.model.guitartools.io.keys;

/**
 * Shell so that the graph compiles; the metronome helper (issue 4) replaces it.
 */
public class MetronomeSettingsMapKeys {}
