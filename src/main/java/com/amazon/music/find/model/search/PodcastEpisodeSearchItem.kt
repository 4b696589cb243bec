package com.amazon.music.find.model.search

import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import java.util.Date

/**
 * asin and artworkId are vals here, unlike the show model, so they are fixed once constructed.
 */
abstract class PodcastEpisodeSearchItem(
    override var title: String? = null,
    override var artworkUri: String? = null, // ArtworkUri for the Podcast Episode
    open var contentInfoMap: Map<String, String>? = null,
    open var blockRef: String? = null,
    override val asin: String? = null, // Unique Id for the Podcast Episode
    override val artworkId: Long? = null, // Unique id for the artwork
    open var podcastEpisodeId: String? = null, // Id for Podcast Episode
    open var podcastShowId: String? = null, // Id for Podcast Show
    open var subtitle: String? = null, // The subtitle of the media item
    open var isExplicit: Boolean = false,
    var podcastEpisodeVariantId: String? = null,
    var podcastShowVariantId: String? = null,
    var contentAccessSet: Set<ContentAccessType>? = null,
    var podcastEpisodeTierBenefits: Map<String, List<String>>? = null,
    var podcastShowTierBenefits: Map<String, List<String>>? = null,
    var availabilityDate: Map<String, java.util.Date>? = null,
    var publishDate: java.util.Date? = null,
    var playmodeEligibility: PlaymodeEligibility? = null
) : SearchPodcastEpisode {
    /**
     * Always true; a private val with no setter path.
     */
    private val isAvailable: Boolean = true // If current podcast episode is available or not
    /**
     * Overrides SearchItem.id with a getter that always yields null, so an episode never looks
     * like a stored library item.
     */
    override val id: Long?
        get() {
            // There is no backing field, so a subclass cannot supply a value without overriding
            // again.
            return null // id is always null for Podcasts
        }

    /**
     *
     * @return Source of the podcast
     */
    override val source: String? = "PODCAST"
}
