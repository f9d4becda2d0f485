package com.raldara.ugpro.data.entity;

/**
 * Shell so that the graph compiles; the brain helper (issue 5) replaces it.
 */
public class Tuning {}
