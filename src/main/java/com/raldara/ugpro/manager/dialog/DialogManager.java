package com.raldara.ugpro.manager.dialog;

/**
 * Shell so that the graph compiles; the chromatic helper (issue 6) replaces it.
 */
public class DialogManager {}
