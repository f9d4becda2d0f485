package com.raldara.ugpro.model.chords.fretboard;

/**
 * Shell so that the graph compiles; the chords helper (issue 7) replaces it.
 */
public interface IChordsLibraryController {}
