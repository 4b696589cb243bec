package com.amazon.mp3.cloudqueue

import android.net.Uri
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.DeviceCurrentPlaybackState
import com.amazon.digitalmusicxp.types.FixedSizeImage
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.ImageMetadata
import com.amazon.digitalmusicxp.types.MetricsContextTuple
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.digitalmusicxp.types.PlaybackAssetSource
import com.amazon.digitalmusicxp.types.TrackAlbum
import com.amazon.digitalmusicxp.types.TrackArtist
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.playlist.CatalogPlaylistTrack
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.util.ThreadUtils
import io.reactivex.Observable
import kotlin.ReplaceWith

class CloudQueuePlaybackUtil {
    companion object {

        /**
         * Reports the current local playback to the cloud queue so other devices see the same
         * track, position, shuffle and loop mode. artworkSize is used for both width and height of
         * the artwork URI.
         */
        fun updateDevicePlaybackState(
            cloudQueueClientObservable: Observable<CloudQueueClient>,
            artworkSize: Int
        ) {
            val playbackController =
                    Playback.getInstance().getPlaybackController(ControlSource.APP_UI)

            // Any controller state with a current item counts, including stopped, so the backend
            // stays in sync after playback ends. With no such state, nothing is reported.
            if (playbackController.isPlaying
                    || playbackController.isPaused
                    || playbackController.isPrepared
                    || playbackController.isPreparing
                    || playbackController.isStopped
            ) {
                // With a queue entity id, the full metadata is fetched and turned into a media
                // item using the sequencer's context. Without one, the locally playing item from
                // MediaItemHelper is reported. With no sequencer, nothing is reported.
                CloudQueueClient.get().getDevicePlaybackState()?.let { devicePlaybackState ->
                    devicePlaybackState.queueEntityId?.let { queueEntityId ->
                        CloudQueueClient
                                .get()
                                .queueEntityObservable
                                .flatMap { cloudQueueClient ->
                                    cloudQueueClient.getQueueEntities(
                                            listOf(queueEntityId), 0, -1, null, null, null,
                                            null, null, null
                                    )
                                }
                                .subscribe({ tracks ->
                                    tracks?.firstOrNull()?.let { metadata ->
                                        CloudQueueSequencer.getCloudQueueSequencer()?.let { sequencer ->
                                            val mediaItem = convertSongEntityToMediaItem(
                                                metadata,
                                                sequencer.metricsContext,
                                                sequencer.contentUri,
                                                sequencer.queueTitle
                                            )
                                            // Only the first returned entity is used; an empty or
                                            // null result reports nothing.
                                            updateDeviceState(
                                                cloudQueueClientObservable,
                                                devicePlaybackState,
                                                artworkSize,
                                                mediaItem
                                            )
                                        }
                                    }
                                }, { error ->
                                    Log.error(TAG, "Error fetching queue Entity", error)
                                })
                    } ?: MediaItemHelper.getMediaItem(artworkSize, false).doOnSuccess { mediaItem ->
                        updateDeviceState(cloudQueueClientObservable, devicePlaybackState, artworkSize, mediaItem)
                    }.subscribe()
                }
            }
        }

        private fun updateDeviceState(
            cloudQueueClientObservable: Observable<CloudQueueClient>,
            devicePlaybackState: DevicePlaybackState,
            artworkSize: Int,
            mediaItem: MediaItem
        ) {
            // The state update needs a backend reference: interludes use their interlude id,
            // everything else the library or owned id. With neither, nothing is sent, since a
            // state without an entity id cannot be matched to the queue.
            val referenceId = if (mediaItem is InterludeMediaItem) {
                mediaItem.interludeId
            } else {
                MediaItemHelper.getLuidOrOwnedId(mediaItem)
            } ?: run {
                Log.error(TAG, "updateDeviceState: referenceId is null, mediaItem=$mediaItem")
                return
            }
            val playbackController =
                    Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
            val position = playbackController.positionMillis
            val isStreaming = playbackController.isStreaming
            val shuffled = playbackController.isShuffled
            val loopMode = CloudQueueDigitalXPUtil
                    .getLoopModeFromRepeatMode(playbackController.repeatMode)

            val imageUri =
                    mediaItem.createImageUri(artworkSize, artworkSize)?.toString()

            val albumArt = imageUri?.let {
                ImageMetadata(
                    fixedSizeImage = FixedSizeImage(
                        fixedSizeImageURL = it,
                    )
                )
            }

            // The id type follows the item kind: interlude wins over ownership, then owned items
            // report a library track id and the rest a catalog track id. It must agree with
            // referenceId above, or the backend resolves the wrong entity.
            val newPlaybackStateItem = mediaItem.takeIf {
                it.isInterlude
            }?.let {
                QueueEntityIdTypeEnum.INTERLUDE_ID
            } ?: let {
                if (mediaItem.isOwned) QueueEntityIdTypeEnum.LIBRARY_TRACK_ID
                else QueueEntityIdTypeEnum.CATALOG_TRACK_ID
            }

            val newDeviceCurrent = let {
                DeviceCurrentPlaybackState(
                    queueEntityId = referenceId,
                    queueEntityIdType = newPlaybackStateItem,
                    currentTrackOffsetInMs = position,
                    currentTimeOfDayInMs = System.currentTimeMillis(),
                    message = mediaItem.name,
                    subTitle = mediaItem.albumName,
                    artworkUri = albumArt
                )
            }

            // This is a copy of the device state last read from the client, so fields not listed
            // here keep their stored values. Shuffle picks the SHUFFLE slice, otherwise NATURAL,
            // and the playback action is PLAYING only while streaming, so a paused or prepared
            // controller reports STOPPED.
            val newDevicePlaybackState = devicePlaybackState.copy(
                currentSelectedQueueSliceName = if (shuffled) QueueSequenceSliceName.SHUFFLE
                    .name else QueueSequenceSliceName.NATURAL.name,
                loopMode = loopMode,
                shuffleMode = CloudQueueDigitalXPUtil.getShuffleMode(
                        shuffled
                ),
                playbackStateAction = if (isStreaming) DevicePlaybackStateEnum.PLAYING
                else DevicePlaybackStateEnum.STOPPED,
                currentTrackPlaybackState = newDeviceCurrent,
                lastModifiedTimestampMillis = System.currentTimeMillis()
            )

            // Nothing is sent until the observable emits a client; changeDeviceState runs once for
            // each client it emits.
            cloudQueueClientObservable.doOnNext {
                it.changeDeviceState(newDevicePlaybackState)
            }.subscribe()
        }

        /**
         * Adds the catalog or library track named by the last path segment of uri to the local
         * queue slice, then writes the slice to the datastore. When the sequencer blocks queue
         * mutation, the call returns at once and the track is dropped.
         */
        fun addTrackToCurrentQueue(uri: Uri, playNext: Boolean, showToast: Boolean) {
            if (CloudQueueSequencer.blockQueueMutation()) {
                Log.warning(TAG, "addTrackToCurrentQueue: queue mutation is blocked")
                return
            }
            // The client lookups and fetches run off the calling thread. Without a client or a
            // playback-control slice, nothing is added.
            ThreadUtils.postInBackground {
                CloudQueueFacilitator
                        .getCloudQueueClient()
                        ?.getPlaybackControlState()
                        ?.playbackControlQueueSequenceSlice
                        ?.queueEntitiesMetadata
                        ?.let { list ->
                            list.lastIndexOfFirst {
                                // The index of the last entry whose id matches the current item's
                                // backend LUID is computed here but not used; addNext decides
                                // where the track goes.
                                it.queueEntityId == GenericMediaItemWrapper
                                        .parse(Playback.getInstance().currentMediaItem)
                                        .backendLuid
                            }
                            CloudQueueFacilitator.getCloudQueueClient()?.let { client ->
                                client.getQueueEntities(
                                    queueEntityIds = listOf(uri.lastPathSegment!!),
                                    startOffsetInSeconds = 0,
                                    timeLimitInSeconds = -1,
                                    startSkipCount = null,
                                    parentalControls = null,
                                    supportsNativeDownload = null,
                                    numberOfNextQueueEntities = null,
                                    pageType = null,
                                    mediaItemResultSet = EntityResultSet.FULL.response
                                ).doOnNext { entities ->
                                    CloudQueueSequencer.getCloudQueueSequencer()?.let {
                                        // The add must be applied to the local slice before
                                        // updateSliceToDatastore, because the datastore write
                                        // sends the slice as it stands.
                                        CloudQueueSequencer.getCloudQueueSequencer()
                                            ?.updateLocalQueueSequenceSlice(
                                                CloudQueueAction.Add(
                                                    queueEntities = entities.let { safeEntities ->
                                                        convertGenericQueueEntitiesToMediaItems(
                                                            safeEntities,
                                                            it.queueMetadata,
                                                            it.metricsContext,
                                                            it.controlSource,
                                                            it.contentUri
                                                        )
                                                    },
                                                    addNext = playNext
                                                )
                                            )

                                        it.updateSliceToDatastore()
                                    }
                                }.doOnError {
                                    Log.error(
                                        TAG,
                                        "addTrackToCurrentQueue: error: error=" + it
                                    )
                                }.subscribe()
                            }
                        }
            }
        }

        /**
         * Kept for older callers. It does the same two steps, local slice update and then
         * datastore write, on metadata that has already been converted.
         */
        @Deprecated("Don't use it", replaceWith = ReplaceWith("updateLocalQueueSequenceSlice and" +
                " updateSliceToDatastore"))
        fun addTrackToDataStore(
            tracks: List<QueueEntityMetadata>,
            queueSequenceSlice: QueueSequenceSlice,
            addNext: Boolean,
            currentPlayingIndex: Int?
        ) {
            CloudQueueSequencer.getCloudQueueSequencer()?.let {
                it.updateLocalQueueSequenceSlice(
                    CloudQueueAction.Add(
                        queueEntities = tracks,
                        addNext = addNext,
                    )
                )
                it.updateSliceToDatastore()
            }
        }

        /**
         * The result has one element for each entity that passes the filters. Interludes with no
         * asset source and library tracks with no playable ASIN are dropped. Unsupported id types
         * yield null in place rather than being removed, so callers must tolerate null elements.
         */
        fun convertGenericQueueEntitiesToMediaItems(
            entities: List<GenericQueueEntity>,
            queue: Queue,
            collectionMetricsContext: MetricsContext,
            controlSource: ControlSource,
            contentUri: Uri?
        ): List<MediaItem?> {
            val playbackPageType = collectionMetricsContext.pageType
            val isVoiceInitiated = ControlSource.ALEXA == controlSource

            return entities.filter {
                // interludes are only playable when they carry an asset source
                it.identifierType == QueueEntityIdTypeEnum.INTERLUDE_ID && it.playbackAssetSource != null
                        || it.identifierType != QueueEntityIdTypeEnum.INTERLUDE_ID
            }.filterNot {
                // A library track with no playable ASIN cannot be streamed, so it never becomes a
                // media item.
                it.identifierType == QueueEntityIdTypeEnum.LIBRARY_TRACK_ID && it.playableAsin == null
            }.map { entity ->
                when (entity.identifierType) {
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID ->
                        convertGenericSongEntityToMediaItem(entity, queue, playbackPageType, contentUri)
                    // Library tracks go through QueueEntityMetadata first so they share the
                    // library conversion path. A missing queue title becomes an empty string.
                    QueueEntityIdTypeEnum.LIBRARY_TRACK_ID -> {
                        val metadata = convertGenericQueueEntityToQueueEntityMetadata(
                            entity,
                            queue.id,
                            queue.customerId
                        )
                        convertGenericLibrarySongEntityToMediaItem(
                            metadata,
                            collectionMetricsContext,
                            contentUri,
                            queue.title ?: ""
                        )
                    }
                    QueueEntityIdTypeEnum.INTERLUDE_ID ->
                        convertGenericInterludeEntityToMediaItem(entity, playbackPageType, contentUri)
                    QueueEntityIdTypeEnum.ADVERTISEMENT_ID ->
                        convertGenericAdvertisementEntityToMediaItem(entity, playbackPageType, contentUri)
                    else -> {
                        Log.warning(
                            TAG,
                            "GenericQueueEntity has unsupported identifer type: " + entity.identifierType +
                                    ", unable to convert to MediaItem"
                        )
                        null
                    }
                }?.also {
                    // Every produced item is flagged as voice initiated when the control source is
                    // ALEXA, so playback metrics can tell the two apart.
                    it.setVoiceInitiated(isVoiceInitiated)
                }
            }
        }

        fun convertGenericQueueEntityToQueueEntityMetadata(
            song: GenericQueueEntity,
            queueId: String,
            customerId: String,
        ): QueueEntityMetadata {
            // For library tracks the queue entity id is the identifier itself; for other kinds it
            // is the entity reference id. The parental-control flag is the inverse of the
            // explicit-language filter setting. Both timestamps are set to now.
            return QueueEntityMetadata(
                queueEntityId = if (song.identifierType == QueueEntityIdTypeEnum.LIBRARY_TRACK_ID) {
                    song.identifier
                } else {
                    song.entityReferenceId
                },
                identifier = song.identifier,
                identifierType = song.identifierType,
                queueEntitySubtype = song.queueEntitySubtype,
                durationInMs = song.durationInMs,
                title = song.title,
                subTitle = song.subTitle,
                imageMetadata = song.imageMetadata,
                parentalControls = ParentalControls(
                    !AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled
                ),
                album = song.album,
                artists = song.artists,
                hasLyrics = song.hasLyrics,
                cuePoints = song.cuePoints,
                playbackAssetSource = song.playbackAssetSource,
                availableContentEncodings = song.availableContentEncodings,
                playableAsin = song.playableAsin,
                customerId = customerId,
                queueId = queueId,
                rating = song.rating,
                createdAtTimestampMillis = System.currentTimeMillis(),
                lastModifiedTimestampMillis = System.currentTimeMillis()
            )
        }

        /**
         * Duplicate keys keep the last tuple's value. A null list gives an empty map.
         */
        internal fun convertMetricsTupleToMap(tuples: List<MetricsContextTuple>?): Map<String, String> =
                tuples?.associateBy({ it.key }) { it.value } ?: emptyMap()

        /**
         * Each playlist track becomes catalog track metadata. Video tracks get a PID asset source
         * and the VIDEO subtype; audio tracks get no asset source.
         */
        fun convertPrimePlayListTrackToQueueEntity(
            track: List<CatalogPlaylistTrack>,
            queueId: String,
            customerId: String,
        ): List<QueueEntityMetadata> =
                track.map {
                    val isVideo = isTrackVideo(it.assetQualities)
                    var playbackAssetSource: PlaybackAssetSource? = null

                    if (isVideo) {
                        playbackAssetSource = PlaybackAssetSource(
                            type = PlaybackAssetSourceTypeEnum.PID,
                            content = VideoUtil.getDefaultOrFirstAvailablePID(
                                it.assetQualities
                            )
                        )
                    }

                    val trackArtists = listOf(
                        TrackArtist(
                            it.artistAsin,
                            "",
                            it.artistName,
                            listOf(),
                        )
                    )

                    QueueEntityMetadata(
                        queueEntityId = getQueueEntityMetadataId(it.luid),
                        identifier =  it.asin,
                        identifierType = QueueEntityIdTypeEnum.CATALOG_TRACK_ID,
                        queueEntitySubtype = if (isVideo) QueueEntitySubtypeEnum.VIDEO
                                else QueueEntitySubtypeEnum.AUDIO,
                        durationInMs = it.durationSeconds * 1000F,
                        title = it.title,
                        subTitle = it.albumName,
                        imageMetadata = getDefaultImageMetadata(it.albumArtUrl),
                        parentalControls = ParentalControls(it.isExplicit),
                        album = TrackAlbum(
                            artist = it.artistName,
                            artists = trackArtists,
                            albumId = it.albumAsin,
                            name = it.albumName,
                        ),
                        artists = trackArtists,
                        hasLyrics = it.hasLyrics(),
                        cuePoints = getCuePoints(it.durationSeconds),
                        playbackAssetSource = playbackAssetSource,
                        availableContentEncodings =
                                CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(
                                        it.contentEncoding
                                ),
                        playableAsin = it.asin,
                        customerId = customerId,
                        queueId = queueId,
                        createdAtTimestampMillis = System.currentTimeMillis(),
                        lastModifiedTimestampMillis = System.currentTimeMillis(),
                    )
                }
    }
}
