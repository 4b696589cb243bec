/*
 * Turns a voice gateway recommendation into a list of ContentMetadata that the playback layer can
 * use. convert first checks whether the recommendation holds a media item whose type is a track or
 * an artist, and otherwise treats the content as a container, choosing a private converter by its
 * media type. Playable URIs come from contentPlaybackUtil, and Uri.EMPTY stands in where an
 * identifier is missing or no URI is built. Content that is null or of an unsupported type is
 * logged and gives null instead of a list.
 */
package com.amazon.music.media.auto.googleAssistant

import android.content.Context
import android.net.Uri
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.ContentPlaybackUtil
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music3pmediagateway.apollo.RecommendForGoogleAssistant
import com.amazon.music3pmediagateway.apollo.type.MediaIdentifierType
import com.amazon.music3pmediagateway.apollo.type.MediaType

class VoiceGatewayContentMetadataConverter (private val context: Context?,
                                            val contentPlaybackUtil: ContentPlaybackUtil) {
    private val TAG = VoiceGatewayContentMetadataConverter::class.java.simpleName
    /**
     * Only these types are handled through the media item branch of convert; any other type,
     * including null, goes to the container branch.
     */
    private val mediaItemTypes: List<MediaType> = listOf(MediaType.MUSIC_TRACK, MediaType.ARTIST)

    private fun convertAlbum(mediaItem: RecommendForGoogleAssistant.AsMediaContainer): List<ContentMetadata> {
        // Albums keep only the identifier and ownership flag, with an empty URI and no tiers.
        return listOf(AlbumMetadata(asin = mediaItem.identifier, uri = Uri.EMPTY, isOwned = mediaItem.isOwned,
            supportedTiers = emptySet()))
    }

    private fun convertArtist(mediaItem: RecommendForGoogleAssistant.AsMediaItem): List<ContentMetadata> {
        return listOf(ArtistMetadata(asin = mediaItem.identifier, uri = Uri.EMPTY))
    }

    private fun convertPlaylist(mediaItem: RecommendForGoogleAssistant.AsMediaContainer): List<ContentMetadata> {
        // ASIN identifiers get a catalog playlist with a URI built from the identifier; every
        // other identifier type becomes a user playlist.
        return if (mediaItem.mediaIdentifierType == MediaIdentifierType.ASIN) {
            listOf(PlaylistMetadata(asin = mediaItem.identifier,
                uri = mediaItem.identifier?.let { contentPlaybackUtil.getPlaylistUri(it) } ?: Uri.EMPTY,
                supportedTiers = emptySet(), contentTypes = emptyList()))
        } else {
            // A null identifier becomes an empty playlistId, and when isOwned is absent ownership
            // is inferred from the identifier type; for example, a null isOwned with
            // SHARED_PLAYLIST_ID gives false, while any other non-ASIN type gives true.
            listOf(UserPlaylistMetadata(playlistId = mediaItem.identifier.orEmpty(), uri = Uri.EMPTY,
                    isOwned = mediaItem.isOwned ?: (mediaItem.mediaIdentifierType != MediaIdentifierType.SHARED_PLAYLIST_ID)))
        }
    }

    // Station-for-anything containers are played through a seeded station URI.
    private fun convertStation(mediaItem: RecommendForGoogleAssistant.AsMediaContainer, isSFA: Boolean = false): List<ContentMetadata?> {
        val stationId = mediaItem.identifier
        // A null identifier makes result null, so the caller gets a one-element list holding null
        // instead of an empty list, which is why the return type allows null elements.
        val result = stationId?.let {
            val uri = if (isSFA) {
                contentPlaybackUtil.getStationUriWithSeed(it)
            } else {
                contentPlaybackUtil.getStationUri(it)
            }
            StationMetadata(key = it, uri = uri, explicitMap = mutableMapOf(), supportedTiers = emptySet())
        }
        return listOf(result)
    }

    private fun convertTrack(mediaItem: RecommendForGoogleAssistant.AsMediaItem): List<ContentMetadata> {
        return listOf(TrackMetadata(asin = mediaItem.identifier,
            uri = mediaItem.identifier?.let { contentPlaybackUtil.getTrackUri(it) } ?: Uri.EMPTY,
            assetType = "AUDIO"))
    }

    private fun convertTrackList(mediaItem: RecommendForGoogleAssistant.AsMediaContainer): List<ContentMetadata>? {
        // Each container item maps to one track in the same order; an item with a null id keeps a
        // null asin and gets Uri.EMPTY.
        val trackList = mediaItem.items?.let { items ->
            items.map { track ->
                TrackMetadata(asin = track.id,
                    uri = track.id?.let { contentPlaybackUtil.getTrackUri(it) } ?: Uri.EMPTY,
                    assetType = "AUDIO")
            }
        }
        // Only a null items list is treated as an error; an empty items list returns an empty
        // list.
        return if (trackList == null) {
            AutoLog.error(TAG, "Cannot convert null track list")
            null
        } else {
            trackList
        }
    }

    fun convert(recommendForGoogleAssistant: RecommendForGoogleAssistant.Recommendation): List<ContentMetadata?>? {
        // When the content is not a media item, mediaItemType is null, and contains(null) is
        // false, so such content goes to the container branch.
        val mediaItemType = recommendForGoogleAssistant.mediaContent?.asMediaItem?.mediaType
        val isMediaItemType = mediaItemTypes.contains(mediaItemType)

        return if (isMediaItemType) {
            val mediaItem = recommendForGoogleAssistant.mediaContent?.asMediaItem
            if (mediaItem == null) {
                AutoLog.error(TAG, "Cannot convert null media Item for type $mediaItemType")
                return null
            }

            when(mediaItemType) {
                MediaType.MUSIC_TRACK -> convertTrack(mediaItem)
                MediaType.ARTIST -> convertArtist(mediaItem)
                else -> {
                    AutoLog.debug(TAG, "Unsupported mediaItemType received from gateway: $mediaItem")
                    null
                }
            }
        } else {
            // A container whose mediaType is null or unmatched reaches the else branch below and
            // is logged before null is returned.
            val entityType = recommendForGoogleAssistant.mediaContent?.asMediaContainer?.mediaType
            val mediaContainer = recommendForGoogleAssistant.mediaContent?.asMediaContainer
            if (mediaContainer == null) {
                AutoLog.error(TAG, "Cannot convert null media container")
                return null
            }

            when (entityType) {
                MediaType.MUSIC_ALBUM -> convertAlbum(mediaContainer)
                MediaType.PLAYLIST -> convertPlaylist(mediaContainer)
                MediaType.STATION -> convertStation(mediaContainer)
                // Station-for-anything uses the same converter as a plain station, and passing
                // true selects the seeded station URI.
                MediaType.STATION_FOR_ANYTHING -> convertStation(mediaContainer, true)
                MediaType.MUSIC_TRACK_LIST -> convertTrackList(mediaContainer)
                else -> {
                    AutoLog.error(TAG, "Unsupported entity type received from gateway")
                    null
                }
            }
        }
    }
}
