package com.amazon.music.find.data.database

/**
 * Cirrus database fields for local track uris..
 *
 */
internal enum class CirrusLocalTrackUrisColumns(val value: String) {
    /**
     * Values must match the column names in the LocalTrackUri table exactly.
     */
    TRACK_LUID("track_luid"),
    TRACK_ASIN("track_asin"),
    LOCAL_URI("local_uri"),
    LICENSE_EXPIRATION("license_expiration")
}
