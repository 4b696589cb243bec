package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.StationSeedTypeEnum
import com.amazon.digitalmusicxp.freeze

/**
 * Input object that seeds a station from a seed type and id
 *
 * @param seedType Input seed type.
 * @param seedId The artist id for artist_seed, and song id for song_seed
 * @param metricsContext Extra optional metrics context
 */
data class StationSeedContextInput internal constructor(
    val seedType: StationSeedTypeEnum,
    val seedId: String,
    private val metricsContext: MetricsContextInput? = null
) {
    /**
     * Runs after seedType, seedId and metricsContext are assigned, so every instance is frozen,
     * including those made by copy(), which also calls this constructor.
     */
    init {
        this.freeze()
    }
}
