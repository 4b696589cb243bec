/*
 * Handles a tap on a genre station's action icon. The tap gives haptic feedback, turns the station
 * metadata into a Station and hands it to StationPlaybackHandler. The handler then checks whether
 * playback may start.
 */
package com.amazon.mp3.providers

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.playback.handler.StationPlaybackHandler
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.search.model.Station
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.providers.GenreClickListenerProvider

class GenreClickHandler(private val activity: FragmentActivity?) : GenreClickListenerProvider {

    override fun onStationActionIconClick(context: Context, stationMetadata: StationMetadata) {
        HapticsUtil.hapticFeedbackOnPlayback()
        val station: Station = PrimeItemsTransformationUtil.convertToStation(stationMetadata)
        // The page type is always UNKNOWN here. The activity may be null, and it is passed on to
        // the handler as is.
        StationPlaybackHandler(activity, PlaybackPageType.UNKNOWN).checkCanStartPlayback(station, PrimeCollectionTask.Task.PLAYBACK)
    }
}
