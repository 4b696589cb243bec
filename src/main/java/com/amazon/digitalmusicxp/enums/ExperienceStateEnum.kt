package com.amazon.digitalmusicxp.enums

/**
 * An enumeration defining the relationship between the user's queue experience
 * before and after a successfully processed session-transfer.
 */
public enum class ExperienceStateEnum {

    /**
     * Used when media consumption privileges remain effectively unchanged.
     */
    SAME,

    /**
     * Used when media consumption privileges upgrade to a more capable state.
     */
    UPGRADED,

    /**
     * Used when media consumption privileges degrade to a less capable state.
     */
    DEGRADED,
}
