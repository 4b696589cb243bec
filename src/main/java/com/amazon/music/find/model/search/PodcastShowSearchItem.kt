package com.amazon.music.find.model.search

import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility

abstract class PodcastShowSearchItem(
    override var title: String? = null,
    override var artworkUri: String? = null, // ArtworkUri for the Podcast Show
    open var contentInfoMap: Map<String, String>? = null,
    open var blockRef: String? = null,
    override var asin: String? = null, // Unique Id for the Podcast Show
    override var artworkId: Long? = null, // Unique id for the artwork
    open var podcastShowId: String? = null, // Content id of the podcast show
    open var subtitle: String? = null, // The subtitle of the media item
    open var isExplicit: Boolean = false,
    var variantId: String? = null, // Variant id of the podcast show
    var contentAccessSet: Set<ContentAccessType>? = null,
    var tierBenefits: Map<String, List<String>>? = null,
    var playmodeEligibility: PlaymodeEligibility? = null
) : SearchPodcastShow {
    /**
     * Always true; a private val that nothing can change.
     */
    private val isAvailable: Boolean = true // If current podcast show is available or not
    /**
     * Always null, so a show is never identified by a local id; use asin or podcastShowId instead.
     */
    override val id: Long?
        get() {
            return null // id is always null for Podcasts
        }

    /**
     *
     * @return Source of the podcast
     */

    override val source: String? = "PODCAST"


}
