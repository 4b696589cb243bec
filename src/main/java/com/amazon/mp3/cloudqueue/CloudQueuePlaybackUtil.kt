package com.amazon.mp3.cloudqueue

import android.net.Uri
import android.widget.Toast
import androidx.collection.LruCache
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum
import com.amazon.digitalmusicxp.enums.SupportedFeatureEnum
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.QueueEntityCapability
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueLibraryTrackMediaItem
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.CatalogPlaylistTrack
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.ContentAccessType
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackException
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.storeservice.model.TrackItem
import com.amplifyframework.hub.SubscriptionToken
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

// Holds the shared playback state and the helpers that turn queue entities and library tracks
// into media items and queue entries.
class CloudQueuePlaybackUtil {

    companion object {

        val TAG: String = CloudQueuePlaybackUtil::class.java.simpleName

        /**
         * Feeds the debounced subscription in the init block; each emission asks to open the now
         * playing screen.
         */
        private val playbackObservable = PublishSubject.create<PlaybackContext>()
        private val cacheUdoPlaylistLuid = mutableMapOf<Uri, String>()
        private val cacheAllContentAccessTypes: Set<ContentAccessType> by lazy { loadCacheAllContentAccessTypes() }
        private val supportedFeaturesEnumsOnline = listOf(
            SupportedFeatureEnum.VIDEO,
            SupportedFeatureEnum.VISUAL_LIKES,
            SupportedFeatureEnum.SONIC_RUSH
        )

        private var amplifyDBSyncQueriesReadySubscriptionToken: SubscriptionToken? = null
        private var defaultCapability: QueueEntityCapability? = null
        /**
         * Holds at most 10 entries; the least recently used is evicted first.
         */
        private val albumIdCache = LruCache<String, Long>(10)
        private val serviceTier: String by lazy {
            loadServiceTier()
        }

        init {
            // Rapid playback requests within 300 ms collapse into one: only the last context opens
            // the now playing screen, so repeated taps launch it once.
            playbackObservable
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribe { playbackContext ->
                    startNowPlayingScreenFromMainThread(
                        playbackContext.context,
                        playbackContext.isStation,
                        playbackContext.contentUri,
                        playbackContext.upsellInformation,
                    )
                }
        }

        /**
         * Add a track to the current queue
         *
         * @param uri The URI of the track to add
         * @param playNext True if we should play the track next, false if we should add it to the end of the queue
         * @param showToast True if we should show a toast, false if not
         */
        private fun addTrackToCurrentQueue(uri: Uri, playNext: Boolean, showToast: Boolean) {
            // A uri inside a track collection is reduced to its collection uri, so adding from a
            // track row adds the whole album, playlist or artist; other uris are used as given.
            val contentUri = MediaProvider.Tracks.getNonTrackCollectionUri(uri) ?: uri
            val cirrusSourceLibrary =
                CirrusSourceLibraryItemFactory(AmazonApplication.getApplication())

            // Albums are looked up by their id, any other collection by its uri.
            val libraryItem: AbstractItem = if (MediaProvider.Albums.isAlbum(contentUri)) {
                cirrusSourceLibrary.getAlbum(
                    "cirrus",
                    MediaProvider.Albums.getAlbumId(contentUri)
                )
            } else {
                cirrusSourceLibrary.getItem(contentUri)
            }

            val sortOrder =
                NowPlayingQueueUtil.getInstance().getDefaultSortOrder(contentUri)
            val musicTrackList: MutableList<Any> = mutableListOf()
            when (libraryItem) {
                is CatalogPlaylist -> {
                    // With "order_num" the prime playlist tracks are re-sorted by track number;
                    // any other sort order keeps the order returned by the library.
                    musicTrackList += if ("order_num" == sortOrder) {
                            cirrusSourceLibrary.getTracksForPrimePlaylist(libraryItem).sortedBy { it.trackNumber }
                        }
                    else {
                        cirrusSourceLibrary.getTracksForPrimePlaylist(libraryItem)
                    }
                }
                is Album, is Playlist, is Artist -> {
                    musicTrackList.addAll(getMusicTracksFromContentUri(cirrusSourceLibrary, contentUri, sortOrder))
                }
                else -> {
                    // Any item that is not a collection is queued as a single entry.
                    musicTrackList.add(libraryItem)
                }
            }

            // An empty collection stops here before the sequencer, data store or prime cache are
            // touched.
            if (musicTrackList.isEmpty()) {
                Log.warning(TAG, "addTrackToCurrentQueue: no tracks found from ${contentUri}")
                return
            }

            // Without an active sequencer there is no queue to add to, so the call quietly does
            // nothing.
            val cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer() ?: return
            var currentQueueEntityMetaDataList: List<QueueEntityMetadata> = emptyList()
            val primeCache = CTAPrimeCache(AmazonApplication.getApplication())
            currentQueueEntityMetaDataList =
                when (musicTrackList[0].javaClass) {
                    MusicTrack::class.java -> convertTrackToQueueEntity(musicTrackList as List<MusicTrack>, cloudQueueSequencer.getCurrentPlayingQueue().id, cloudQueueSequencer.getCurrentPlayingQueue().customerId, primeCache)
                    TrackItem::class.java -> convertTrackItemToQueueEntity(musicTrackList as List<TrackItem>, cloudQueueSequencer.getCurrentPlayingQueue().id, cloudQueueSequencer.getCurrentPlayingQueue().customerId)
                    PrimeTrack::class.java -> convertPrimeTrackToQueueEntity(musicTrackList as List<PrimeTrack>, cloudQueueSequencer.getCurrentPlayingQueue().id, cloudQueueSequencer.getCurrentPlayingQueue().customerId)
                    CatalogPlaylistTrack::class.java -> convertPrimePlayListTrackToQueueEntity(musicTrackList as List<CatalogPlaylistTrack>, cloudQueueSequencer.getCurrentPlayingQueue().id, cloudQueueSequencer.getCurrentPlayingQueue().customerId)
                    else -> {
                        Log.warning(TAG, "addTrackToCurrentQueue: unsupported track type $musicTrackList[0]")
                        return
                    }
                }

            // Entries that fail to convert to a media item are dropped here, yet the data store
            // below still receives the full metadata list, so the two can differ in length.
            cloudQueueSequencer.addTrackToPlayback(
                convertQueueEntitiesToMediaItems(
                    currentQueueEntityMetaDataList,
                    cloudQueueSequencer.getMetricsContext(),
                    cloudQueueSequencer.getControlSource(),
                    cloudQueueSequencer.getContentUri(),
                    cloudQueueSequencer.getQueueTitle()
                ).filterNotNull(),
                playNext)

            // The data store is updated after playback so the insertion index is taken from the
            // item playing now; playNext decides whether the tracks go after it or at the end.
            addTrackToDataStore(
                playbackAssetUriList = currentQueueEntityMetaDataList,
                queueSequenceSlice = getCurrentPlayingQueueSequenceSlice(CloudQueueClientSingleton.getCloudQueueClientObservable()),
                isPlayNext = playNext,
                currentIndex = cloudQueueSequencer.getCurrentPlayingIndex(cloudQueueSequencer.getCurrentMediaItem().getMediaItemId(MediaItemId.Type.ASIN).id)
            )

            // adding trackToAlbumAsinMap;
            insertTrackIntoCTAPrimeCache(getTrackToAlbumAsinMap(musicTrackList))

            // The toast must be shown on the main thread because this method may run elsewhere.
            if (showToast) {
                ThreadUtils.runOnMainThread {
                    BauhausToastUtils.showTextToast(
                        AmazonApplication.getApplication(),
                        if (playNext) R.string.dmusic_now_playing_queue_toast_play_next_text else R.string.dmusic_now_playing_queue_toast_add_to_play_queue_text,
                        Toast.LENGTH_SHORT
                    )
                }
            }
        }

        /**
         * Matching is case-sensitive and checked in order, so a message with both "unauthorized"
         * and "timeout" maps to TOU; anything unmatched becomes UnknownFailure.
         */
        private fun checkErrorType(error: String): PlaybackException.PlaybackError {
            return when {
                error.contains("unauthorized") -> PlaybackException.PlaybackError.TOU
                error.contains("timeout") -> PlaybackException.PlaybackError.StationCannotContinue
                error.contains("Unable to resolve host") -> PlaybackException.PlaybackError.NetworkFailure
                else -> PlaybackException.PlaybackError.UnknownFailure
            }
        }

        /**
         * A missing asset source or content block reference becomes an empty string and a missing
         * duration becomes 0 ms, so the item is always built even from sparse ad data.
         */
        private fun convertGenericAdvertisementEntityToMediaItem(
            ad: GenericQueueEntity,
            playbackPageType: PlaybackPageType,
            contentUri: Uri
        ): AdMediaItem {
            return AdMediaItem(
                assetId = ad.getPlaybackAssetSource()?.value ?: "",
                title = ad.getTitle(),
                artistName = ad.getConcatenatedArtistName(),
                durationInMs = ad.getDurationInMs()?.toLong() ?: 0L,
                albumCoverURL = ad.getImageMetadata().getFixedSizeImage()?.getImageUrl(),
                linkUrl = ad.getImageMetadata().getAdChoiceClickUrl(),
                adContentBlockId = ad.getClientMetricsInfo()?.getContentBlockRef() ?: "",
                adMediaCollection = getAdvertisementMediaCollectionInfo(ad, contentUri),
                assetLocation = Playback.getInstance().playbackConfig.getMediaLinkProvider(),
                playbackPageType = playbackPageType,
                metricsContext = convertMetricsTupleToMap(ad.getMetricsContext()),
                capabilities = ad.getCapabilities()
            )
        }

        /**
         * The metrics map is built once and shared by the collection info and the item so both
         * report the same context.
         */
        private fun convertGenericInterludeEntityToMediaItem(
            interlude: GenericQueueEntity,
            playbackPageType: PlaybackPageType,
            contentUri: Uri
        ): InterludeMediaItem {
            val metricsContextMap = convertMetricsTupleToMap(interlude.getMetricsContext())

            return InterludeMediaItem(
                assetId = interlude.getPlaybackAssetSource()?.value ?: "",
                title = interlude.getTitle(),
                titleDescription = interlude.getSubTitle(),
                durationInMs = interlude.getDurationInMs()?.toLong() ?: 0L,
                contentLocation = getInterludeMediaLinkProvider(),
                interludeMediaCollection = getInterludeMediaCollectionInfo(
                    interlude,
                    contentUri,
                    metricsContextMap
                ),
                playbackPageType = playbackPageType,
                imageUrl = interlude.getImageMetadata().getFixedSizeImage()?.getImageUrl(),
                metricsContext = metricsContextMap,
                assetType = interlude.getEntityReferenceId(),
                capabilities = interlude.getCapabilities()
            )
        }

        private fun convertGenericLibrarySongEntityToMediaItem(
            song: QueueEntityMetadata,
            collectionMetricsContext: MetricsContext,
            contentUri: Uri,
            queueTitle: String,
        ): MediaItem {
            val playbackAssetSource = song.getPlaybackAssetSource()
            val playbackPageType = collectionMetricsContext.pageType
            // Entities whose asset source is a PID are played with video collection info;
            // everything else, including a null source, is treated as audio.
            return if (playbackAssetSource?.type == PlaybackAssetSourceTypeEnum.PID) {
                CloudQueueLibraryTrackMediaItem(
                    song,
                    playbackPageType,
                    getVideoMediaCollectionInfo(song, contentUri, collectionMetricsContext),
                    collectionMetricsContext
                )
            } else {
                CloudQueueLibraryTrackMediaItem(
                    song,
                    playbackPageType,
                    getAudioMediaCollectionInfo(song, contentUri, queueTitle, collectionMetricsContext),
                    collectionMetricsContext
                )
            }
        }
    }
}
