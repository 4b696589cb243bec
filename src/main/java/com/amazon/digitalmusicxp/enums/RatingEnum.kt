package com.amazon.digitalmusicxp.enums

/**
 * Possible values for rating operations on an entity
 */
public enum class RatingEnum {
    /**
     * NEUTRAL clears a previous thumbs rating.
     */
    THUMBS_UP,
    THUMBS_DOWN,
    NEUTRAL,
}
