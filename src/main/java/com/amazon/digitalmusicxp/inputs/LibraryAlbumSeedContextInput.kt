/*
 * Names a library album by album and artist name as a queue seed, with an optional metrics context
 * that is kept private but still counts toward equality, hashing and the text form.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

class LibraryAlbumSeedContextInput(
    albumName: String,
    artistName: String,
    metricsContext: MetricsContextInput? = null
) {
    val albumName: String = albumName

    val artistName: String = artistName

    private val metricsContext: MetricsContextInput? = metricsContext

    /**
     * Runs after all three properties are assigned, so freeze receives a fully set instance.
     */
    init {
        freeze(this)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LibraryAlbumSeedContextInput) return false
        return albumName == other.albumName &&
                artistName == other.artistName &&
                metricsContext == other.metricsContext
    }

    /**
     * A null metrics context hashes as 0, so the result is then 31 * (31 * hash(albumName) +
     * hash(artistName)).
     */
    override fun hashCode(): Int {
        var result = albumName.hashCode()
        result = 31 * result + (artistName.hashCode())
        result = 31 * result + (metricsContext.hashCode())
        return result
    }

    override fun toString(): String = "LibraryAlbumSeedContextInput(albumName=$albumName, " +
            "artistName=$artistName, " +
            "metricsContext=$metricsContext)"
}
