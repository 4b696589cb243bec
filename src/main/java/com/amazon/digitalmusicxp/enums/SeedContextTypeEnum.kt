package com.amazon.digitalmusicxp.enums

/**
 * Possible types of seed contexts, which will specify additional context to the seed of a request.
 */
public enum class SeedContextTypeEnum {
    /**
     * Adds context to the seed of a request.
     */
    SPOTLIGHT,
    INTERLUDE_FACET,
    ELIGIBILITY_ID,
    APPEND_AUTOPLAY_STATION,
}
