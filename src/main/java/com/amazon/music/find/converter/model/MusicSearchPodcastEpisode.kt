/*
 * Adds to a brush podcast episode the tier data a search result needs: tier names, benefit lists
 * keyed by tier for the episode and for its show, a display date per tier, and the list ordinal
 * flags. All four tier fields may be null.
 */
package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.PodcastEpisode
import java.util.Date

/**
 * A search result podcast episode with its content tiers (tier names), the tier benefits of the
 * episode and of its show, the date it becomes available in each tier and the ordinal flags.
 */
class MusicSearchPodcastEpisode(
    val contentTiers: List<String>? = null,
    val podcastEpisodeTierBenefits: Map<String, List<String>>? = null,
    val podcastShowTierBenefits: Map<String, List<String>>? = null,
    val availabilityDisplayDate: Map<String, Date>? = null,
    val enableOrdinal: Boolean = true,
    val showOrdinal: Boolean = false,
) : PodcastEpisode() {

    /**
     * Two episodes are equal when the four tier fields and both flags match; a null field equals
     * only null, and the maps compare entry by entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchPodcastEpisode) return false
        return contentTiers == other.contentTiers &&
            podcastEpisodeTierBenefits == other.podcastEpisodeTierBenefits &&
            podcastShowTierBenefits == other.podcastShowTierBenefits &&
            availabilityDisplayDate == other.availabilityDisplayDate &&
            enableOrdinal == other.enableOrdinal && showOrdinal == other.showOrdinal
    }

    override fun hashCode(): Int {
        // A null field adds 0, so with all defaults the result stays 0 until the flags: 31*0+1 =
        // 1, then 31*1+0 = 31.
        var result = contentTiers?.hashCode() ?: 0
        result = 31 * result + (podcastEpisodeTierBenefits?.hashCode() ?: 0)
        result = 31 * result + (podcastShowTierBenefits?.hashCode() ?: 0)
        result = 31 * result + (availabilityDisplayDate?.hashCode() ?: 0)
        result = 31 * result + (if (enableOrdinal) 1 else 0)
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchPodcastEpisode(contentTiers=$contentTiers, availabilityDisplayDate=$availabilityDisplayDate, enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
