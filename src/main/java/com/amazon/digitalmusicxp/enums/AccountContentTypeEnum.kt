package com.amazon.digitalmusicxp.enums

/**
 * Type for filtering the `accountContent` query for a specific type of content.
 */
public enum class AccountContentTypeEnum {

    /**
     * Purchased content for the provided customerId and marketplace.
     */
    PURCHASED,

    /**
     * Library content for the provided customerId and marketplace.
     */
    LIBRARY,

    /**
     * Recently played content for provided customerId and marketplace.
     */
    RECENTLY_PLAYED,
}
