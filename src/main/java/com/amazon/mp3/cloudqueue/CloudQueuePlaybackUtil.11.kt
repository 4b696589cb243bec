package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.PlayableEntitySeedIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.enums.TrackReferenceIdTypeEnum
import com.amazon.digitalmusicxp.types.LibraryAlbumSeed
import com.amazon.digitalmusicxp.types.PlayableEntitySeed
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.digitalmusicxp.types.TrackListSeed
import com.amazon.digitalmusicxp.types.TrackReference
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.CatalogPlaylistTrack
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class CloudQueuePlaybackUtil {
    companion object {

        /**
         * Start a local cloudqueue for a content uri.
         */
        fun startLocalQueueInteractionWithUri(
            client: CloudQueueClient, mContext: Context, contentUri: Uri,
            isShuffle: Boolean, defaultPosition: Int,
            playbackPageType: PlaybackPageType,
            controlSource: ControlSource, isFullScreen: Boolean,
            sortOrder: String?,
            additionalMediaCollectionId: MediaCollectionId?,
            playbackListener: PlaybackListener?
        ) {
            var contentUri: Uri = contentUri
            // When the URI maps to a non-track collection URI, that URI replaces the original for
            // item lookup, track loading, the playlist id and the URI handed to the queue.
            val tracklistUri: Uri? = MediaProvider.Tracks.getNonTrackCollectionUri(contentUri)
            if (tracklistUri != null) {
                contentUri = tracklistUri
            }
            val cirrusSourceLibrary: CirrusSourceLibraryItemFactory = CirrusSourceLibraryItemFactory(mContext)
            val item: AbstractItem? = cirrusSourceLibrary.getItem(contentUri)
            var nowPlayingTitle: String? = null
            var seed: QueueSeed? = null
            var allTracks: List<MusicTrack>? = null
            // Branches are tested in order, so an item matching more than one type takes the first
            // branch. CatalogPlaylist is tested before Playlist.
            if (item is Album) {
                allTracks = getMusicTracksFromContentUri(
                    cirrusSourceLibrary, contentUri,
                    sortOrder
                )
                // if album has asin include asin in seed
                nowPlayingTitle = item.title
                val asin: String? = item.asin
                if (asin != null) {
                    val pesSeed: PlayableEntitySeed = PlayableEntitySeed(
                        PlayableEntitySeedIdTypeEnum.ASIN, asin
                    )
                    // QueueSeed takes its arguments by position. The seed type must match the one
                    // filled slot: PLAYABLE_ENTITY_ID goes with the fifth argument,
                    // LIBRARY_ALBUM_ID with the seventh and TRACK_LIST with the sixth.
                    seed = QueueSeed(
                        null, QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                        null, null, pesSeed, null, null, null, null,
                        null, null, null, null
                    )
                } else {
                    // Used only when the album has no asin. The album is then identified by title
                    // and artist name, and a missing value becomes an empty string.
                    val librarySeed: LibraryAlbumSeed = LibraryAlbumSeed(
                        item.title ?: "",
                        item.artistName ?: ""
                    )
                    seed = QueueSeed(
                        null,
                        QueueSeedTypeEnum.LIBRARY_ALBUM_ID,
                        null,
                        null,
                        null,
                        null,
                        librarySeed,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                }
            } else if (item is CatalogPlaylist) {
                val tracks: Collection<CatalogPlaylistTrack> =
                    cirrusSourceLibrary.getTracksForPrimePlaylist(item)
                val trackList: List<CatalogPlaylistTrack> = tracks.toList()
                // "order_num" keeps the playlist's own track order
                allTracks = if ("order_num" == sortOrder) trackList.sortedBy { it.trackNum } else trackList
                nowPlayingTitle = item.title
                var asin: String? = item.asin
                // Unlike the album branch, a catalog playlist without an asin still gets an ASIN
                // seed, here with an empty id.
                asin = asin ?: ""
                val pesSeed: PlayableEntitySeed = PlayableEntitySeed(
                    PlayableEntitySeedIdTypeEnum.ASIN, asin
                )
                seed = QueueSeed(
                    null, QueueSeedTypeEnum.PLAYABLE_ENTITY_ID, null, null,
                    pesSeed, null, null, null, null, null, null, null,
                    null
                )
            } else if (item is MusicTrack) {
                // A single track plays as a one-item list, seeded with its own asin as a track
                // list.
                allTracks = listOf(item)
                nowPlayingTitle = item.title
                val trackSeed: TrackReference = TrackReference(
                    item.asin ?: "", TrackReferenceIdTypeEnum.ASIN
                )
                val trackReferenceList: List<TrackReference> = listOf(trackSeed)
                val trackListSeed: TrackListSeed = TrackListSeed(trackReferenceList)
                seed = QueueSeed(
                    null, QueueSeedTypeEnum.TRACK_LIST, null, null,
                    null, trackListSeed, null, null, null, null, null,
                    null, null
                )
            } else if (item is Playlist) {
                allTracks = getMusicTracksFromContentUri(
                    cirrusSourceLibrary, contentUri,
                    sortOrder
                )
                // The playlist seed uses the numeric id parsed from the content URI, not an asin,
                // which is why it needs the PLAYLIST_ID type.
                nowPlayingTitle = (item as Playlist).name
                val pesSeed: PlayableEntitySeed = PlayableEntitySeed(
                    PlayableEntitySeedIdTypeEnum.PLAYLIST_ID,
                    MediaProvider.Playlists.getPlaylistId(contentUri).toString()
                )
                seed = QueueSeed(
                    null, QueueSeedTypeEnum.PLAYABLE_ENTITY_ID, null, null,
                    pesSeed, null, null, null, null, null, null, null,
                    null
                )
            } else if (item is Artist) {
                allTracks = getMusicTracksFromContentUri(
                    cirrusSourceLibrary, contentUri,
                    sortOrder
                )
                // if artist has asin include asin in seed
                nowPlayingTitle = item.name
                // An artist always gets an ASIN seed, and a missing asin becomes an empty string.
                val pesSeed: PlayableEntitySeed = PlayableEntitySeed(
                    PlayableEntitySeedIdTypeEnum.ASIN,
                    item.asin ?: ""
                )
                seed = QueueSeed(
                    null, QueueSeedTypeEnum.PLAYABLE_ENTITY_ID, null, null,
                    pesSeed, null, null, null, null, null, null, null,
                    null
                )
            } else {
                // Nothing is assigned here, so the null check below reports INVALID_CONTENT.
                Log.warning(TAG, "unsupported item " + item)
            }
            // Only unsupported items reach this with nulls, because every supported branch sets
            // both values. An empty track list is not rejected here and is passed on as is.
            if (allTracks == null || seed == null) {
                Log.error(
                    TAG,
                    "fail to parse uri, unable to start cloudqueue : " + contentUri
                )
                // The listener is optional. With no listener, the failure is only logged.
                playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
                return
            } else {
                val customerId: String = AccountDetailUtil.get(mContext).getCustomerId()
                // A missing title is sent as an empty string. The customer id is looked up only
                // after the content has been resolved successfully.
                CloudQueuePlaybackUtil.startLocalQueueInteraction(
                    customerId, nowPlayingTitle
                        ?: "", client, mContext, allTracks, defaultPosition,
                    isShuffle, seed, contentUri,
                    playbackPageType,
                    controlSource = controlSource, isFullScreen = isFullScreen,
                    additionalMediaCollectionId = additionalMediaCollectionId
                )
            }
        }
    }
}
