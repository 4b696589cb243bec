package com.amazon.mp3.prime.cta

import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility

/**
 * Holds optional album details; every field defaults to null, meaning that piece of data was not
 * supplied.
 */
data class AlbumMetadata(
    // Album's copyright
    var copyright: String? = null,

    // The album's content encoding(s), if available
    var contentEncoding: List<ContentEncoding>? = null,

    // Map of asin -> track metadata, if available
    val tracksMetadata: Map<String, TrackMetadata>? = null,

    /*
     * playmodeEligibility determines if given Album is eligible to be streamed and/or downloaded and/or purchased and played
     */
    val playmodeEligibility: PlaymodeEligibility? = null
)
