package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.QueueInteractionPatternEnum
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.DeviceCurrentPlaybackState
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.likes.LikesServiceProvider
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playlist.CatalogPlaylistTrack
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.Log
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.storeservice.model.TrackItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class CloudQueuePlaybackUtil {
    companion object {

        /**
         * Builds a local queue from the track list, creates it through [CloudQueueClient] and starts playback.
         * Returns 1 when playback was started or resumed, 3 otherwise.
         */
        fun startLocalQueueInteraction(
            customerId: String,
            queueTitle: String,
            client: CloudQueueClient,
            context: Context,
            trackList: List<Any>,
            defaultPosition: Int,
            isShuffle: Boolean,
            queueSeed: QueueSeed,
            contentUri: Uri?,
            playbackPageType: PlaybackPageType,
            playbackListener: PlaybackListener?,
            isCustomerSelectedEntity: Boolean,
            controlSource: ControlSource,
            isFullScreen: Boolean,
            additionalMediaCollectionId: MediaCollectionId?
        ): Int {
            // An empty list and an unsupported track type are the only failures reported to the
            // listener; other early returns just give 3.
            if (trackList.isEmpty()) {
                Log.info(TAG, "startLocalQueueInteraction: trackList is empty")
                playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
                return 3
            }
            // A negative defaultPosition passes this check.
            if (defaultPosition >= trackList.size) {
                Log.warning(TAG, "startLocalQueueInteraction: defaultPosition=$defaultPosition is greater than the size of track list, uri=$contentUri")
                return 3
            }
            val serviceTier = CloudQueueDigitalXPUtil.getServiceTier()
            if (serviceTier == null) {
                Log.warning(TAG, "startLocalQueueInteraction: serviceTier is empty")
                return 3
            }
            // Reuse the previous playback when the sequencer reports it can be resumed
            CloudQueueSequencer.getCloudQueueSequencer()?.let {
                // Resuming returns before any queue is created, so no new queue id, sequence or
                // device state is produced on this path.
                if (it.shouldResumePlayback(false, contentUri, controlSource, playbackPageType, isShuffle, defaultPosition, trackList.size, queueSeed = queueSeed) == true) {
                    Log.warning(TAG, "startLocalQueueInteraction reusing previous playback")
                    Playback.getInstance().getPlaybackController(controlSource).play()
                    if (isFullScreen && controlSource == ControlSource.APP_UI) {
                        startNowPlayingScreen(context, false, contentUri)
                    }
                    return 1
                }
            }
            val maxEntitiesPerQueueSequence = client.settingMaxEntitiesPerQueueSequenceSlice
            val queueTtlInSeconds = client.settingQueueTtlInSeconds
            val queueCapabilitySet = client.getQueueCapabilitySet(serviceTier, queueSeed.queueSeedType, QueueInteractionPatternEnum.LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION.name)
            val queueEntityCapabilitiesId = client.settingDefaultQueueEntityCapabilitiesId
            // All four settings must be present; the success cast below relies on the capability
            // set not being a failure here.
            if (maxEntitiesPerQueueSequence == null || queueTtlInSeconds == null || queueEntityCapabilitiesId == null || queueCapabilitySet is Outcome.Failure) {
                Log.warning(TAG, "startLocalQueueInteraction: unable to get data from amplify tables")
                return 3
            }
            val queueCapabilities = (queueCapabilitySet as Outcome.Success).value
            var queue = Queue(customerId = customerId, id = UUID.randomUUID().toString(), serviceTier = serviceTier, title = queueTitle, ttlSeconds = queueTtlInSeconds, seedList = listOf(queueSeed), queueCapabilitySetId = queueCapabilities.id, maxEntitiesPerQueueSequence = maxEntitiesPerQueueSequence, createdAtTimeStampInEpochMilliseconds = System.currentTimeMillis(), updatedAtTimeStampInEpochMilliseconds = System.currentTimeMillis())
            Log.debug(TAG, "startLocalQueueInteraction queueSeed=$queueSeed")
            // A failed creation is not treated as an error: playback continues with the locally
            // generated queue id.
            val createNewQueueOutcome = client.createNewQueue(queue)
            var queuePlaybackStateAggregation = false
            if (createNewQueueOutcome is Outcome.Success) {
                // A returned id different from the generated one means the client handed back an
                // existing queue, so its stored playback state is fetched below and updated
                // instead of a new state being built.
                if (queue.id != createNewQueueOutcome.value.id) {
                    queuePlaybackStateAggregation = true
                    queue = queue.copy(id = createNewQueueOutcome.value.id)
                }
            }
            val trackStatus: MutableList<String> = mutableListOf()
            // The list's element type is taken from its first element only; the cast that follows
            // assumes every element shares that exact class, and a subclass of a listed type falls
            // through to the unsupported branch.
            val queueEntityMetadata = when (trackList[0].javaClass) {
                MusicTrack::class.java -> {
                    val musicTrackList = trackList as List<MusicTrack>
                    val cache = CTAPrimeCache(AmazonApplication.getApplication() as Context)
                    val musicTrackEntities = convertTrackToQueueEntity(musicTrackList, queue.id, customerId, cache)
                    (trackList as List<MusicTrack>).forEach {
                        trackStatus.add(it.contentCatalogStatus)
                    }
                    musicTrackEntities
                }
                TrackItem::class.java -> {
                    convertTrackItemToQueueEntity(trackList as List<TrackItem>, queue.id, customerId)
                }
                PrimeTrack::class.java -> {
                    (trackList as List<PrimeTrack>).forEach {
                        trackStatus.add(it.catalogStatus)
                    }
                    convertPrimeTrackToQueueEntity(trackList, queue.id, customerId)
                }
                CatalogPlaylistTrack::class.java -> {
                    convertPrimePlayListTrackToQueueEntity(trackList as List<CatalogPlaylistTrack>, queue.id, customerId)
                }
                else -> {
                    Log.warning(TAG, "startLocalQueueInteraction unsupported track type $trackList[0]")
                    playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
                    return 3
                }
            }
            // The slice starts at version 1, and its sequence name follows the shuffle flag.
            // Entity references are built in list order whichever sequence name is used.
            val queueSequenceSlice = QueueSequenceSlice(queue.id, customerId, UUID.randomUUID().toString(), if (isShuffle) QueueSequenceSliceName.SHUFFLE.name else QueueSequenceSliceName.NATURAL.name, 1, 0, true, queueEntityMetadata.map { it.toEntityReference(queueEntityCapabilitiesId, null) }, System.currentTimeMillis(), System.currentTimeMillis())
            val metricsContext = getLocalInteractionMetricsContext(context, contentUri, playbackPageType)
            val mediaItems = convertQueueEntitiesToMediaItems(queueEntityMetadata, metricsContext, controlSource, contentUri, queueTitle, trackStatus, isCustomerSelectedEntity, defaultPosition)
            var deviceCurrentPlaybackState: DeviceCurrentPlaybackState? = null
            // The device's current item is always the first entity, not the one at
            // defaultPosition, and it is set only when the first media item is non-null; otherwise
            // the state carries a null current item.
            if (mediaItems.isNotEmpty() && mediaItems[0] != null) {
                with(queueEntityMetadata.first()) {
                    deviceCurrentPlaybackState = DeviceCurrentPlaybackState(identifier, identifierType, 0F, System.currentTimeMillis(), title, subTitle, imageMetadata)
                }
            }
            // The stored state is only read when the client replaced the queue id; a failed read
            // falls back to a fresh state, the same as a new queue.
            val queuePlaybackState = if (queuePlaybackStateAggregation) client.getDevicePlaybackState(queue.id).let {
                if (it is Outcome.Success) it.value else null
            } else null
            // Either branch marks the device as PLAYING with the slice's name and version, so the
            // stored state matches the sequence written in the background.
            val devicePlaybackState: DevicePlaybackState = queuePlaybackState?.let {
                it.copy(latestQueueSequenceName = queueSequenceSlice.sequenceName, latestQueueSequenceVersion = queueSequenceSlice.sequenceVersion, deviceCurrentPlaybackState = deviceCurrentPlaybackState, shuffleMode = CloudQueueDigitalXPUtil.getShuffleMode(isShuffle), devicePlaybackState = DevicePlaybackStateEnum.PLAYING, updatedAtTimeStampInEpochMilliseconds = System.currentTimeMillis())
            } ?: run {
                // A new state gets a random client id and starts with looping off.
                val credentialStorage = AccountCredentialStorage.get(context)
                DevicePlaybackState(deviceName = credentialStorage.deviceId, deviceType = credentialStorage.deviceType, queueId = queue.id, customerId = queue.customerId, lastClientUniqueId = UUID.randomUUID().toString(),
                latestQueueSequenceName = queueSequenceSlice.sequenceName, latestQueueSequenceVersion = queueSequenceSlice.sequenceVersion, loopMode = LoopModeEnum.LOOP_OFF, deviceCurrentPlaybackState = deviceCurrentPlaybackState, shuffleMode = CloudQueueDigitalXPUtil.getShuffleMode(isShuffle), devicePlaybackState = DevicePlaybackStateEnum.PLAYING, createdAtTimeStampInEpochMilliseconds = System.currentTimeMillis(), updatedAtTimeStampInEpochMilliseconds = System.currentTimeMillis())
            }

            // Writing the slice and device state runs on a background thread and is not awaited,
            // so it may finish after playback has already started.
            ThreadUtils.postInBackground {
                startLocalQueueInteraction_lambda_58(trackList, client, queueSequenceSlice, devicePlaybackState)
            }

            // Fetch like states for the starting item first, then the items after it, then the items before it in reverse order
            if (AmazonApplication.getCapabilities().isNPSLikesSupported()) {
                val likesService: LikesService = LikesServiceProvider(AmazonApplication.getContext()).get()
                // getOrNull yields a list holding null when mediaItems is shorter than
                // defaultPosition, and that list is still passed on.
                fetchMediaItemLikeStates(listOf(mediaItems.getOrNull(defaultPosition)), likesService)
                // Example: with 5 items and defaultPosition 2, likes are fetched for item 2, then
                // items 3..4, then items 1 and 0 in that order. Each guard skips its call when
                // that side of the starting item is empty.
                if (mediaItems.size > 1 && defaultPosition < mediaItems.size - 1) {
                    fetchMediaItemLikeStates(mediaItems.subList(defaultPosition + 1, mediaItems.size), likesService)
                }
                if (mediaItems.size > 1 && defaultPosition != 0) {
                    fetchMediaItemLikeStates(mediaItems.subList(0, defaultPosition).reversed(), likesService)
                }
            }
            // Unlike the resume path, the now-playing screen is not opened while in car mode.
            if (isFullScreen && controlSource == ControlSource.APP_UI && !CarModeUtility.isInCarMode()) {
                startNowPlayingScreen(context, false, contentUri)
            }

            // Only the first emitted item is used; playback setup runs on the main thread after
            // the computation-thread work emits.
            Observable.create<Any> {
                startLocalQueueInteraction_lambda_59(queue, queueSequenceSlice, it)
            }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .singleElement().subscribe { item -> startLocalQueueInteraction_lambda_60(context, queueEntityMetadata, mediaItems, defaultPosition, isShuffle, devicePlaybackState, queueCapabilities, metricsContext, controlSource, contentUri, additionalMediaCollectionId, item) }
            // Returns 1 once the background work is scheduled, before it finishes, so 1 does not
            // mean the queue was stored or playback began.
            return 1
        }
    }
}
