package com.raldara.ugpro.model.guitartools.metronome;

/**
 * Shell so that the graph compiles; the metronome helper (issue 4) replaces it.
 */
public interface IMetronomeSettingsController {}
