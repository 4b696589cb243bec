package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/** The album a queued track belongs to. */
data class TrackAlbum(
    val artistName: String?,
    val artists: List<TrackArtist>?,
    val asin: String?,
    val name: String
) {
    /**
     * Only name is non-null; every album, copies included, goes through freeze.
     */
    init {
        freeze(this)
    }
}
