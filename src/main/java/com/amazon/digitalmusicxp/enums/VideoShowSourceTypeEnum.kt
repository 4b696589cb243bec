package com.amazon.digitalmusicxp.enums

/**
 * Source type values for playableEntitySeed on queues seeded using enqueueVideoShow
 */
public enum class VideoShowSourceTypeEnum {

    /**
     * The stationKey for a given entity in a queue. The primary way to seed video queues.
     */
    STATION_KEY,
}
