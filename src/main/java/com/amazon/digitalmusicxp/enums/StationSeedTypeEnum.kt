package com.amazon.digitalmusicxp.enums

/**
 * Possible types for [StationSeed]
 */
public enum class StationSeedTypeEnum {
    /**
     * Tells whether a StationSeed holds a station key or a seed id.
     */
    STATION_KEY,
    STATION_SEED_ID,
}
