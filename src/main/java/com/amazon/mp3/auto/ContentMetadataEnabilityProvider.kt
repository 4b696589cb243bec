/*
 * Decides whether a content item is enabled by dispatching on its metadata subtype to a check for
 * that type. Most checks convert the metadata to catalog content and treat it as playable only
 * when ContentAccessUtil reports no reason it cannot be streamed. Owned albums and on-demand
 * playlists pass without that check. Podcasts are always enabled, and metadata of any other type
 * is disabled.
 */
package com.amazon.mp3.auto

import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.providers.ContentEnabilityProvider

class ContentMetadataEnabilityProvider: ContentEnabilityProvider {

    /**
     * A null unavailable reason means the content can be streamed; any non-null reason disables
     * the item.
     */
    private fun canStreamContent(content: CatalogContent): Boolean =
        ContentAccessUtil.getCatalogContentUnavailableReason(content,
            ContentAccessUtil.ContentAccessOperation.STREAM) == null

    private fun isContentAccessAvailable(metadata: AlbumMetadata): Boolean =
        metadata.isOwned == true ||
                PrimeItemsTransformationUtil.convertToPrimeAlbum(metadata).run { canStreamContent(
            this
        ) }

    private fun isContentAccessAvailable(metadata: ArtistMetadata): Boolean =
        PrimeItemsTransformationUtil.convertToPrimeArtist(metadata).run { canStreamContent(this) }

    private fun isContentAccessAvailable(metadata: PlaylistMetadata): Boolean =
        PlaybackHandlerUtil.isOnDemandPlaylist(metadata) ||
                PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata).run { canStreamContent(
            this
        ) }

    private fun isContentAccessAvailable(metadata: PodcastMetadata): Boolean =
        true

    private fun isContentAccessAvailable(metadata: StationMetadata): Boolean =
        PrimeItemsTransformationUtil.convertToStation(metadata).run { canStreamContent(this) }

    private fun isContentAccessAvailable(metadata: TrackMetadata): Boolean =
        PrimeItemsTransformationUtil.convertToPrimeTrack(metadata).run { canStreamContent(this) }

    private fun isContentAccessAvailable(metadata: UserPlaylistMetadata): Boolean =
        !UserSubscriptionUtil.isNightwingOnly() &&
        PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata).run { canStreamContent(this) }


    /**
     * Left empty, so a disabled item gets no extra handling here.
     */
    override fun handleContentAccessUnavailable(metadata: ContentMetadata) {
    }

    /**
     * Each branch smart-casts metadata, so the matching private overload is picked at compile
     * time; for example, a TrackMetadata goes through convertToPrimeTrack and the stream check,
     * while an unlisted subtype yields false.
     */
    override fun isContentAccessAvailable(metadata: ContentMetadata): Boolean =
        when(metadata) {
            is AlbumMetadata -> isContentAccessAvailable(metadata)
            is PlaylistMetadata -> isContentAccessAvailable(metadata)
            is UserPlaylistMetadata -> isContentAccessAvailable(metadata)
            is StationMetadata -> isContentAccessAvailable(metadata)
            is ArtistMetadata -> isContentAccessAvailable(metadata)
            is TrackMetadata -> isContentAccessAvailable(metadata)
            is PodcastMetadata -> isContentAccessAvailable(metadata)
            else -> false
        }

    override fun shouldEnableContent(metadata: ContentMetadata): Boolean =
        isContentAccessAvailable(metadata)
}
