package com.raldara.marketing;

/**
 * Has no members; MarketingModule creates the instance the application receives.
 */
public class MarketingManager {
}
