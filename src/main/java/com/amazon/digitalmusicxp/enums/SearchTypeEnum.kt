package com.amazon.digitalmusicxp.enums

/**
 * How queueSeed should be interpreted
 */
public enum class SearchTypeEnum {
    /**
     * QUEUE_SEED should be interpreted as unstructured search text
     */
    TEXT_SEARCH,

    /**
     * QUEUE_SEED should be interpreted as a structured search identifier URI
     */
    URI,
}
