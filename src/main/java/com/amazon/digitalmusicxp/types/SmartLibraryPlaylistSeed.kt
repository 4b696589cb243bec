package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.SmartLibraryPlaylistIdentifierEnum
import com.amazon.digitalmusicxp.freeze

/** Seeds a queue from one of the smart library playlists. */
data class SmartLibraryPlaylistSeed(
    val id: SmartLibraryPlaylistIdentifierEnum
) {
    /**
     * Runs on each construction, copies included, passing the seed to freeze.
     */
    init {
        freeze(this)
    }
}
