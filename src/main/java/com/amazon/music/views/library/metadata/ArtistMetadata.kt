package com.amazon.music.views.library.metadata

import android.net.Uri
import com.amazon.music.ContentAccessType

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
    val trackCount: Long? = null
) : ContentMetadata {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArtistMetadata) return false
        return viewId == other.viewId && uri == other.uri && tags == other.tags &&
            stationKey == other.stationKey && asin == other.asin && title == other.title &&
            name == other.name && imageUrl == other.imageUrl &&
            contributorAsin == other.contributorAsin && source == other.source &&
            contentTiers == other.contentTiers && isFollowing == other.isFollowing &&
            isCatalogContent == other.isCatalogContent && trackCount == other.trackCount
    }

    override fun hashCode(): Int {
        return viewId.hashCode() * 31 + uri.hashCode()
    }
}
