package com.raldara.ugpro.ui.view.tools.tuner;

/**
 * Shell so that the graph compiles; the chromatic helper (issue 6) replaces it.
 */
public class MicrophoneCalibratingView {}
