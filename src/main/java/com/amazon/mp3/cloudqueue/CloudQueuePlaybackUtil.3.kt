package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.ActionStrategyTypeEnum
import com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.QueueInteractionPatternEnum
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum
import com.amazon.digitalmusicxp.enums.SingleActionStrategyActionTypeEnum
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueEntityCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.ActionStrategy
import com.amazon.digitalmusicxp.types.CuePoints
import com.amazon.digitalmusicxp.types.DeviceContext
import com.amazon.digitalmusicxp.types.FixedSizeImage
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.ImageMetadata
import com.amazon.digitalmusicxp.types.QueueEntityCapability
import com.amazon.digitalmusicxp.types.SingleActionStrategy
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.cloudqueue.sequencer.UrlMediaLinkProvider
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.Log
import com.amazon.music.ContentAccessType
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.storeservice.model.TrackItem
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.util.EnumSet
import java.util.UUID

class CloudQueuePlaybackUtil {
    companion object {
        private const val TRACK_FETCH_CHUNK_SIZE = 50

        private val cacheUdoPlaylistLuid = mutableMapOf<Uri, String>()

        // cache of the default capability
        private var defaultCapability: QueueEntityCapability? = null

        /**
         * Read once on first use; later changes to CloudQueueConfig.serviceTier are not seen, and
         * a null tier becomes the Free name.
         */
        private val serviceTierLazy = lazy {
            CloudQueueConfig.serviceTier ?: ServiceTierEnum.Free.name
        }

        /**
         * Read once on first use: every content access type when prime music is enabled, otherwise
         * the empty set, fixed for the process.
         */
        private val cacheAllContentAccessTypesLazy = lazy {
            if (CloudQueueConfig.isPrimeMusicFeatureEnabled) {
                EnumSet.allOf(ContentAccessType::class.java)
            } else {
                emptySet<ContentAccessType>()
            }
        }

        private fun getDefaultImageMetadata(imageURL: String?): ImageMetadata {
            // A null URL becomes an empty string so FixedSizeImage always gets a non-null URL.
            var safeUrl = imageURL
            if (safeUrl == null) {
                safeUrl = "";
            }
            var fixedSizeImage = FixedSizeImage(null,
                null,
                null,
                safeUrl)

            return ImageMetadata(null,
                fixedSizeImage,
                null,
                null)
        }

        private fun getDefaultCapability(): QueueEntityCapability? {

            // The capability is fetched once and kept for the process; while no value has been
            // stored, every call repeats the fetch.
            if (defaultCapability == null) {
                // blockingSubscribe holds the calling thread until the client observable finishes,
                // so the cached capability is set before the return below reads it.
                CloudQueueClientSingleton
                    .getCloudQueueClientObservable()
                    .subscribeOn(Schedulers.io())
                    .blockingSubscribe { cloudQueueClient ->
                        if (cloudQueueClient is NoOpCloudQueueClient) {
                            // A no-op client means no capability can be fetched, so null is
                            // returned and the next call tries again.
                            Log.error(TAG, "CQ app client could not be initialized");
                        } else {
                            val serviceTier = CloudQueueDigitalXPUtil.getServiceTier();
                            // Without a service tier nothing is requested and defaultCapability
                            // stays null.
                            if (serviceTier != null) {
                                val queueEntityCapabilitySetOutcome =
                                    cloudQueueClient.getQueueEntityCapabilitySet(serviceTier,
                                        QueueInteractionPatternEnum.LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION.name
                                    )
                                if (queueEntityCapabilitySetOutcome is Outcome.Success) {
                                    val defaultCapabilitySet: QueueEntityCapabilitySet =
                                        queueEntityCapabilitySetOutcome.value
                                    // Next, previous, scrub and loop flags come from the service
                                    // set, but the shuffle slot always gets a single boolean
                                    // strategy with the value false.
                                    defaultCapability =
                                        QueueEntityCapability(defaultCapabilitySet.capabilities.next,
                                            defaultCapabilitySet.capabilities.previous,
                                            defaultCapabilitySet.capabilities.scrubForward,
                                            defaultCapabilitySet.capabilities.scrubBackward, ActionStrategy(
                                                ActionStrategyTypeEnum.SINGLE,
                                                SingleActionStrategy(SingleActionStrategyActionTypeEnum.BOOLEAN,
                                                    null, false)
                                                , null),
                                            defaultCapabilitySet.capabilities.displayable,
                                            defaultCapabilitySet.capabilities.loopOne)
                                } else {
                                    // On a failed outcome nothing is cached, so a later call asks
                                    // the client again.
                                    Log.error(TAG, "no default value for QueueEntityCapability")
                                }
                            }
                        }
                    }
            }
            return defaultCapability
        }

        private fun getInterludeMediaCollectionInfo(
            interlude: GenericQueueEntity,
            contentUri: Uri,
            metricsContextMap: Map<String, String>
        ): MediaCollectionInfo {
            // Interludes are online only, not offline, not castable, and use the NIGHTWING access
            // type.
            return MediaCollectionInfo(
                interlude.title, interlude.subTitle,
                MediaCollectionId(MediaCollectionId.Type.CUSTOM, interlude.identifier),
                getMediaCollectionType(contentUri),
                MediaAccessInfo.Builder()
                    .withAllowedOnline(true)
                    .withAvailableOffline(false)
                    .withExplicit(true)
                    .withCastable(false)
                    .withContentAccessType(ContentAccessType.NIGHTWING)
                    .build(),
                getSelectionSourceMediaCollectionId(metricsContextMap, contentUri))
        }

        private fun getInterludeMediaLinkProvider(): UrlMediaLinkProvider {
            return UrlMediaLinkProvider()
        }

        private fun getCuePoints(durationInSecond: Int?): CuePoints {
            // Seconds are turned into milliseconds; a null duration gives a cue range of 0 to 0,
            // and 300 seconds gives 0 to 300000.
            return (CuePoints(0, ((durationInSecond ?: 0) * 1000))) // duration is in millisecond
        }

        private fun getCastingTargetDeviceContext(): DeviceContext? {
            val castingDevice = CastingSessionManager.getInstance().castingDevice
            // Returns null when no casting session has a device.
            return castingDevice?.run {
                val deviceSerialNumber = castingDevice.targetId
                val deviceType = castingDevice.deviceTypeId
                DeviceContext(deviceSerialNumber, deviceType)
            }
        }

        private fun getCurrentDevicePlaybackState(context: Context, cloudQueueClientObservable: Observable<CloudQueueClient>,
                                                  queue: Queue?): DevicePlaybackState {
            // Falls back to a new dummy playback state when the client has none for the queue
            return cloudQueueClientObservable.concatMap<DevicePlaybackState> { cloudQueueClient ->
                Observable.create<DevicePlaybackState> { emitter ->
                    try {
                        // A null queue ends in onError, which blockingSingle rethrows to the
                        // caller.
                        queue?.let {
                            val playbackStateOutcome = cloudQueueClient.getDevicePlaybackState(queue.id)
                            if (playbackStateOutcome is Outcome.Success) {
                                emitter.onNext(playbackStateOutcome.value)
                            } else {
                                // A failed lookup does not fail the call: a fresh playing state at
                                // offset 0 is made for this queue id.
                                emitter.onNext(getNewDummyDevicePlaybackState(context, queue.id))
                            }
                            emitter.onComplete()
                        } ?: emitter.onError(IllegalArgumentException("request for playbackState object when cloud queue is not started"))
                    } catch (ex: Exception) {
                        // Exceptions from the client become onError, so blockingSingle rethrows
                        // them on the calling thread.
                        emitter.onError(ex)
                    }
                }
            }.blockingSingle()
        }

        /**
         * Emits the latest queue sequence slice of the current playing queue from the client,
         * or the cached one when the client cannot provide it.
         */
        private fun getCurrentPlayingQueueSequenceSliceSource(client: CloudQueueClient): ObservableSource<QueueSequenceSlice> {
            return Observable.create<QueueSequenceSlice> { emitter ->
                getCurrentPlayingQueueSequenceSliceEmit(client, emitter)
            }
        }

        private fun getCurrentPlayingQueueSequenceSliceEmit(
            client: CloudQueueClient,
            emitter: ObservableEmitter<QueueSequenceSlice>
        ) {
            val currentPlayingQueueSequenceSlice = CloudQueueSequencer.getCurrentPlayingQueueSequenceSlice()
            if (currentPlayingQueueSequenceSlice != null) {
                // The slice is fetched again by queue id and sequence name so the client's latest
                // copy is returned rather than the sequencer's copy.
                val queueSequenceSliceOutcome = client.getQueueSequenceSliceById(
                    currentPlayingQueueSequenceSlice.queueId,
                    currentPlayingQueueSequenceSlice.sequenceName
                )
                if (queueSequenceSliceOutcome is Outcome.Success) {
                    emitter.onNext(queueSequenceSliceOutcome.value)
                    emitter.onComplete()
                } else {
                    // On failure the sequencer's cached slice is emitted, so subscribers still get
                    // a value.
                    emitter.onNext(currentPlayingQueueSequenceSlice)
                    emitter.onComplete()
                    Log.error(TAG, "unable to get current play queue data, use cached one")
                }
            } else {
                // No cached slice means no queue is playing, so the stream fails instead of
                // emitting.
                emitter.onError(IllegalArgumentException("request for queue slice object when cloud queue is not started"))
            }
        }

        private fun getMediaCollectionId(mediaCollectionType: MediaCollectionType,
                                         track: QueueEntityMetadata,
                                         contentUri: Uri?): MediaCollectionId? {
            var mediaCollectionId: MediaCollectionId? = null
            if (mediaCollectionType == MediaCollectionType.USER_PLAYLIST) {
                contentUri?.let {
                    // Playlist LUIDs are cached per content URI for the life of the process, so
                    // each URI is looked up in the provider only once.
                    val collectionId = cacheUdoPlaylistLuid.getOrPut(it) {
                        MediaProvider.UdoPlaylists.getPlaylistLuid(it)
                    }
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, collectionId)
                }
            } else if (mediaCollectionType == MediaCollectionType.SHARED_PLAYLIST) {
                val playlistKey = MediaProvider.SharedUserPlaylists.getPlaylistKey(contentUri)
                mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, playlistKey)
            } else if (mediaCollectionType == MediaCollectionType.AUTO_PLAYLIST) {
                val autoPlaylistKey = MediaProvider.SmartPlaylists.getPlaylistId(contentUri)
                // Smart playlist ids 0 to 3 are sent under the fixed names listed here; any other
                // id is sent as its decimal string.
                val selectionSourceId = when (autoPlaylistKey) {
                    0L -> "RECENTLY_PURCHASED"
                    1L -> "RECENTLY_ADDED"
                    2L -> "RECENTLY_DOWNLOADED"
                    3L -> "RECENTLY_PLAYED_SONGS"
                    else -> autoPlaylistKey.toString()
                }
                mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, selectionSourceId)
            } else if (mediaCollectionType == MediaCollectionType.PRIME_PLAYLIST
                || mediaCollectionType == MediaCollectionType.UNLIMITED_PLAYLIST
                || mediaCollectionType == MediaCollectionType.GOLDEN_PLAYLIST) {
                val playlistAsin = MediaProvider.PrimePlaylists.getPlaylistAsin(contentUri)
                mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, playlistAsin)
            } else if (mediaCollectionType == MediaCollectionType.ALBUM) {
                // Albums and artists take their id from the track metadata; if the ASIN is
                // missing, null is returned.
                track.album?.asin?.let {
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, it)
                }
            } else if (mediaCollectionType == MediaCollectionType.ARTIST) {
                track.artists?.firstOrNull()?.asin?.let {
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, it)
                }
            } else if (mediaCollectionType == MediaCollectionType.SONGS) {
                // A songs collection opened from a first-track URI is keyed by that first track's
                // ASIN; otherwise the track's own identifier is used as an ASIN.
                if (MediaProvider.PrimeBrowseTracksCollection.FirstTrack.isCollectionFirstTrack(contentUri)) {
                    val firstTrackAsin = MediaProvider.PrimeBrowseTracksCollection.FirstTrack.getFirstTrackAsin(contentUri)
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, firstTrackAsin)
                } else {
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.ASIN, track.identifier)
                }
            } else {
                // Other collection types get no id, and null is returned.
                Log.warning(TAG, "unsupported MediaCollectionType=" + mediaCollectionType +
                        " uri=" + contentUri + " track=" + track)
            }
            return mediaCollectionId
        }

        /**
         * Empty, prime, local or undashed LUIDs are replaced by a random UUID.
         */
        private fun getQueueEntityMetadataId(luid: String): String {
            // Prime LUIDs, local LUIDs and values without a dash are replaced by a random UUID, so
            // two calls with such a LUID give different ids.
            return if (luid.isNullOrEmpty() || IdGenerator.isPrimeLuid(luid) || IdGenerator.isLocalLuid(luid)
                || !luid.contains("-")) {
                UUID.randomUUID().toString()
            } else {
                luid
            }
        }

        private fun getMusicTracksFromContentUri(cirrusSourceLibrary: CirrusSourceLibraryItemFactory,
                                                 uri: Uri,
                                                 sortOrder: String?): List<MusicTrack> {
            // Tracks are read from the collection URI with a "tracks" path segment added.
            var collectionUri = uri.buildUpon().appendPath("tracks").build()
            val musicTrackList = mutableListOf<MusicTrack>()
            val cursor = MediaProvider.getInstance().query(collectionUri, cirrusSourceLibrary.getTrackProjection(), null,
                null, sortOrder)
            Log.debug(TAG, "getMusicTracksFromContentUri collectionUri=" + collectionUri + " sortOrder=" + sortOrder)
            try {
                // A null cursor or an empty result gives an empty list.
                if (cursor == null || !cursor.moveToFirst()) {
                    Log.warning(TAG, "getMusicTracksFromContentUri failed to find collectionUri: $collectionUri")
                    return emptyList()
                }
                do {
                    val musicTrack = cirrusSourceLibrary.getTrack(cursor)
                    // Every cursor row must map to a track; a null from getTrack throws here.
                    musicTrackList.add(musicTrack!!)
                } while (cursor.moveToNext())
            } finally {
                // The cursor is closed on every path, including the early empty return and a
                // thrown exception.
                DbUtil.closeCursor(cursor)
            }
            // A read-only copy is returned, so callers cannot change the list built here.
            return musicTrackList.toList()
        }

        private fun getCacheAllContentAccessTypes(): Set<ContentAccessType> {
            return cacheAllContentAccessTypesLazy.value
        }

        private fun getServiceTier(): String {
            return serviceTierLazy.value
        }

        /**
         * Video is castable, unlike the audio and interlude info, and carries both the HAWKFIRE
         * and BOP access types.
         */
        private fun getVideoMediaAccessInfo(): MediaAccessInfo {
            return (MediaAccessInfo.Builder()
                .withAllowedOnline(true)
                .withAvailableOffline(false)
                .withExplicit(true)
                .withCastable(true)
                .withContentAccessType(ContentAccessType.HAWKFIRE)
                .withContentAccessType(ContentAccessType.BOP)
                .build())
        }

        private fun getPrimeTrackFromTrackAsin(context: Context,
                                               trackAsins: List<String>): List<PrimeTrack> {
            // ASINs are fetched in groups of 50; for example 120 ASINs make three requests of 50,
            // 50 and 20, and the results are flattened back in input order.
            return trackAsins.chunked(TRACK_FETCH_CHUNK_SIZE, primeTrackChunkTransform(context))
                .flatMap { it }
                .map { trackItem: TrackItem -> PrimeItemsTransformationUtil.toPrimeTrack(trackItem) }
        }

        private fun getNewDummyDevicePlaybackState(context: Context, qId: String):
                DevicePlaybackState {
            val accountDetail = AccountDetailUtil.get(context)
            val accountCredentialStorage = AccountCredentialStorage.get(context)
            // The dummy state uses this device's id and type, a random UUID, the natural sequence
            // at offset 0, loop and shuffle off, PLAYING, and the current time for both
            // timestamps.
            return DevicePlaybackState(
                accountCredentialStorage.getDeviceId(),
                accountCredentialStorage.getDeviceType(),
                qId, accountDetail.customerId, UUID.randomUUID().toString(),
                QueueSequenceSliceName.NATURAL.name, 0,
                null, LoopModeEnum.LOOP_OFF, ShuffleModeEnum.SHUFFLE_OFF, null,
                null, DevicePlaybackStateEnum.PLAYING, null,
                System.currentTimeMillis(), System.currentTimeMillis())
        }

        private fun getAudioMediaCollectionInfo(
            song: GenericQueueEntity,
            contentUri: Uri,
            queueTitle: String?,
            metricsContextMap: Map<String, String>
        ): MediaCollectionInfo {
            // The queue title is preferred over the song title when one is given.
            return MediaCollectionInfo(
                queueTitle ?: song.title, // title
                song.subTitle, // subtitle
                MediaCollectionId(MediaCollectionId.Type.CUSTOM, song.identifier),
                getMediaCollectionType(contentUri),
                MediaAccessInfo.Builder()
                    .withAllowedOnline(true)
                    .withAvailableOffline(false)
                    .withExplicit(true)
                    .withCastable(false)
                    .withContentAccessType(ContentAccessType.NIGHTWING)
                    .build(),
                getSelectionSourceMediaCollectionId(metricsContextMap, contentUri))
        }
    }
}
