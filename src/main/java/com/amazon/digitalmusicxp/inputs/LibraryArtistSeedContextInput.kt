/*
 * Names a library artist as a queue seed; the optional metrics context stays private yet takes
 * part in equals, hashCode and toString.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

class LibraryArtistSeedContextInput(
    artistName: String,
    metricsContext: MetricsContextInput? = null
) {
    val artistName: String = artistName

    private val metricsContext: MetricsContextInput? = metricsContext

    /**
     * Placed after both property initializers, since init blocks and initializers run in source
     * order.
     */
    init {
        freeze(this)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LibraryArtistSeedContextInput) return false
        return artistName == other.artistName &&
                metricsContext == other.metricsContext
    }

    /**
     * Without a metrics context the hash is 31 * hash(artistName).
     */
    override fun hashCode(): Int {
        var result = artistName.hashCode()
        result = 31 * result + (metricsContext.hashCode())
        return result
    }

    override fun toString(): String = "LibraryArtistSeedContextInput(artistName=$artistName, " +
            "metricsContext=$metricsContext)"
}
