package com.amazon.digitalmusicxp.types

/**
 * OpaqueTrackSearchSeed holds an opaque track search term used as a seed.
 */
public data class OpaqueTrackSearchSeed(
    val opaqueTrackSearch: String
)
