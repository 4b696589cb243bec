/*
 * Decides whether content shown on an album page is accessible by dispatching on the metadata type
 * to a per-type check. Owned albums and tracks pass at once. Other content is converted to its
 * catalog form and passes when ContentAccessUtil reports no unavailability reason for browsing.
 * Stations and tracks are first rejected when the explicit language filter is on and they are
 * explicit. Content is always enabled, and nothing happens when access is unavailable.
 */
package com.amazon.mp3.detailpages.album.util

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.providers.ContentEnabilityProvider

class NightwingAlbumEnabilityProvider : ContentEnabilityProvider {
    private fun isContentAccessAvailable(metadata: AlbumMetadata): Boolean {
        // An isOwned of null counts as not owned and goes through the catalog check.
        return if (metadata.isOwned == true) {
            true
        } else {
            val catAlbum = PrimeItemsTransformationUtil.convertToPrimeAlbum(metadata)
            val unavailabilityReason = ContentAccessUtil.getCatalogContentUnavailableReason(catAlbum, ContentAccessUtil.ContentAccessOperation.BROWSE)
            unavailabilityReason == null
        }
    }

    private fun isContentAccessAvailable(metadata: ArtistMetadata): Boolean {
        val catArtist = PrimeItemsTransformationUtil.convertToPrimeArtist(metadata)
        val unavailabilityReason = ContentAccessUtil.getCatalogContentUnavailableReason(catArtist, ContentAccessUtil.ContentAccessOperation.BROWSE)
        return unavailabilityReason == null
    }

    private fun isContentAccessAvailable(metadata: PlaylistMetadata): Boolean {
        val catPlaylist = PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata)
        val unavailabilityReason = ContentAccessUtil.getCatalogContentUnavailableReason(catPlaylist, ContentAccessUtil.ContentAccessOperation.BROWSE)
        return unavailabilityReason == null
    }

    private fun isContentAccessAvailable(metadata: StationMetadata): Boolean {
        val catStation = PrimeItemsTransformationUtil.convertToStation(metadata)
        // The explicit check runs before the catalog lookup, so a filtered explicit station fails
        // without asking ContentAccessUtil.
        if (AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled && catStation.isExplicit) {
            return false
        }
        val unavailabilityReason = ContentAccessUtil.getCatalogContentUnavailableReason(catStation, ContentAccessUtil.ContentAccessOperation.BROWSE)
        return unavailabilityReason == null
    }

    private fun isContentAccessAvailable(metadata: TrackMetadata): Boolean {
        // This precedes the ownership check, so an owned explicit track is still blocked while the
        // filter is on; a null isExplicit passes.
        if (AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled && metadata.isExplicit == true) {
            return false
        }
        if (metadata.isOwned == true) {
            return true
        }
        val karaokeTrack = PrimeItemsTransformationUtil.convertToPrimeTrack(metadata)
        val unavailabilityReason = ContentAccessUtil.getCatalogContentUnavailableReason(karaokeTrack, ContentAccessUtil.ContentAccessOperation.BROWSE)
        return unavailabilityReason == null
    }

    override fun isContentAccessAvailable(metadata: ContentMetadata): Boolean {
        // Each branch relies on the smart cast to reach the private overload for that type;
        // metadata of any other type counts as accessible.
        return when (metadata) {
            is TrackMetadata -> isContentAccessAvailable(metadata)
            is StationMetadata -> isContentAccessAvailable(metadata)
            is AlbumMetadata -> isContentAccessAvailable(metadata)
            is PlaylistMetadata -> isContentAccessAvailable(metadata)
            is ArtistMetadata -> isContentAccessAvailable(metadata)
            else -> true
        }
    }

    override fun shouldEnableContent(metadata: ContentMetadata): Boolean {
        // Returns true for every metadata, without consulting isContentAccessAvailable.
        return true
    }

    /**
     * Does nothing, so unavailable content triggers no follow-up from this provider.
     */
    override fun handleContentAccessUnavailable(metadata: ContentMetadata) { }
}
