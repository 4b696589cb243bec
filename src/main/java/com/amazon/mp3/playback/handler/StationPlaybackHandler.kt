/*
 * Starts a station through StationUtils.playStation after haptic feedback, using the page type
 * given at construction. Whether playback opens full screen comes from isFullscreenPlayback for
 * the task.
 */
package com.amazon.mp3.playback.handler

import android.content.Context

import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.prime.browse.CatalogContentPlaybackHandler
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.search.model.Station
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

/**
 * A playback handler that uses [StationUtils.playStation].
 */
class StationPlaybackHandler(context: Context?, private val playbackPageType : PlaybackPageType) : CatalogContentPlaybackHandler<Station>(context) {

    override fun startPlayback(station: Station, task: PrimeCollectionTask.Task) {
        // When the handler has no context, the call does nothing, with no haptic feedback and no
        // playback.
        mContext?.let {
            HapticsUtil.hapticFeedbackOnPlayback()
            StationUtils.playStation(
                it, station, true, isFullscreenPlayback(task), playbackPageType,
                null
            )
        }
    }
}
