package com.amazon.mp3.account;

/**
 * Premium subscription tiers a user can have. Possible String values for customer home
 * are: PRIME, UNLIMITED_INDIVIDUAL, UNLIMITED_FAMILY, and ECHO_HOME
 */
public enum SubscriptionTier {
    /**
     * Constant names must match the customer home strings exactly.
     */
    PRIME, UNLIMITED_INDIVIDUAL, UNLIMITED_FAMILY, ECHO_HOME
}
