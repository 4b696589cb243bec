/*
 * Reports a reached stream limit to the player as a concurrency error. Responses with an empty
 * device name are dropped, and each remaining one becomes a device info holding its name and
 * elapsed time.
 */
package com.amazon.mp3.util

import com.amazon.digitalmusicplayback.StreamingStatusResponse
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.concurrency.ConcurrencyException
import com.amazon.music.media.playback.concurrency.ConcurrentDeviceInfo
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer

object ConcurrencyUtil {

    fun onMaximumConcurrencyReached(
        streamingStatusResponses: List<StreamingStatusResponse>,
        player: PrimeVideoPlayer
    ) {
        val devicesInfo = streamingStatusResponses
            .filter { streamingStatus -> streamingStatus.deviceName.isNotEmpty() }
            .map { streamingStatus -> ConcurrentDeviceInfo(
                streamingStatus.deviceName,
                streamingStatus.elapsedTime) }
        // For example, three responses with two empty names yield one device info. If every name
        // is empty, one entry with a null name and zero elapsed time is passed, so the exception
        // never gets an empty list.
        player.setError(
            ConcurrencyException(
                if (devicesInfo.isEmpty()) mutableListOf(
                    ConcurrentDeviceInfo(
                        null,
                        0L
                    )) else devicesInfo,
                false
            ), ChangeReason.RESOLVING_CONCURRENCY
        )
    }
}
