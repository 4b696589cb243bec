package com.amazon.digitalmusicxp.enums

/**
 * An enumeration defining the supported forms of autoplay.
 */
public enum class PlayModeEnum {

    /**
     * The default mode used for all queue modifying actions not covered by the other options in this enum.
     */
    ON_DEMAND,

    /**
     * In this mode, new entities will be augmented onto an existing queue based on the tracks of the queue.
     *
     * i.e. an existing queue seeded on an artist track will have tracks by similar artists appended to queue.
     */
    SIMILAR,

    /**
     * In this mode, new entities will be augmented onto an existing queue based on the tracks of the queue.
     *
     * i.e. an existing queue seeded on an artist track will have additional tracks by THAT SAME artist appended to queue.
     */
    AUGMENTED,
}
