/*
 * Starts a local cloud queue once the client arrives. accept is the RxJava callback and runs for
 * each emitted client with the request fixed at construction. It checks three things in order: a
 * no-op client, then tracks with a seed, then a collection uri. A listener gets a failure only
 * when none of these applies.
 */
package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import io.reactivex.functions.Consumer

/**
 * Holds a local start request until the CloudQueueClient is emitted. Given tracks (library tracks
 * first, then prime tracks) and a seed start a local queue from them; otherwise the collection uri
 * drives the queue, and with neither the request fails as INVALID_CONTENT. A no-op client hands
 * the request to the no-op handler.
 */
class QueueStartLocalConsumer(
    private val playbackNoOpHandler: NoOpCloudQueueClientHandler,
    private val cirrusTrackList: List<MusicTrack>?,
    private val queueSeed: QueueSeed?,
    private val primeTrackList: List<PrimeTrack>?,
    private val strippedContentUri: Uri?,
    private val context: Context,
    private val shuffle: Boolean,
    private val startTrackIndex: Int,
    private val playbackPageType: PlaybackPageType,
    private val controlSource: ControlSource,
    private val isFullScreenPlayer: Boolean,
    private val sortOrder: String?,
    private val playbackContext: MediaCollectionId?,
    private val playbackListener: PlaybackListener?,
    private val title: String?,
) : Consumer<CloudQueueClient> {

    override fun accept(client: CloudQueueClient) {
        // This check comes first, so a no-op client never starts a queue, even when tracks and a
        // seed are present.
        if (client is NoOpCloudQueueClient) {
            playbackNoOpHandler.handlePlayback()
            return
        }
        // An empty list counts as absent. With an empty library list and three prime tracks, the
        // prime list is used. With both lists null or empty, tracks is null.
        val tracks: List<Any>? = cirrusTrackList?.takeIf { it.isNotEmpty() }
            ?: primeTrackList?.takeIf { it.isNotEmpty() }
        val seed = queueSeed
        when {
            // Tracks need a seed too. With tracks, a null seed and a uri, the uri branch runs and
            // the tracks are ignored. A null title is passed as an empty string, and the customer
            // id comes from the account details.
            tracks != null && seed != null -> CloudQueuePlaybackUtil.startLocalQueueInteraction(
                AccountDetailUtil.get(context).customerId,
                title ?: "",
                client,
                context,
                tracks,
                startTrackIndex,
                shuffle,
                seed,
                strippedContentUri,
                playbackPageType,
                playbackListener,
                false,
                controlSource,
                isFullScreenPlayer,
                playbackContext,
            )
            // sortOrder is used only on this uri-driven path.
            strippedContentUri != null -> CloudQueuePlaybackUtil.startLocalQueueInteractionWithUri(
                client,
                context,
                strippedContentUri,
                shuffle,
                startTrackIndex,
                playbackPageType,
                controlSource,
                isFullScreenPlayer,
                sortOrder,
                playbackContext,
                playbackListener,
            )
            else -> playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
        }
    }
}
