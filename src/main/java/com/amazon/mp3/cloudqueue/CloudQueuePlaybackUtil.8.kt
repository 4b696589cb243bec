package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.MetricsContextTuple
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.digitalmusicxp.types.PlaybackAssetSource
import com.amazon.digitalmusicxp.types.TrackAlbum
import com.amazon.digitalmusicxp.types.TrackArtist
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper
import com.amazon.mp3.library.util.EntityValidatorUtil
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.playlist.CatalogPlaylistTrack
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.ContentCatalogStatus
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.service.metrics.mts.SelectionSourceHelper
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.music.ContentAccessType
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.media.playback.access.MediaAccessInfo.forEligibility
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.models.AssetQuality
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.storeservice.model.TrackItem
import io.reactivex.Observable

class CloudQueuePlaybackUtil {


    companion object {
        private val TAG = CloudQueuePlaybackUtil::class.java.simpleName

        /**
         * Converts a list of MusicTracks to a list of QueueEntityMetadata
         * @param track - list of tracks
         * @param queueId - user's current queueId
         * @param customerId - user's dmkey
         * @param primeCache - cachelet for prime artwork if source track artwork is null
         * @return list of queue entities
         */
        fun convertTrackToQueueEntity(track: List<MusicTrack>, queueId: String, customerId: String, primeCache: CTAPrimeCache?, ): List<QueueEntityMetadata> {
            // One timestamp is taken for the whole batch, so every entity shares the same created
            // and updated times.
            val currentTime = System.currentTimeMillis()
            return track.map { track ->
                // QueueEntityID (mapped to LUID or Asin)
                val mappedAsin = if (EntityValidatorUtil.isStrictAsin(track.asin)) track.asin else track.luid
                // QueueEntityIdType
                val queueEntityIdType = if (track.ownershipStatus == ContentOwnershipStatus.OWNED) {
                    QueueEntityIdTypeEnum.LIBRARY_TRACK_ID
                } else {
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID
                }
                val isTrackVideo = isTrackVideo(track.assetQualities)
                // PlaybackAssetSource
                var playbackAssetSource: PlaybackAssetSource? = null
                // Video wins over a local file: a video track gets a PID source even when localUri
                // is set. With neither, the source stays null.
                if (isTrackVideo) {
                    playbackAssetSource = PlaybackAssetSource(PlaybackAssetSourceTypeEnum.PID, VideoUtil.getDefaultOrFirstAvailablePID(track.assetQualities))
                } else if (track.localUri != null) {
                    playbackAssetSource = PlaybackAssetSource(PlaybackAssetSourceTypeEnum.URL, track.localUri)
                }

                // QueueEntitySubtype
                val queueEntitySubtype = if (isTrackVideo) QueueEntitySubtypeEnum.VIDEO else QueueEntitySubtypeEnum.AUDIO

                // Track artists
                var artists: List<TrackArtist>? = null
                // Artists are sent only when both ASIN and name are known; otherwise the list is
                // null and the album is built without artists.
                if (track.artistAsin != null && track.artistName != null) {
                    artists = listOf(TrackArtist(track.artistAsin, null, track.artistName, emptyList()))
                }

                // Creating ID for QueueEntityMetadata
                val queueEntityMetadataId = getQueueEntityMetadataId(track.luid)
                // Converts track.duration from seconds to milliseconds, e.g. 215 becomes 215000.0.
                val duration = track.duration.toFloat() * 1000
                // The prime cache is consulted only when the track has no artwork URL of its own.
                val albumArtUrl = track.albumArtUrl ?: primeCache?.getArtworkUrlForAsin(track.albumAsin)
                val imageMetadata = getDefaultImageMetadata(albumArtUrl)
                val hasLyrics = track.hasLyrics()
                val parentalControls = ParentalControls(track.isExplicit)
                // TrackAlbum
                var trackAlbum: TrackAlbum? = null
                if (track.albumName != null) {
                    trackAlbum = TrackAlbum(track.artistName, artists, track.albumAsin, track.albumName)
                }
                val cuePoints = getCuePoints(track.duration.toInt())
                val contentEncodings = CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(track.contentEncodings)
                // The ASIN is passed unchanged even when the entity id above fell back to the
                // LUID.
                val previousTrackAsin = track.asin
                QueueEntityMetadata(customerId,queueId,queueEntityMetadataId,mappedAsin,queueEntityIdType,queueEntitySubtype,duration,track.title,track.albumName,imageMetadata,
                    parentalControls,trackAlbum,null,artists,hasLyrics,cuePoints,playbackAssetSource,null,contentEncodings,previousTrackAsin,currentTime,currentTime)

            }
        }
        /**
         * Replaces the generated metadata id with the caller's trackId, so the caller controls the
         * id of the single entity.
         */
        fun convertTrackToSingleQueueEntity(track: MusicTrack, trackId: String, queueId: String, customerId: String, primeCache: CTAPrimeCache, ): QueueEntityMetadata {
            val metadata = convertTrackToQueueEntity(listOf(track), queueId, customerId, primeCache)
            return metadata.first().copy(queueEntityMetadataId = trackId)
        }

        fun copySequenceSlice(originalSlice: QueueSequenceSlice, newIds: List<EntityReference>): QueueSequenceSlice {
            val currentTime = System.currentTimeMillis()
            // Keeps every other field of the slice and only swaps the references and refreshes the
            // update time.
            return originalSlice.copy(entityReferences = newIds, lastUpdatedTimeMillis = currentTime)
        }

        fun fetchMediaItemLikeStates(mediaItems: List<MediaItem>, likesService: LikesService?) {
            // Like states are requested in batches of 20 items
            mediaItems.filterNotNull().chunked(20).forEach { batch ->
                fetchMediaItemLikeStateBatch(batch, likesService)
            }
        }

        /**
         * Convert user eligibility via ContentCatalogStatus object to MediaAccessInfo
         */
        internal fun getAudioMediaAccessInfo(isExplicit: Boolean, status: ContentCatalogStatus?): MediaAccessInfo {
            // A null or UNKNOWN status gets a permissive placeholder: streamable online and
            // castable, never offline, with both NIGHTWING and PRIME access types added.
            return if (status == null || status == ContentCatalogStatus.UNKNOWN) {
                // Default available on music entity placeHolder
                MediaAccessInfo.Builder()
                    .withAvailableOffline(false)
                    .withAllowedOnline(true)
                    .withCastable(true)
                    .withExplicit(isExplicit)
                    .withContentAccessType(ContentAccessType.NIGHTWING)
                    .withContentAccessType(ContentAccessType.PRIME)
                    .build()
            } else {
                // Positional flags: the literal true, false, true sit between the explicit flag
                // and the ownership and tier flags taken from the status.
                forEligibility(
                    isExplicit,
                    true,
                    false,
                    true,
                    status.isOwned,
                    status.isPrime,
                    status.isSonicRush,
                    status.isHawkfire,
                    status.isBOP
                )
            }
        }

        fun getCurrentPlayingQueueSequenceSlice(cloudQueueClientObservable: Observable<CloudQueueClient>): QueueSequenceSlice {
            // Blocks the calling thread until the observable completes. blockingSingle throws if
            // the stream emits no item or more than one, so exactly one client must be emitted.
            return cloudQueueClientObservable.concatMap { cloudQueue -> getCurrentPlayingQueueSequenceSliceLambda70(cloudQueue,) }.blockingSingle()

        }
        fun getLocalInteractionMetricsContext(context: Context, contentUri: Uri?, playbackPageType: PlaybackPageType): MetricsContext {
            // Without a URI there is no selection source, and enhanced start screen eligibility is
            // false.
            if (contentUri == null) return MetricsContext(null, null, playbackPageType, false)
            contentUri.let {
                // The library item and selection source are resolved from the URI after
                // removeTracksFromUriIfNeeded has been applied, not from the raw URI.
                val newUri = ContentPlaybackUtils.removeTracksFromUriIfNeeded(it)
                val entityProvider: AbstractItem? = CirrusSourceLibraryItemFactory(context).getItem(newUri)
                val eligibilityUtil = EligibilityUtil()
                // Assumes every item from the factory implements EntityEligibilitiesProvider; the
                // cast throws otherwise. A null item counts as not eligible.
                val isEligibleForEnhancedStartScreen = entityProvider?.let { item -> eligibilityUtil.getOnDemand(item as EntityEligibilitiesProvider) } ?: false
                return MetricsContext(getSelectionSourceIdFromUri(newUri), SelectionSourceHelper.getSelectionSourceType(newUri, entityProvider), playbackPageType,isEligibleForEnhancedStartScreen)
            }
        }
        fun getMediaCollectionType(contentUri: Uri?, metricsContext: MetricsContext?): MediaCollectionType {
            // A null URI defaults to SONGS. Otherwise a selection source type already in the
            // metrics context is used before parsing the URI.
            return if (contentUri == null) MediaCollectionType.SONGS
            else SequencerHelper.getMediaCollectionType(metricsContext?.selectionSourceType
                ?: SelectionSourceHelper.getSelectionSourceType(contentUri))
        }

        fun getOnlineInteractionMetricsContext(metricsContextTuple: List<MetricsContextTuple>?, playbackPageType: PlaybackPageType): MetricsContext {
            val metricsContextMap = convertMetricsTupleToMap(metricsContextTuple)
            val metricsContext = MetricsContext.from(metricsContextMap)
            // The page type passed in always overrides any page type built from the tuples.
            metricsContext.pageType = playbackPageType
            return  metricsContext
        }

        internal fun getSelectionSourceIdFromUri(contentUri: Uri?): String? {
            return when {
                MediaProvider.Station.isStation(contentUri) -> {
                    if (MediaProvider.Station.isStationFromAnything(contentUri)) {
                        MediaProvider.Station.getStationFromAnythingSeedId(contentUri)
                    } else {
                        MediaProvider.Station.getKey(contentUri)
                    }
                }
                MediaProvider.Playlists.isPlaylist(contentUri) -> {
                    val playlistAsinOrLuid = MediaProvider.Playlists.getCatalogPlaylistId(contentUri)
                    // An empty catalog playlist id falls back to the playlist LUID, but a null id
                    // stays null, because ifEmpty is reached only through the safe call.
                    playlistAsinOrLuid?.ifEmpty { MediaProvider.Playlists.getPlaylistLuid(contentUri) }
                }
                else -> null
            }
        }

        internal fun getSelectionSourceMediaCollectionId(metricsContextMap: Map<String, String>, contentUri: Uri?): MediaCollectionId? {
            val selectionSourceId = metricsContextMap["selectionSourceId"] ?: getSelectionSourceIdFromUri(contentUri)
            // A selectionSourceId found in the metrics map wins over one parsed from the URI; a
            // null from both gives no collection id.
            return if (selectionSourceId == null) return null else MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, selectionSourceId)
        }
        fun getTAG(): String {
            return TAG
        }
        /**
         * Returns a map of Track Asins and their respective album counterparts
         * @param trackList The list of tracks (MusicTrack, TrackItem, PrimeTrack, | CatalogPlaylistTrack)
         * @return Map<String, String?> - Map of track ASIN to album ASIN
         */
        fun getTrackToAlbumAsinMap(trackList: List<Any>): Map<String, String?> {
            if (trackList.isEmpty()) return emptyMap()

            // The type of the first track decides how the whole list is read
            val trackToAlbumAsinMap: Map<String, String?>? = when {
                // Only the first element's exact class is checked; the whole list is then cast to
                // that type. A mixed list, or a subclass of one of these types as first element,
                // is not matched by this equality and falls to the warning branch.
                trackList[0]::class.java == MusicTrack::class.java -> {
                    (trackList as List<MusicTrack>)
                        .mapNotNull { track -> track.asin?.let { it to track.albumAsin } }
                        .toMap()
                }
                trackList[0]::class.java == TrackItem::class.java -> {
                    (trackList as List<TrackItem>)
                        .mapNotNull { track -> track.asin?.let { it to track.album?.asin } }
                        .toMap()
                }
                trackList[0]::class.java == PrimeTrack::class.java -> {
                    (trackList as List<PrimeTrack>)
                        .mapNotNull { track -> track.asin?.let { it to track.albumAsin } }
                        .toMap()
                }
                trackList[0]::class.java == CatalogPlaylistTrack::class.java -> {
                    (trackList as List<CatalogPlaylistTrack>)
                        .mapNotNull { track -> track.asin?.let { it to track.albumAsin } }
                        .toMap()
                }
                else -> null.also { Log.warning(TAG, "getTrackToAlbumAsinMap unsupported track type ${trackList[0]}") }
            }
            // Unsupported or empty input yields an empty map rather than null. Tracks without an
            // ASIN are dropped, and a duplicate track ASIN keeps the album of its last occurrence.
            return trackToAlbumAsinMap ?: emptyMap()
        }

        fun isCarModePlayback(playbackPageType: PlaybackPageType): Boolean {
            return when (playbackPageType) {
                PlaybackPageType.CAR_MODE_PRESET_LIST,
                PlaybackPageType.CAR_MODE_NOW_PLAYING,
                PlaybackPageType.CAR_MODE_BROWSE_SEARCH -> true
                else -> false
            }
        }
        /**
         * A track counts as video only if it has asset qualities and a non-empty PID can be picked
         * from them.
         */
        fun isTrackVideo(assetQualities: List<AssetQuality>?): Boolean = assetQualities != null && VideoUtil.getDefaultOrFirstAvailablePID(assetQualities).isNotEmpty()
    }

}
