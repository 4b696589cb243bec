package com.amazon.music.curate.model

/**
 * A singular track.
 */
data class Track(
    val asin: String,
    val title: String,
    val artistName: String,
    val albumImageUrl: String,
    val badges: List<Badge>,
    val artistAsin: String,
    val albumAsin: String,
    val albumName: String,
    val isInLibrary: Boolean,
    val duration: Int,
    val marketplace: String,
    /**
     * Entry id of the track; track asins are not necessarily unique
     */
    val entryId: String? = null
)
