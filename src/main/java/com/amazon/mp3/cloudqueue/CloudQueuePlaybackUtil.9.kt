package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.digitalmusicxp.types.PlaybackAssetSource
import com.amazon.digitalmusicxp.types.QueueCapability
import com.amazon.digitalmusicxp.types.TrackAlbum
import com.amazon.digitalmusicxp.types.TrackArtist
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.ContentCatalogStatus
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.Log
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.SequencerPlaybackProvider
import com.amazon.music.media.playback.config.SequencerPersistenceProvider
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.casting.PlaybackCastedEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class CloudQueuePlaybackUtil {
    companion object {
        /**
         * Starts cloud queue playback using sequencer
         *
         * @param isOnlineInteraction indicates whether this playback is an online interaction
         */
        fun startCloudQueuePlayback(
            entry: Map.Entry<Queue, QueueSequenceSlice>,
            context: Context,
            entityList: List<QueueEntityMetadata>?,
            mediaItemList: List<MediaItem>,
            defaultPosition: Int,
            isShuffle: Boolean,
            isOnlineInteraction: Boolean,
            loopMode: LoopModeEnum,
            queueCapability: QueueCapability,
            metricsContext: MetricsContext,
            controlSource: ControlSource,
            contentUri: Uri?,
            additionalMediaCollectionId: MediaCollectionId? = null
        ) {
            val musicPlayback = Playback.getInstance()
            val playbackController = musicPlayback.getPlaybackController(controlSource)
            val accountStore = AccountCredentialStorage.get(context)
            // Capture the time to calculate time to playback casted metrics.
            val startTimeMillis = System.currentTimeMillis()

            Log.info(TAG, "Created Play Queue id:" + entry.key.id)

            val sequencer = CloudQueueSequencer(
                isOnlineInteraction, entry.key, entry.value, mediaItemList, defaultPosition,
                accountStore.deviceId, accountStore.deviceType, entityList, queueCapability, metricsContext,
                controlSource, contentUri, additionalMediaCollectionId
            )
            var playbackProvider = musicPlayback.playbackProvider
            // The sequencer's shuffle flag is set before it is handed to the provider, so the
            // start position is read against the intended ordering.
            sequencer.setShuffled(isShuffle, true)
            musicPlayback.playbackConfig.setOnlineInteraction(isOnlineInteraction)

            // Only a SequencerPlaybackProvider can take a sequencer, so any other provider is
            // replaced; the current playback is stopped with NEW_SOURCE before the swap so the old
            // source does not keep playing.
            if (playbackProvider !is SequencerPlaybackProvider) {
                playbackProvider = musicPlayback.playbackConfig.getDefaultPlaybackProvider(
                    ChildUserUtil.getMusicRequestIdentityContextToken(context)
                ) as SequencerPlaybackProvider
                playbackController.stop(ChangeReason.NEW_SOURCE)
                musicPlayback.playbackProvider = playbackProvider
            }

            playbackProvider.startSequencer(
                sequencer,
                playbackController.controlSource,
                System.currentTimeMillis()
            )

            // Shuffle is applied to the controller and the sequencer only after the sequencer has
            // started, and only when on; a false value leaves the existing controller state
            // untouched.
            if (isShuffle) {
                playbackController.setShuffled(isShuffle)
                sequencer.shuffle(isShuffle)
            }
            // Repeat mode is changed only when the queue capability allows looping; otherwise the
            // controller keeps its current repeat mode.
            if (CloudQueueDigitalXPUtil.canPerformActionStrategy(queueCapability.loopAll)) {
                playbackController.setRepeatMode(
                    CloudQueueDigitalXPUtil.getRepeatModeFromLoopMode(loopMode)
                )
            }

            val service = CastingSessionManager.getInstance()
            // Both checks are needed because the session can report connected while no device is
            // set yet, and the event reads the device category.
            val isCasting = service.isConnected && service.castingDevice != null
            if (isCasting) {
                MetricsHolder.getManager().handleEvent(
                    PlaybackCastedEvent(
                        service.castingDevice.category.name,
                        System.currentTimeMillis() - startTimeMillis,
                        if (AmazonApplication.getCapabilities().isAMConnectEnabled) 2L else 1L
                    )
                )
            }
            // A null entity list is logged as 0 tracks rather than failing.
            Log.info(TAG, "successfully added " + (if (entityList == null) 0 else entityList.size) + " tracks and started the queue")
        }

        fun restoreLocalInteractionPlayback(
            client: CloudQueueClient,
            queueId: String,
            context: Context,
            sequencerPersistenceProvider: SequencerPersistenceProvider
        ) {
            // restore sequencer with local queue
            Log.info(TAG, "Restoring local interaction playback")
            val queueOutcome = client.getQueueById(queueId)
            // Each lookup below returns early on any non-success outcome, leaving current playback
            // and the persistence restore flag unchanged.
            if (queueOutcome !is Outcome.Success<Queue>) {
                Log.warning(TAG, "Not able to find queue with id: $queueId")
                return
            }
            val queue: Queue = queueOutcome.value
            val devicePlaybackOutcome = client.getDevicePlaybackState(queueId)
            if (devicePlaybackOutcome !is Outcome.Success<DevicePlaybackState>) {
                Log.warning(TAG, "Not able to find device playback state with queue id: $queueId")
                return
            }
            val devicePlaybackState: DevicePlaybackState = devicePlaybackOutcome.value
            val deviceCurrentPlaybackState = devicePlaybackState.deviceCurrentPlaybackState
            // Make sure the device referenceId will map to one of our queue entities
            val deviceReferenceId: String? = deviceCurrentPlaybackState?.referenceId
            val isShuffleMode = devicePlaybackState.shuffleMode == ShuffleModeEnum.SHUFFLE_ON
            // Get the actual queue slice based on device playback mode
            val queueSliceName = if (isShuffleMode) QueueSequenceSliceName.SHUFFLE.name else QueueSequenceSliceName.NATURAL.name
            val queueSequenceOutcome = client.getQueueSequenceSliceById(queueId, queueSliceName)
            if (queueSequenceOutcome !is Outcome.Success<QueueSequenceSlice>) {
                Log.warning(TAG, "Not able to find queue slice with queue id: $queueId and queue slice name: $queueSliceName")
                return
            }
            val queueSequenceSlice: QueueSequenceSlice = queueSequenceOutcome.value

            // Find current track index
            var deviceReferenceIdIndex = 0
            // If no entity matches the device reference id (or the id is null), the index stays 0
            // and playback restores from the first track; with duplicate ids the last match wins
            // because the loop never breaks.
            for ((innerIndex, queueEntityReference) in queueSequenceSlice.entityReferences.withIndex()) {
                // Find the device reference id entity
                if (queueEntityReference.entityReferenceId == deviceReferenceId) {
                    deviceReferenceIdIndex = innerIndex
                }
            }

            // Convert queue entities into media items
            val customerId = AccountDetailUtil.get(context).customerId
            val contentItemFactory = CirrusSourceLibraryItemFactory(context)
            val metaDataList = ArrayList<QueueEntityMetadata>()
            val contentCatalogStatusList = ArrayList<ContentCatalogStatus>()
            val ctaPrimeCache = CTAPrimeCache(context)

            // One timestamp is shared by every entity so all restored metadata carries the same
            // created and updated time.
            val timeStamp = System.currentTimeMillis()
            for (entityReference: EntityReference in queueSequenceSlice.entityReferences) {
                val trackItem = contentItemFactory.getTrackIncludingPrimePlaylistTrack(
                    retrieveTrackUriFromEntityId(
                        entityReference.identifier,
                        entityReference.identifierType
                    )
                )
                val isVideo = isTrackVideo(trackItem.assetQualities)
                var asset: PlaybackAssetSource? = null
                // Video tracks are addressed by a PID; audio uses its local URI when present, and
                // otherwise the asset stays null.
                if (isVideo) {
                    asset = PlaybackAssetSource(
                        PlaybackAssetSourceTypeEnum.PID,
                        VideoUtil.getDefaultOrFirstAvailablePID(trackItem.assetQualities)
                    )
                } else if (trackItem.localUri != null) {
                    asset = PlaybackAssetSource(
                        PlaybackAssetSourceTypeEnum.URL,
                        trackItem.localUri
                    )
                }
                val entitySubType = if (isVideo) QueueEntitySubtypeEnum.VIDEO else QueueEntitySubtypeEnum.AUDIO
                // An artist list is built only when both the ASIN and the name are known;
                // otherwise artist fields stay null.
                val trackArtists = if (trackItem.artistAsin == null || trackItem.artistName == null) null else listOf(
                    TrackArtist(
                        trackItem.artistAsin, null, trackItem.artistName, emptyList()
                    )
                )
                val trackAlbum = if (trackItem.albumName == null) null else TrackAlbum(
                    trackItem.artistName, trackArtists, trackItem.albumAsin, trackItem.albumName
                )

                metaDataList.add(
                    QueueEntityMetadata(
                        customerId, queueId, entityReference.entityReferenceId, entityReference.identifier, entityReference.identifierType,
                        entitySubType, trackItem.duration.toFloat() * 1000, trackItem.title, trackItem.albumName,
                        getDefaultImageMetadata(
                            trackItem.albumArtUrl ?: ctaPrimeCache.getArtworkUrlForAsin(trackItem.albumAsin)
                        ),
                        ParentalControls(trackItem.isExplicit), trackAlbum,
                        trackArtists?.firstOrNull()?.name, trackArtists,
                        trackItem.hasLyrics(),
                        getCuePoints(trackItem.duration.toInt()),
                        asset,
                        null,
                        CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(trackItem.contentEncodings),
                        trackItem.asin, timeStamp, timeStamp
                    )
                )
                // This list is filled in the same loop as the metadata, so both stay index-aligned
                // with the slice's entity references.
                contentCatalogStatusList.add(trackItem.contentCatalogStatus)
            }

            val controlSource = ControlSource.APP_UI
            val metricsContext = getLocalInteractionMetricsContext(
                context, null, PlaybackPageType.HOME_SCREEN_WIDGET
            )
            val queueEntities = convertQueueEntitiesToMediaItems(
                metaDataList, metricsContext,
                controlSource, null, queue.title ?: "", contentCatalogStatusList
            )
            // Initialize Sequencer using cloudqueue playback
            val serviceTier = CloudQueueDigitalXPUtil.getServiceTier()
            if (serviceTier == null) {
                Log.warning(TAG, "serviceTier is null")
                return
            }
            val seeds = queue.queueSeeds
            // Only the first seed's type decides the capability set; an empty seed list is not
            // checked here.
            if (seeds == null) {
                Log.warning(TAG, "Not able to retrieve queue seed from queue: $queueId")
                return
            }
            val queueCapabilityOutcome = client.getQueueCapabilitySet(
                serviceTier, seeds[0].queueSeedType, null
            )
            if (queueCapabilityOutcome !is Outcome.Success<QueueCapabilitySet>) {
                Log.warning(TAG, "Not able to retrieve queue capability set from queue: $queueId")
                return
            }
            val capabilities = queueCapabilityOutcome.value.capabilities
            val accountStore = AccountCredentialStorage.get(context)
            // A restored sequencer is always treated as a local, not online, interaction, with no
            // content URI or extra collection id.
            val sequencer = CloudQueueSequencer(
                false, queue, queueSequenceSlice, queueEntities, deviceReferenceIdIndex,
                accountStore.deviceId, accountStore.deviceType, metaDataList, capabilities, metricsContext,
                controlSource, null, null
            )
            val musicPlayback = Playback.getInstance()
            var playbackProvider = musicPlayback.playbackProvider
            val playbackController = musicPlayback.getPlaybackController(controlSource)
            if (playbackProvider !is SequencerPlaybackProvider) {
                playbackProvider = musicPlayback.playbackConfig.getDefaultPlaybackProvider(
                    ChildUserUtil.getMusicRequestIdentityContextToken(context)
                ) as SequencerPlaybackProvider
                playbackController.stop(ChangeReason.NEW_SOURCE)
                musicPlayback.playbackProvider = playbackProvider
            }
            // Resume from the progress reported by the device
            playbackProvider.setSequencerAndPosition(
                sequencer,
                deviceCurrentPlaybackState?.progressInMs?.toLong() ?: 0L,
                null,
                controlSource
            )
            if (isShuffleMode) {
                playbackController.setShuffled(isShuffleMode)
                sequencer.shuffle(isShuffleMode)
            }
            if (CloudQueueDigitalXPUtil.canPerformActionStrategy(capabilities.loopAll)) {
                playbackController.setRepeatMode(
                    CloudQueueDigitalXPUtil.getRepeatModeFromLoopMode(devicePlaybackState.loopMode)
                )
            }
            // Mark that restore was already performed.
            sequencerPersistenceProvider.markRestored()
            Log.info(TAG, "successfully added ${metaDataList.size} tracks and started the queue")
        }
    }
}
