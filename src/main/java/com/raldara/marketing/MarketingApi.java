/*
 * Implements AbApi and adds no fields or methods of its own.
 */
package com.raldara.marketing;

public class MarketingApi implements AbApi {
}
