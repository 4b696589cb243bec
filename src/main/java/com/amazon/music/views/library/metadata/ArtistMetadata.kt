package com.amazon.music.views.library.metadata

import android.net.Uri
import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.data.identifiers.Asin
import com.amazon.music.platform.data.subscription.SubscriptionType

/**
 * Describes an artist, mostly by its asin; isFollowing changes when the user follows or unfollows.
 */
class ArtistMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override val tags: List<String>? = null,
    val stationKey: String? = null,
    val asin: String? = null,
    val title: String? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val contributorAsin: String? = null,
    val source: String? = null,
    val contentTiers: Set<ContentAccessType>? = null,
    var isFollowing: Boolean = false,
    val isCatalogContent: Boolean = true,
    val trackCount: Long? = null,
    val artistName: String? = null,
    // The library row id of the artist, which is also the key of its cached artwork
    val artistId: String? = null,
    val playMode: PlaymodeEligibility? = null,
    val isDownloadable: Boolean = false,
    val onDemandTiers: Set<SubscriptionType>? = null,
    val isAllOwned: Boolean = false,
    // Callers that build the artist from a page pass its tiers as contentTiers; both names give them
    val supportedTiers: Set<ContentAccessType>? = contentTiers
) : ContentMetadata {

    /** Keyed by each eligibility's TYPE, as album and playlist metadata do; an artist has only its play mode. */
    val eligibilities: Map<String, Eligibility>
        get() = playMode?.let { mapOf(it.TYPE to it) } ?: emptyMap()

    /**
     * Null when there is no asin.
     */
    val entityItemIdentifier: EntityItemIdentifier?
        get() = asin?.let { EntityItemIdentifier(Asin(it), CollectionType.Artist) }

    /**
     * Compares every property, including isFollowing, so an artist is unequal to a copy taken
     * before a follow change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArtistMetadata) return false
        return viewId == other.viewId && uri == other.uri && tags == other.tags &&
            stationKey == other.stationKey && asin == other.asin && title == other.title &&
            name == other.name && imageUrl == other.imageUrl &&
            contributorAsin == other.contributorAsin && source == other.source &&
            contentTiers == other.contentTiers && isFollowing == other.isFollowing &&
            isCatalogContent == other.isCatalogContent && trackCount == other.trackCount &&
            artistName == other.artistName && artistId == other.artistId && playMode == other.playMode &&
            isDownloadable == other.isDownloadable && onDemandTiers == other.onDemandTiers &&
            isAllOwned == other.isAllOwned && supportedTiers == other.supportedTiers
    }

    override fun hashCode(): Int {
        // Uses only viewId and uri, both part of equals, so equal artists hash alike; a null
        // viewId hashes to 0. uri is a var: it must not change while the artist is a hash key.
        return viewId.hashCode() * 31 + uri.hashCode()
    }
}
