/*
 * Decides whether a library item is shown as enabled by sending the generic metadata to a private
 * overload for its concrete type. Track and station checks first consult the explicit-language
 * filter. Owned tracks and albums are then enabled outright. Otherwise the item is converted to
 * its catalog model, and it is enabled only when ContentAccessUtil reports no unavailable reason
 * for browsing. Access availability gives the same answer, and the unavailable handler does
 * nothing.
 */
package com.amazon.mp3.providers

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.VideoStoryMetadata
import com.amazon.music.views.library.providers.ContentEnabilityProvider

class CatalogEnabilityProvider : ContentEnabilityProvider {
    /**
     * Access availability reuses the enablement decision, so both calls agree for the same item.
     */
    override fun isContentAccessAvailable(metadata: ContentMetadata): Boolean {
        return shouldEnableContent(metadata)
    }

    override fun handleContentAccessUnavailable(metadata: ContentMetadata) {
    }

    override fun shouldEnableContent(metadata: ContentMetadata): Boolean {
        // Inside each branch the smart cast makes Kotlin pick the private overload for that type;
        // kinds not listed fall to true, so they are always enabled.
        return when (metadata) {
            is TrackMetadata -> {
                shouldEnableContent(metadata)
            }
            is StationMetadata -> {
                shouldEnableContent(metadata)
            }
            is AlbumMetadata -> {
                shouldEnableContent(metadata)
            }
            is PlaylistMetadata -> {
                shouldEnableContent(metadata)
            }
            is ArtistMetadata -> {
                shouldEnableContent(metadata)
            }
            is VideoStoryMetadata -> {
                shouldEnableContent(metadata)
            }
            else -> {
                true
            }
        }
    }

    private fun shouldEnableContent(metadata: TrackMetadata): Boolean {
        // The filter check runs before the ownership check, so with the filter on an owned
        // explicit track is disabled; isExplicit is nullable and only true counts as explicit.
        return if (AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() && metadata.isExplicit == true) {
            false
        } else if (metadata.isOwned == true) {
            true
        } else {
            // A null unavailable reason means browsing is allowed, which is the only case that
            // enables the item here.
            ContentAccessUtil.getCatalogContentUnavailableReason(
                PrimeItemsTransformationUtil.convertToPrimeTrack(metadata),
                ContentAccessUtil.ContentAccessOperation.BROWSE
            ) == null
        }
    }

    private fun shouldEnableContent(metadata: StationMetadata): Boolean {
        // The station is converted first because its explicit flag is read from the converted
        // model, not the metadata.
        val station = PrimeItemsTransformationUtil.convertToStation(metadata)
        return if (AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() && station.isExplicit) {
            false
        } else {
            ContentAccessUtil.getCatalogContentUnavailableReason(
                station,
                ContentAccessUtil.ContentAccessOperation.BROWSE
            ) == null
        }
    }

    private fun shouldEnableContent(metadata: AlbumMetadata): Boolean {
        // Albums have no explicit-language check; only ownership or catalog access decides.
        return if (metadata.isOwned == true) {
            true
        } else {
            ContentAccessUtil.getCatalogContentUnavailableReason(
                PrimeItemsTransformationUtil.convertToPrimeAlbum(metadata),
                ContentAccessUtil.ContentAccessOperation.BROWSE
            ) == null
        }
    }

    private fun shouldEnableContent(metadata: PlaylistMetadata): Boolean {
        return ContentAccessUtil.getCatalogContentUnavailableReason(
            PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata),
            ContentAccessUtil.ContentAccessOperation.BROWSE
        ) == null
    }

    private fun shouldEnableContent(metadata: ArtistMetadata): Boolean {
        return ContentAccessUtil.getCatalogContentUnavailableReason(
            PrimeItemsTransformationUtil.convertToPrimeArtist(metadata),
            ContentAccessUtil.ContentAccessOperation.BROWSE
        ) == null
    }

    private fun shouldEnableContent(metadata: VideoStoryMetadata): Boolean {
        // Video stories are disabled whenever the explicit filter is on, regardless of the story's
        // own content.
        return !AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()
    }
}
