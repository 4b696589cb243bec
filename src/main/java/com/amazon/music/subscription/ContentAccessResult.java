package com.amazon.music.subscription;

import org.apache.commons.lang3.Validate;

/**
 * Object which stores whether access to content is granted,
 * and if not the reason why access is denied.
 */
public final class ContentAccessResult {
    /**
     * Enum which stores the list of possible denial reasons for a {@link ContentAccessResult}
     */
    public enum Reason {
        /**
         * The user has access, the default case. A denied reason does not apply.
         */
        HAS_ACCESS,
        /**
         * Failure reason indicating that account is locked
         */
        ACCOUNT_LOCKED,
        /**
         * Failure reason indicating that account is not verified
         */
        ACCOUNT_NOT_VERIFIED,
        /**
         * Failure reason indicating that the user has not accepted the latest Terms of Use agreements
         */
        TERMS_OF_USE_NOT_ACCEPTED,
        /**
         * Failure reason indicating that the user is not authorized for the device
         */
        DEVICE_NOT_AUTHORIZED,
        /**
         * Failure reason indicating that the user is not authorized as a Prime device
         */
        DEVICE_NOT_PRIME_AUTHORIZED,
        /**
         * Failure reason indicating that the marketplace is not supported
         */
        MARKETPLACE_NOT_SUPPORTED,
        /**
         * Failure reason indicating that the user has a home Unlimited subscription
         */
        CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION,
        /**
         * Failure reason indicating that the customer has no Unlimited subscription
         */
        CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION,

        /**
         * Failure Reason indicating that the customer has no SonicRush subscription
         */
        CUSTOMER_HAS_NO_SONIC_RUSH_SUBSCRIPTION,

        /**
         * Failure Reason indicating that the customer has no PRIME subscription
         */
        CUSTOMER_HAS_NO_PRIME_SUBSCRIPTION,

        /**
         * Failure Reason indicating that the customer has no NIGHTWING subscription
         */
        CUSTOMER_HAS_NO_NIGHTWING_SUBSCRIPTION,

        /**
         * Nightwing is only available to users with select tiers
         */
        NIGHTWING_TIER_RESTRICTIONS,
        /**
         * The user data is not ready yet.
         */
        CUSTOMER_DATA_NOT_READY,

        /**
         * Customer account is not created
         */
        ACCOUNT_NOT_CREATED,

        /**
         * Account state is invalid
         */
        ACCOUNT_INVALID,

        /**
         * BOP is only available to users with select tiers
         */
        BOP_TIER_RESTRICTIONS
    }
    private final boolean accessible;
    private final Reason reason;

    private ContentAccessResult(final boolean accessible, final Reason reason) {
        this.accessible = accessible;
        this.reason = reason;
    }

    /**
     * @param reason The reason access is denied. Must not be null.
     * @return an instance of {@link ContentAccessResult}
     */
    static ContentAccessResult failedContentAccessResult(final Reason reason) {
        // A denial must always carry a reason; HAS_ACCESS is not rejected here.
        Validate.notNull(reason, "reason must not be null");
        return new ContentAccessResult(false, reason);
    }

    /**
     * @return an instance of {@link ContentAccessResult} granting access
     */
    static ContentAccessResult successfulContentAccessResult() {
        // A granted result always carries HAS_ACCESS, so callers can check either isAccessible or
        // the reason.
        return new ContentAccessResult(true, Reason.HAS_ACCESS);
    }

    public Reason getReason() {
        return reason;
    }

    public boolean isAccessible() {
        return accessible;
    }
}
