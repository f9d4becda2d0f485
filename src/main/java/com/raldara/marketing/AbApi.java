package com.raldara.marketing;

/**
 * The server calls the A/B test manager makes.
 */
public interface AbApi {
}
