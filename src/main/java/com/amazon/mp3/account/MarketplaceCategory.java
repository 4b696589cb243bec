package com.amazon.mp3.account;

/**
 * 3 possible String values in customer home: CLASSIC, ROW, and ROW_PRIME_ONLY
 */
public enum MarketplaceCategory {
    /**
     * Constant names must match the customer home strings exactly.
     */
    CLASSIC, ROW, ROW_PRIME_ONLY
}
