package com.amazon.music.views.library.models.base

import com.amazon.music.ContentAccessType

/**
 * Encapsulates eligibility data which is used in content metadata
 */
data class ContentEligibilityData(
    /**
     * Whether the track is owned by user (i.e., "is in user's library or not?")
     */
    val isOwned: Boolean? = null,

    /**
     * Whether the track is downloaded
     */
    val isDownloaded: Boolean? = null,

    val supportedTiers: Set<ContentAccessType>? = null
)
