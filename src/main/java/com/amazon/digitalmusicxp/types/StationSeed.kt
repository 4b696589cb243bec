package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.StationSeedTypeEnum
import com.amazon.digitalmusicxp.freeze

/** Seeds a station queue from [seedId], read as a [seedType]. */
data class StationSeed(
    val seedType: StationSeedTypeEnum,
    val seedId: String
) {
    /**
     * Runs for each station seed, copy() included, handing it to freeze.
     */
    init {
        freeze(this)
    }
}
