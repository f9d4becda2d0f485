package com.raldara.ugpro.model.tuner.chromatic.microphone;

/**
 * Shell so that the graph compiles; the chromatic helper (issue 6) replaces it.
 */
public interface IMicrophoneCalibratingController {}
