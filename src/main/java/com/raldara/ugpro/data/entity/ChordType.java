package com.raldara.ugpro.data.entity;

/**
 * Shell so that the graph compiles; the chords helper (issue 7) replaces it.
 */
public enum ChordType {}
