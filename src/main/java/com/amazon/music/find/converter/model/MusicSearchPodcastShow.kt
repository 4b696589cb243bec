/*
 * Adds tier names, per-tier benefit lists and the list ordinal flags to a brush podcast show; both
 * tier fields are nullable.
 */
package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.PodcastShow

/**
 * A search result podcast show with its content tiers (tier names), the benefits of each tier and
 * the ordinal flags.
 */
class MusicSearchPodcastShow(
    val contentTiers: List<String>? = null,
    val tierBenefits: Map<String, List<String>>? = null,
    val enableOrdinal: Boolean = true,
    val showOrdinal: Boolean = false,
) : PodcastShow() {

    /**
     * Equality and the hash below use just these four fields, with null equal only to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchPodcastShow) return false
        return contentTiers == other.contentTiers && tierBenefits == other.tierBenefits &&
            enableOrdinal == other.enableOrdinal && showOrdinal == other.showOrdinal
    }

    override fun hashCode(): Int {
        // All defaults give 0, 0, then 31*0+1 = 1 and 31*1+0 = 31; an empty tiers list would start
        // at 1 instead.
        var result = contentTiers?.hashCode() ?: 0
        result = 31 * result + (tierBenefits?.hashCode() ?: 0)
        result = 31 * result + (if (enableOrdinal) 1 else 0)
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchPodcastShow(contentTiers=$contentTiers, tierBenefits=$tierBenefits, enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
