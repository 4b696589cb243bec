/*
 * Starts a station through the online cloud queue. The seed context is built from the StationItem
 * on the calling thread, and then the cloud queue app client observable is subscribed on the io
 * scheduler. A no-op client or a null seed sends playback to the fallback handler; otherwise the
 * online queue interaction starts with the station seed. Subscription errors reach only the
 * listener, as CLOUDQUEUE_APP_ERROR.
 */
package com.amazon.mp3.playback.start

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.station.StationItem

import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

object StartStationPlayback {
    private val TAG = StartStationPlayback::class.java.simpleName

    @SuppressLint("CheckResult")
    @JvmStatic
    fun startOnlineInteractionPlayback(
        context: Context,
        queueTitle: String?,
        stationItem: StationItem,
        contentUri: Uri,
        fullScreen: Boolean,
        playbackPageType: PlaybackPageType,
        controlSource: ControlSource,
        upsellInformation: UpsellInformation?,
        additionalMediaCollectionId: MediaCollectionId?,
        playbackListener: PlaybackListener?,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler
    ) {
        // Built before subscribing, and may be null. A null seed is handled only after a client
        // has been emitted.
        val queueSeedContextInput = CloudQueueDigitalXPUtil.getQueueSeedContextInputByStationItem(stationItem)
        CloudQueueClientSingleton.getCloudQueueAppClientObservable()
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The no-op check comes first, so a no-op client falls back even when a seed
                // exists.
                if (it is NoOpCloudQueueAppClient) {
                    noOpCloudQueueClientHandler.handlePlayback()
                } else {
                    queueSeedContextInput?.let { checkedInput ->
                        Log.debug(TAG, "queueSeedContextInput play mode = ${checkedInput.playMode}")
                        // Unlike collection playback, no startAt or playback options are passed,
                        // only the station seed and the display settings.
                        CloudQueuePlaybackUtil.startOnlineQueueInteraction(
                            queueTitle = queueTitle,
                            cloudQueueAppClient = it,
                            context = context,
                            queueSeedContextInput = checkedInput,
                            playbackPageType = playbackPageType,
                            playbackListener = playbackListener,
                            controlSource = controlSource,
                            contentUri = contentUri,
                            startFullScreen = fullScreen,
                            additionalMediaCollectionId = additionalMediaCollectionId,
                            upsellInformation = upsellInformation
                        )
                    } ?: run {
                        // A missing seed falls back to the no-op handler instead of reporting a
                        // failure to the listener.
                        Log.warning(TAG, "queueSeedContextInput is null, unable to play station via cloud queue, use fall back")
                        noOpCloudQueueClientHandler.handlePlayback()
                    }
                }
            }, { throwable ->
                Log.error(TAG, "failed to start cloud queue app", throwable)
                // The subscription's Disposable is discarded, so the caller cannot cancel it.
                // Errors are reported without any on-screen message.
                playbackListener?.onPlaybackFailure(PlaybackError.CLOUDQUEUE_APP_ERROR, Exception(throwable))
            })
    }
}
