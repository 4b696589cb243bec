package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import io.reactivex.functions.Consumer

/**
 * Holds an online start request until the CloudQueueAppClient is emitted, then starts the online
 * queue interaction with it. A no-op client hands the request to the no-op handler instead, and a
 * request without a seed context fails as INITIATE_FAILURE.
 */
class QueueStartOnlineConsumer(
    private val isStation: Boolean,
    private val playMode: PlayModeEnum?,
    private val playbackNoOpHandler: NoOpCloudQueueClientHandler,
    private val playQueueUri: Uri?,
    private val queueSeedContextInput: QueueSeedContextInput?,
    private val queueTitle: String?,
    private val context: Context,
    private val playbackPageType: PlaybackPageType,
    private val playbackListener: PlaybackListener?,
    private val controlSource: ControlSource,
    private val isFullScreenPlayer: Boolean,
    private val playbackContext: MediaCollectionId?,
    private val shuffle: Boolean,
    private val queueSeed: QueueSeed?,
) : Consumer<CloudQueueAppClient> {

    /**
     * Called once the client is available; each call ends in exactly one of three outcomes: the
     * no-op handler, a failure report, or the online queue start.
     */
    override fun accept(client: CloudQueueAppClient) {
        // A no-op client cannot run a cloud queue, so the request goes to the no-op handler and
        // the playback listener is not told anything.
        if (client is NoOpCloudQueueAppClient) {
            playbackNoOpHandler.handlePlayback()
            return
        }
        val seedContextInput = queueSeedContextInput
        // Without a seed context there is nothing to build the queue from, so nothing starts and
        // the listener, if there is one, gets INITIATE_FAILURE.
        if (seedContextInput == null) {
            playbackListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE)
            return
        }
        // Stations carry no play mode, so their shuffle flag is taken as given.
        CloudQueuePlaybackUtil.startOnlineQueueInteraction(
            queueTitle,
            client,
            context,
            seedContextInput,
            playbackPageType,
            playbackListener,
            controlSource,
            playQueueUri,
            isFullScreenPlayer,
            playbackContext,
            null,
            null,
            CloudQueueDigitalXPUtil.getPlayBackOptions(if (isStation) null else playMode, shuffle),
        )
    }
}
