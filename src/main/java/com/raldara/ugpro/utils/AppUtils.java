package com.raldara.ugpro.utils;

/**
 * Shell so that the graph compiles; the lib helper (issue 8) replaces it.
 */
public class AppUtils {}
