package com.raldara.ugpro.model.guitartools.tunings;

/**
 * Shell so that the graph compiles; the chords helper (issue 7) replaces it.
 */
public class ToolsTuningsDialogGenerator {}
