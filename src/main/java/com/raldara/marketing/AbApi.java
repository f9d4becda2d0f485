package com.raldara.marketing;

/**
 * The A/B test manager's server API; the graph binds MarketingApi to it.
 */
public interface AbApi {
}
