package com.amazon.mp3.cloudqueue

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.DeviceFamilyEnum
import com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.enums.QueueViewDirectionEnum
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum
import com.amazon.digitalmusicxp.enums.SupportedFeatureEnum
import com.amazon.digitalmusicxp.inputs.ParentalControlsInput
import com.amazon.digitalmusicxp.inputs.PlaybackOptionsInput
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.models.CustomerDeviceSettings
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.AdContext
import com.amazon.digitalmusicxp.types.DeviceContext
import com.amazon.digitalmusicxp.types.DeviceCurrentPlaybackState
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.digitalmusicxp.types.StartAt
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.net.UserAgent
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playback.casting.CastingStateManager
import com.amazon.mp3.playback.service.exception.PlaybackErrorHandler
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.skiplimit.SkipLimitControllerProvider
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.TimeZoneOffset
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * Utility class to start playback with cloud queue
 */
class CloudQueuePlaybackUtil {
    /**
     * Holds the entry point for starting an online cloud queue; callers reach it through the
     * static startOnlineQueueInteraction.
     */
    companion object {
        /**
         * Feature flags sent in every online start request's CustomerDeviceSettings; the service
         * uses them to decide which queue behaviours this client can handle.
         */
        private val supportedFeaturesEnumsOnline = listOf(
            SupportedFeatureEnum.QUEUE_ENTITY_PAYLOAD,
            SupportedFeatureEnum.QUEUE_VIEW_REQUEST,
            SupportedFeatureEnum.ADD_ENTITY_REQUEST,
            SupportedFeatureEnum.SKIP_LIMITS,
            SupportedFeatureEnum.EXPLICIT_FILTER,
            SupportedFeatureEnum.FREE_TIER_STATIONS_APPLE,
            SupportedFeatureEnum.CONTINUATIONS,
            SupportedFeatureEnum.STATION_REPEATS
        )

        /**
         * Starts an online cloud queue for the given seed and begins its playback.
         */
        @JvmStatic
        fun startOnlineQueueInteraction(
            queueTitle: String?,
            client: CloudQueueAppClient,
            context: Context,
            queueSeed: QueueSeedContextInput,
            playbackPageType: PlaybackPageType,
            playbackListener: PlaybackListener?,
            controlSource: ControlSource,
            contentUri: Uri?,
            startFullScreen: Boolean,
            additionalMediaCollectionId: MediaCollectionId?,
            upsellInformation: UpsellInformation?,
            startAt: StartAt?,
            playbackOptionsInput: PlaybackOptionsInput?,
            isLocalToOnlineCasting: Boolean?
        ) {
            Log.debug(
                TAG,
                "startOnlineQueueInteraction queueSeedInput=$queueSeed, startAt=$startAt"
            )
            val cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer()
            // A null options input means no shuffle was asked for.
            val shuffleIsRequested =
                if (playbackOptionsInput == null) false else playbackOptionsInput.shuffleMode == ShuffleModeEnum.SHUFFLE_ON
            // Without a sequencer there is nothing to resume, so a new queue is always started.
            val shouldResumePlayback = cloudQueueSequencer != null && cloudQueueSequencer.shouldResumePlayback(
                true,
                contentUri,
                controlSource,
                playbackPageType,
                shuffleIsRequested,
                null,
                null,
                queueSeed,
                null
            )
            if (shouldResumePlayback) {
                Log.warning(TAG, "startOnlineQueueInteraction reusing previous playback")
                Playback.getInstance().getPlaybackController(controlSource).play()
                if (startFullScreen) {
                    startNowPlayingScreen(context, false, information = upsellInformation)
                }
                // Exit early, the previous playback is reused
                return
            }

            // Check for Availability of Connection
            if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
                Log.warning(TAG, "startOnlineQueueInteraction stops, no internet connection")
                context.startActivity(NetworkErrorDialogActivity.getStartIntent(context))
                return
            }
            // In car mode the full screen player is never opened here, even when startFullScreen
            // is true.
            if (startFullScreen && !CarModeUtility.isInCarMode()) {
                startNowPlayingScreen(
                    context,
                    MediaProvider.Station.isStation(contentUri),
                    information = upsellInformation
                )
            }
            val accountDetailUtil = AccountDetailUtil[context]
            val customerId = accountDetailUtil.customerId
            val accountStorage = AccountCredentialStorage[context]
            val capabilities = AmazonApplication.getCapabilities()
            // A fresh request id per start; the playback state below gets its own separate UUID.
            val requestId = UUID.randomUUID().toString()
            val deviceIdentifier = accountStorage.deviceId
            val deviceType = accountStorage.deviceType
            val customerDeviceSettings = CustomerDeviceSettings(
                customerId,
                deviceIdentifier,
                deviceType,
                requestId,
                null,
                AmazonApplication.getLocale().toString(),
                null,
                TimeZoneOffset().toString(),
                AdContext(UserAgent.getUserAgent(), DeviceFamilyEnum.MOBILE),
                ParentalControls(!capabilities.isExplicitLanguageFilterEnabled()),
                supportedFeaturesEnumsOnline,
                System.currentTimeMillis(),
                System.currentTimeMillis()
            )
            // A null title is sent as an empty queue name.
            val queueName = queueTitle ?: ""
            val deviceContext = DeviceContext(deviceIdentifier, deviceType)
            val deviceContextCasting = getCastingTargetDeviceContext()
            val startCloudQueueResponse = client.startCloudQueue(
                queueName,
                customerId,
                deviceContext,
                listOf(queueSeed),
                customerDeviceSettings,
                startAt,
                deviceContextCasting,
                playbackOptionsInput
            )

            // The circular latency tracker flow only changes when transferring from local to online casting.
            if (isLocalToOnlineCasting == true) {
                // Recorded whether the start succeeded or failed, because the response leg has
                // ended either way.
                CastingStateManager.getInstance().trackCastingTransferQueue(LatencyTrackingLeg.RESPONSE)
            }

            if (startCloudQueueResponse is Outcome.Success) {
                val playQueue = startCloudQueueResponse.value
                // The caller's title replaces the service title only for car mode playback;
                // otherwise the service metadata is kept as is.
                val queue = if(queueTitle != null && isCarModePlayback(playbackPageType))
                    playQueue.queueMetaData.copy(title = queueTitle)
                else
                    playQueue.queueMetaData
                with(capabilities) {
                    if (isFreeTierToCqeStationsEnabled() || Feature.skip_limits_using_cloud_queue.isEnabled) {
                        // Skip limits are wired up only when the queue carries a thing shadow
                        // name.
                        queue.thingShadowName?.let {
                            SkipLimitControllerProvider.getController().initIotSkipLimitSource(context, it)
                        }
                    }
                }

                val queueEntityMetaDataList = mutableListOf<QueueEntityMetadata>()
                val cqCapabilityOverrideEnabledForAOM = capabilities.isCQCapabilityOverrideEnabledForAOM(controlSource)
                // For voice control sources with the capability override, both the entities and
                // the queue capability are passed through the voice variants so they stay
                // consistent.
                val playableGenericEntities = if (cqCapabilityOverrideEnabledForAOM) {
                    CloudQueueDigitalXPUtil.getOnlineQueueEntitiesForVoice(playQueue.playableEntities)
                } else {
                    playQueue.playableEntities
                }
                // A success with no playable entities or no sequence slice ends here silently: no
                // listener callback and no error screen.
                if (playableGenericEntities.isNullOrEmpty()) {
                    Log.warning(TAG, "startOnlineQueueInteraction: playableEntities is null or empty")
                    return
                }
                var queueSequenceSlice = playQueue.queueSlices?.firstOrNull()
                if (queueSequenceSlice == null) {
                    Log.warning(
                        TAG, "startOnlineQueueInteraction: queueSequenceSlice is null"
                    )
                    return
                }
                // Metrics context is taken from the first playable entity, before any getQueueView
                // replacement.
                val mediaItemMetricsContext = getOnlineInteractionMetricsContext(
                    playableGenericEntities.first().metricsContext, playbackPageType
                )

                var genericEntities = playableGenericEntities

                // Except for Alexa or station playback, fetch more entity reference tracks with getQueueView.
                if (controlSource != ControlSource.ALEXA && !MediaProvider.Station.isStation(contentUri)) {
                    // The reference id comes from the raw playable entities, not the
                    // voice-filtered list.
                    val entityReferenceId = playQueue.playableEntities?.firstOrNull()?.entityReferenceId
                    // blockingSingle waits for the shared client to be emitted.
                    val cqClient = CloudQueueClientSingleton.getCloudQueueClientObservable().blockingSingle() as CloudQueueClient
                    val result = cqClient.getQueueView(customerId, queue.id, deviceIdentifier, deviceType, entityReferenceId, QueueViewDirectionEnum.FORWARD, ParentalControlsInput(!capabilities.isExplicitLanguageFilterEnabled()))
                    if(result is Outcome.Success) {
                        Log.info(TAG, "Successfully fetched tracks from getQueueView")
                        genericEntities = result.value.entities
                        val topReference = queueSequenceSlice.entityReferences.firstOrNull()
                        val capabilitySetId = topReference?.capabilitySetId ?: ""
                        // The slice's references are rebuilt from the fetched entities so slice
                        // and media items stay aligned; every reference reuses the first original
                        // reference's capability set id (empty if there was none) and metrics
                        // context.
                        queueSequenceSlice = queueSequenceSlice.copy(
                            entityReferences = genericEntities.map { entity ->
                                entity.toEntityReference(
                                    capabilitySetId,
                                    topReference?.metricsContext
                                )
                            }
                        )
                    } else {
                        // On failure the entities and slice from startCloudQueue are used
                        // unchanged, so playback still begins with the initial tracks.
                        Log.error(TAG, "Failed to getQueueView")
                    }
                }

                for (song in genericEntities) {
                    val queueEntityMetaData = convertGenericQueueEntityToQueueEntityMetadata(song, queue.id, customerId)
                    queueEntityMetaDataList.add(queueEntityMetaData)
                }
                // Playback begins at index 0 with loop off; the key/value entry only pairs the
                // queue with its slice.
                startCloudQueuePlayback(
                    object : Map.Entry<Queue, QueueSequenceSlice> {
                        override val key: Queue
                            get() = queue
                        override val value: QueueSequenceSlice
                            get() = queueSequenceSlice!!
                    },
                    context,
                    queueEntityMetaDataList,
                    convertGenericQueueEntitiesToMediaItems(genericEntities, queue, mediaItemMetricsContext, controlSource, contentUri),
                    0,
                    playbackOptionsInput?.shuffleMode == ShuffleModeEnum.SHUFFLE_ON,
                    true,
                    LoopModeEnum.LOOP_OFF,
                    if (cqCapabilityOverrideEnabledForAOM) CloudQueueDigitalXPUtil.getOnlineQueueCapabilityForVoice(playQueue.queueCapability) else playQueue.queueCapability,
                    mediaItemMetricsContext,
                    controlSource,
                    contentUri,
                    additionalMediaCollectionId
                )
                // The initial state describes the first playable entity from the start response,
                // at position 0, as already PLAYING.
                val firstTrack = playableGenericEntities.firstOrNull()
                val initialCurrentPlaybackTrack = if (firstTrack != null) DeviceCurrentPlaybackState(
                    entityId = firstTrack.entityReferenceId,
                    identifierType = firstTrack.identifierType,
                    positionInSeconds = 0f,
                    stateTime = System.currentTimeMillis(),
                    title = firstTrack.title,
                    subTitle = firstTrack.subTitle,
                    imageMetadata = firstTrack.imageMetadata
                ) else null
                val initialPlaybackState = DevicePlaybackState(
                    deviceIdentifier = deviceIdentifier,
                    deviceType = deviceType,
                    queueId = queue.id,
                    customerId = queue.customerId,
                    requestId = UUID.randomUUID().toString(),
                    sequenceName = queueSequenceSlice!!.sequenceName,
                    sequenceVersion = queueSequenceSlice.sequenceVersion,
                    currentPlaybackTrack = initialCurrentPlaybackTrack,
                    loopMode = LoopModeEnum.LOOP_OFF,
                    shuffleMode = CloudQueueDigitalXPUtil.getShuffleMode(queueSequenceSlice.sequenceName == QueueSequenceSliceName.SHUFFLE.name),
                    playerState = DevicePlaybackStateEnum.PLAYING,
                    playbackStartedAt = System.currentTimeMillis(),
                    playbackUpdatedAt = System.currentTimeMillis()
                )

                // Populate PlaybackState
                ThreadUtils.postInBackground { initialPlaybackState }

                // Alexa queues that block mutations get their tracks populated from the local DB.
                if (controlSource == ControlSource.ALEXA && !CloudQueueDigitalXPUtil.canPerformActionStrategy(playQueue.queueCapability.blockQueueMutations)) {
                    populatePlayQueueOnDBSync(controlSource, queue.id, playbackPageType)
                }
            } else {
                // Anything other than Success is handled here; a non-Failure outcome yields an
                // empty message.
                val failure = startCloudQueueResponse as? Outcome.Failure
                val throwableMessageString = failure?.cause?.message ?: ""
                Log.error(
                    TAG,
                    "amplify module fails to get the result in initiateQueue queueSeedInput=$queueSeed, " + throwableMessageString
                )
                if (playbackListener != null) {
                    playbackListener.onPlaybackFailure(
                        PlaybackError.CLOUDQUEUE_APP_ERROR,
                        java.lang.Exception(throwableMessageString)
                    )
                }
                // The error notification is derived from the failure message, so an empty message
                // maps to whatever checkErrorType returns for it.
                val errorType = checkErrorType(throwableMessageString)
                val intent: Intent =
                    PlaybackErrorHandler.getNotificationIntent(context, errorType)
                // NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

        }
    }
}
