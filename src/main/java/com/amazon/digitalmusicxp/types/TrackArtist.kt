package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/** An artist of a queued track, with the roles the artist has on it. */
data class TrackArtist(
    val asin: String?,
    val contributorAsin: String?,
    val name: String?,
    val roles: List<ArtistRole>
) {
    /**
     * roles is required even when every other field is null; freeze runs each time.
     */
    init {
        freeze(this)
    }
}
