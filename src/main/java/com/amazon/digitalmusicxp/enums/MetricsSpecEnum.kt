package com.amazon.digitalmusicxp.enums

/**
 * Metrics spec for different types of entities in a queue.
 */
public enum class MetricsSpecEnum {

    /** Corresponds to spec type track in the Data Lake*/
    TRACK,

    /**Corresponds to spec type ad in the Data Lake*/
    AD,

    /**Corresponds to spec type generic in the Data Lake*/
    GENERIC,
}
