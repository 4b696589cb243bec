/*
 * Starts Alexa-driven playback. startCQPlayback waits for the cloud queue client from
 * CloudQueueClientSingleton and builds a queue-id transfer seed from the stored device id and
 * type. It then opens an online queue interaction, or only logs and emits a metric if the client
 * is a no-op. startLibraryPlayback installs a PlayQueueSequencer over a content uri and selection,
 * and setRepeatAll sets repeat-all on the Alexa controller.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.inputs.DeviceIdentifierInput
import com.amazon.digitalmusicxp.inputs.QueueIdTransferSeedContextInput
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.cloudqueue.metrics.CloudQueueFlexMetricsManager
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class VoiceDeeplinkPlaybackUtil {
    companion object {
        private val TAG = VoiceDeeplinkPlaybackUtil::class.simpleName
    }

    /**
     * Records that voice playback received a no-op cloud queue client, tagged with the service
     * tier name, which is null if there is none.
     */
    private fun emitNoOpCQClientMetric() {
        CloudQueueFlexMetricsManager.trackEvent(
            FlexEvent.builder(CloudQueueFlexMetricsManager.Event.NO_OP_CQ_CLIENT_VOICE.value)
                .withFlexStr4(serviceTier)
                .build()
        )
    }

    /**
     * Method to get QueueSeedContextInput
     */
    private fun getQueueSeedContextInput(queueId: String): QueueSeedContextInput {
        // The transfer seed identifies this device by the id and type held in account credential
        // storage, paired with the target queue id.
        val accountCredentialStorage = AccountCredentialStorage.get()
        val id = accountCredentialStorage.deviceId
        val type = accountCredentialStorage.deviceType
        val deviceIdentifierInput = DeviceIdentifierInput(id, type)
        val queueIdTransferSeedContextInput = QueueIdTransferSeedContextInput(queueId, deviceIdentifierInput, true)
        return QueueSeedContextInput(
            null,
            QueueSeedTypeEnum.QUEUE_ID_TRANSFER,
            queueIdTransferSeedContextInput
        )
    }

    /**
     * Looked up once per instance, on the first no-op metric, and null when no service tier is
     * available.
     */
    private val serviceTier: String? by lazy { CloudQueueDigitalXPUtil.getServiceTier()?.name }

    fun startCQPlayback(
        context: Context,
        queueId: String,
        additionalMediaCollectionId: MediaCollectionId?,
        startFullScreen: Boolean
    ) {
        // Playback starts only when the observable emits a client. Errors are only logged in the
        // error callback and never thrown, so the deeplink handler and resolver see no failure
        // from this step.
        CloudQueueClientSingleton.getCloudQueueAppClientObservable()
            .subscribe({ cloudQueueAppClient ->
                if (cloudQueueAppClient is NoOpCloudQueueAppClient) {
                    emitNoOpCQClientMetric()
                    Log.error(TAG, "startCQPlayback : getCloudQueueAppClient returned a no-op client")
                    // Leaves only this lambda, so no playback is started for a no-op client.
                    return@subscribe
                }
                // The seed is built inside the callback, so the credentials are read when the
                // client arrives.
                CloudQueuePlaybackUtil.startOnlineQueueInteraction(
                    cloudQueueAppClient = cloudQueueAppClient,
                    context = context,
                    queueSeedContextInput = getQueueSeedContextInput(queueId),
                    playbackPageType = PlaybackPageType.EXTERNAL,
                    controlSource = ControlSource.ALEXA,
                    startFullScreen = startFullScreen,
                    additionalMediaCollectionId = additionalMediaCollectionId
                )
            }) { error ->
                Log.error(TAG, "startCQPlayback : failed to start cloud queue app", error)
            }
    }

    fun startLibraryPlayback(
        uri: Uri,
        isShuffleOn: Boolean,
        selection: String?,
        selectionArgs: Array<String>?,
        mediaCollectionId: MediaCollectionId
    ) {
        val playbackMetricInfo =
            PlaybackMetricInformation(DirectedPlayStatus.UNKNOWN, PlaybackPageType.EXTERNAL)
        // Hands the sequencer the uri and selection with the Alexa control source; the position
        // argument is -1 when shuffling and 0 otherwise.
        PlayQueueSequencer.getInstance()
            .setAsCurrentSequencer(
                ControlSource.ALEXA,
                uri,
                selection,
                selectionArgs,
                null,
                if (isShuffleOn) -1 else 0,
                isShuffleOn,
                true,
                playbackMetricInfo,
                mediaCollectionId,
                null,
                Clock.now()
            )
    }

    /**
     * Only the Alexa controller's repeat mode changes.
     */
    fun setRepeatAll() {
        Playback.getInstance().getPlaybackController(ControlSource.ALEXA).repeatMode = RepeatMode.REPEAT_ALL
    }
}
