package com.amazon.mp3.cloudqueue

import android.net.Uri
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.types.CuePoints
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.digitalmusicxp.types.PlaybackAssetSource
import com.amazon.digitalmusicxp.types.QueueEntityCapability
import com.amazon.digitalmusicxp.types.TrackAlbum
import com.amazon.digitalmusicxp.types.TrackArtist
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.ContentCatalogStatus
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.storeservice.model.TrackItem
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.LibraryAddableModel

class CloudQueuePlaybackUtil {

    companion object {

        /**
         * Durations arrive in seconds and are stored in milliseconds, e.g. 215 s becomes 215000.0.
         */
        private const val MILLISECONDS_PER_SECOND = 1000

        /**
         * Convert prime tracks to queue entities. Tracks without an ASIN are skipped.
         */
        fun convertPrimeTrackToQueueEntity(
            track: List<PrimeTrack>,
            queueId: String,
            customerId: String
        ): List<QueueEntityMetadata> {
            // mapNotNull drops every track without an ASIN, so the result can be shorter than the
            // input and its indices need not match the input list.
            return track.mapNotNull { primeTrack ->
                primeTrack.asin?.let { asin ->
                    val isVideo = isTrackVideo(primeTrack.assetQualities)
                    // A PID source is built only for video tracks; a video with no asset
                    // qualities, or none yielding a PID, ends up with a null source.
                    val playbackAssetSource = if (isVideo) {
                        primeTrack.assetQualities
                            ?.let { VideoUtil.getDefaultOrFirstAvailablePID(it) }
                            ?.let { PlaybackAssetSource(PlaybackAssetSourceTypeEnum.PID, it) }
                    } else if (primeTrack.localUri != null) {
                        // Audio gets a URL source only when a local URI exists; otherwise the
                        // entity carries no playback source at all.
                        PlaybackAssetSource(PlaybackAssetSourceTypeEnum.URL, primeTrack.localUri ?: "")
                    } else {
                        null
                    }
                    val artists = listOf(
                        TrackArtist(primeTrack.artistAsin ?: "", "", primeTrack.artist ?: "", emptyList())
                    )
                    // Both timestamps are read separately, so createdAt and updatedAt can differ
                    // by a millisecond.
                    QueueEntityMetadata(
                        customerId,
                        queueId,
                        getQueueEntityMetadataId(primeTrack.luid),
                        asin,
                        QueueEntityIdTypeEnum.CATALOG_TRACK_ID,
                        if (isVideo) QueueEntitySubtypeEnum.VIDEO else QueueEntitySubtypeEnum.AUDIO,
                        primeTrack.duration?.let { it.toFloat() * MILLISECONDS_PER_SECOND },
                        primeTrack.title,
                        primeTrack.album,
                        getDefaultImageMetadata(primeTrack.artworkUri),
                        ParentalControls(
                            hasExplicitLanguage = primeTrack.isExplicit,
                        ),
                        TrackAlbum(primeTrack.artist, artists, primeTrack.albumAsin, primeTrack.album ?: ""),
                        artists = artists,
                        hasLyrics = primeTrack.hasLyrics(),
                        cuePoints = getCuePoints(primeTrack.duration),
                        playbackAssetSource = playbackAssetSource,
                        availableContentEncodings = CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(primeTrack.contentEncoding),
                        id64 = primeTrack.asin,
                        createdAt = System.currentTimeMillis(),
                        updatedAt = System.currentTimeMillis(),
                    )
                }
            }
        }

        fun convertTrackItemToQueueEntity(
            track: List<TrackItem>,
            queueId: String,
            customerId: String
        ): List<QueueEntityMetadata> {
            // Unlike the PrimeTrack conversion this keeps one entity per item; a missing ASIN
            // becomes an empty identifier instead of dropping the item.
            return track.map { item ->
                val artists = listOf(
                    TrackArtist(item.artist.asin, "", item.artist.name, emptyList())
                )
                QueueEntityMetadata(
                    customerId,
                    queueId,
                    getQueueEntityMetadataId(item.objectId),
                    item.asin.orEmpty(),
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID,
                    durationInMs = item.duration.toFloat() * MILLISECONDS_PER_SECOND,
                    title = item.title,
                    subtitle = item.album.title,
                    imageMetadata = getDefaultImageMetadata(item.album.image),
                    parentalControls = ParentalControls(
                        hasExplicitLanguage = item.parentalControls.isHasExplicitLanguage,
                    ),
                    album = TrackAlbum(item.artist.name, artists, item.album.asin, item.album.title),
                    artists = artists,
                    hasLyrics = item.isHasLyrics,
                    cuePoints = getCuePoints(item.duration),
                    availableContentEncodings = CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(
                        ContentEncodingDecoder.loadFrom(item.contentEncoding)
                    ),
                    id64 = item.asin,
                    createdAt = System.currentTimeMillis(),
                    updatedAt = System.currentTimeMillis(),
                )
            }
        }

        /**
         *  Convert the data list to a PageGridViewModel.
         *  @param dataList queue entity list
         *  @return PageGridViewModel holding the track list
         */
        fun convertQueueEntitiesIntoViewModel(
            dataList: List<QueueEntityMetadata>,
            pageIndex: Int,
            pageSize: Int,
            isCarModePage: Boolean
        ): PageGridViewModel {
            val viewModelList = mutableListOf<BaseViewModel>()
            val context = AmazonApplication.getApplication()
            var contentPrimeCache: CTAPrimeCache? = CTAPrimeCache(context)
            val libraryItemFactory = CirrusSourceLibraryItemFactory(context)
            // Track URIs are looked up once for the whole page and shared by every item
            // conversion.
            var trackUris =
                ContentPlaybackUtils.getTrackUris(
                    dataList
                        .map { it.identifier }
                )

            // An exception here stops the loop, leaving only the items converted before the
            // failure; the page is still returned with that partial list.
            try {
                val isSpatialAudioEnabled: Boolean =
                    AmazonApplication.getCapabilities().isSpatialAudioEnabled(context)
                // The absolute position counts across pages, e.g. pageIndex 2 with pageSize 50
                // puts local position 3 at 103.
                for (position in dataList.indices) {
                    val entityMetaData: QueueEntityMetadata = dataList[position]
                    // Positions are filled in ascending order starting at 0, so inserting at
                    // position always appends.
                    viewModelList.add(
                        position,
                        convertQueueEntityToBaseModel(
                            entityMetaData,
                            contentPrimeCache,
                            libraryItemFactory,
                            position + pageIndex * pageSize,
                            trackUris,
                            context,
                            isSpatialAudioEnabled,
                            isCarModePage
                        )
                    )
                }
            } catch (e: Exception) {
                // Logged and swallowed so the caller still receives a page object.
                Log.error(TAG, "error when convert QueueEntityMetadata to ViewModels", e)
            }

            // Likes state is neither fetched nor applied on car mode pages.
            if (!isCarModePage) {
                try {
                    val likesCache = LikesStateCacheManager.getInstance()
                    val asins = dataList.map {
                        it.identifier
                    }
                    // This fetches likes for the whole page and fills the shared cache, which the
                    // loop below then reads.
                    LikesHelper.getLikesStateForTrackAsinsAndCache(context, asins)
                    viewModelList.forEach { viewModel: BaseViewModel ->
                        val trackMetadata =
                            (viewModel as? LibraryAddableModel)?.metadata as? TrackMetadata
                        val trackId = trackMetadata?.asin
                        if (trackId != null) {
                            val liked = likesCache?.get(trackId)
                            // An item whose ASIN has no cached state keeps its current liked value
                            // instead of being reset.
                            if (liked != null) {
                                (viewModel as LibraryAddableModel).isLiked = liked
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failure while applying likes only logs; the converted items are still
                    // returned.
                    Log.error(TAG, e.message)
                }
            }

            return PageGridViewModel(
                null,
                null,
                null,
                null,
                viewModelList,
                2,
                0,
                null
            )
        }

        /**
         * Convert queue entities to a MediaItem list
         *
         * @param contentCatalogStatusList catalog status per entity, either empty or the same
         * size as entities.
         */
        fun convertQueueEntitiesToMediaItems(
            entities: List<QueueEntityMetadata>,
            collectionMetricsContext: MetricsContext,
            controlSource: ControlSource,
            contentUri: Uri?,
            queueTitle: String,
            contentCatalogStatusList: List<ContentCatalogStatus>?,
            isCustomerSelectedEntity: Boolean,
            startPosition: Int
        ): List<MediaItem?> {
            // making this a strict requirement makes sure the index is correct
            require((contentCatalogStatusList.isNullOrEmpty()) ||
                (contentCatalogStatusList.size == entities.size)
            ) { "contentCatalogStatusList should be either empty or has the same size as entities" }
            // Every produced item is tagged voice-initiated when the control source is ALEXA.
            val isVoiceInitiated = ControlSource.ALEXA.equals(controlSource)

            // Output always has the same size and order as entities; unsupported types yield null
            // instead of being removed, so index lines up with contentCatalogStatusList and
            // startPosition.
            return entities.mapIndexed { index, song ->
                when (song.identifierType) {
                    // The two following types are handled; any other type is logged and skipped
                    QueueEntityIdTypeEnum.LIBRARY_TRACK_ID -> {
                        // Library tracks ignore the catalog status list; only catalog tracks
                        // consume it.
                        convertGenericLibrarySongEntityToMediaItem(
                            song,
                            collectionMetricsContext,
                            contentUri,
                            queueTitle
                        )
                    }
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID -> {
                        convertSongEntityToMediaItem(
                            song,
                            collectionMetricsContext,
                            contentUri,
                            queueTitle,
                            contentCatalogStatusList?.getOrNull(index)
                        )
                    }
                    else -> {
                        // Unsupported identifier types are logged once per entity and produce a
                        // null slot.
                        Log.warning(
                            TAG,
                            "convertQueueEntitiesToMediaItems: unsupported type ${song.identifierType}"
                        )
                        null
                    }
                }?.apply { setVoiceInitiated(isVoiceInitiated) }
            }.also { mediaItems ->
                if (isCustomerSelectedEntity) {
                    // startPosition must be a valid index into entities or this throws; if the
                    // item at that position is null, the flag is silently not set.
                    mediaItems[startPosition]?.isCustomerSelectedEntity = true
                }
            }
        }

        fun convertSongEntityToMediaItem(
            song: QueueEntityMetadata,
            collectionMetricsContext: MetricsContext,
            contentUri: Uri?,
            queueTitle: String,
            contentCatalogStatus: ContentCatalogStatus?
        ): MediaItem {
            var pid: String? = null
            var cuePoints: CuePoints? = null
            val isVideo: Boolean
            val mediaAccessInfo: MediaAccessInfo
            val mediaCollectionInfo: MediaCollectionInfo

            val playbackAssetSource = song.playbackAssetSource
            // A PID source is what marks an entity as video; cue points are only carried for
            // audio, so video items get none.
            if (playbackAssetSource != null && playbackAssetSource.type == PlaybackAssetSourceTypeEnum.PID) {
                // for video
                isVideo = true
                // Video access info takes no catalog status, so contentCatalogStatus only
                // influences audio items.
                mediaAccessInfo = getVideoMediaAccessInfo()
                pid = playbackAssetSource.value
                mediaCollectionInfo = getVideoMediaCollectionInfo(
                    song,
                    contentUri,
                    collectionMetricsContext,
                    queueTitle
                )
            } else {
                // for audio; here the flag handed to the media item is the explicit-language setting
                isVideo = song.parentalControls?.hasExplicitLanguage ?: false
                mediaAccessInfo = getAudioMediaAccessInfo(
                        isVideo,
                        contentCatalogStatus)
                mediaCollectionInfo = getAudioMediaCollectionInfo(
                    song,
                    contentUri,
                    queueTitle,
                    collectionMetricsContext
                )
                // Cue points are copied from the entity only on the audio path; on the video path
                // they stay null.
                cuePoints = song.cuePoints
            }
            // An empty concatenated name falls back to the first artist's name, which may itself
            // be null.
            val concatenatedArtistName: String? =
                if (song.concatenatedArtistName.isNullOrEmpty()) {
                    song.artists?.firstOrNull()?.name
                } else {
                    song.concatenatedArtistName
                }
            // Conversion fails hard with an exception when no default capability is available,
            // rather than producing an item without one.
            val capability: QueueEntityCapability = getDefaultCapability()
                ?: throw (
                    RuntimeException("no value found for QueueEntityCapability")
                    )

            return StormTrackMediaItem(
                mediaCollectionInfo,
                Playback.getInstance().getPlaybackConfig().getMediaLinkProvider(),
                Playback.getInstance().getPlaybackConfig().getMediaItemImageUriProvider(),
                collectionMetricsContext.getPageType(),
                song.identifier,
                song.title ?: "",
                song.album?.name,
                song.album?.asin,
                getAlbumId(song.album?.asin)?.toString(),
                collectionMetricsContext.toMap(),
                concatenatedArtistName,
                song.artists?.firstOrNull()?.asin,
                (song.durationInMs?.toLong() ?: 0L),
                isVideo,
                song.imageMetadata?.fixedSizeImage?.imageUrl,
                song.id,
                cuePoints,
                artistId = null,
                composerId = null,
                pid = pid,
                mediaAccessInfo,
                song.queueId,
                capability,
            ).apply {
                // Encodings are assigned after construction because the constructor does not take
                // them.
                contentEncodings = CloudQueueDigitalXPUtil.contentEncodingListConverter(song.availableContentEncodings)
            }
        }
    }
}
