package com.amazon.mp3.prime.cta

import com.amazon.music.contentEncoding.ContentEncoding

/**
 * Per-track metadata kept in AlbumMetadata.tracksMetadata, keyed by track asin.
 */
data class TrackMetadata(
    // the track's content encoding, if available
    val contentEncoding: List<ContentEncoding>? = null
)
