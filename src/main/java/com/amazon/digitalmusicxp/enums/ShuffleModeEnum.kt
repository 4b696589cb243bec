package com.amazon.digitalmusicxp.enums

/**
 * The shuffle mode configuration.
 */
public enum class ShuffleModeEnum {
    /**
     * SHUFFLE_OFF is the unshuffled state.
     */
    SHUFFLE_OFF,
    SHUFFLE_ON,
}
