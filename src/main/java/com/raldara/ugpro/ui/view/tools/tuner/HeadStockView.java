package com.raldara.ugpro.ui.view.tools.tuner;

/**
 * Shell so that the graph compiles; the brain helper (issue 5) replaces it.
 */
public class HeadStockView {}
