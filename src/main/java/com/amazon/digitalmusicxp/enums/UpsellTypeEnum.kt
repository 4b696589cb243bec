package com.amazon.digitalmusicxp.enums

/**
 * Types of Upsell to be return by initialize Queue and GetNextQueueEntity responses.
 */
public enum class UpsellTypeEnum {
    /**
     * Upsell for user to gain unlimited skips.
     */
    UNLIMITED_SKIPS,

    /**
     * Upsell for user to gain ad free playback.
     */
    AD_FREE_PLAYBACK,

    /**
     * Upsell for user to gain access to AMU catalog.
     */
    AMU_CATALOG_ACCESS,

    /**
     * Upsell for user to gain access to shuffle.
     */
    SHUFFLE_ALLOWED,

    /**
     * Upsell for when a feature is generally unavailable on the customer's tier.
     */
    FEATURE_UNAVAILABLE,
}
