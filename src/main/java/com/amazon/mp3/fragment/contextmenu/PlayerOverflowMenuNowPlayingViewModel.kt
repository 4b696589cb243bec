/*
 * Publishes the name of the collection the current track plays from as a BehaviorSubject, seeded
 * at construction and refreshed when the playback controller reports certain events. The listener
 * is added in init and removed in onCleared, so updates arrive only while the view model is alive.
 */
package com.amazon.mp3.fragment.contextmenu

import androidx.lifecycle.ViewModel
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.media.playback.PlaybackController
import io.reactivex.rxjava3.subjects.BehaviorSubject

class PlayerOverflowMenuNowPlayingViewModel(
    private val playbackController: PlaybackController = PlaybackControllerProvider.getController(
        ControlSource.APP_UI
    )
) : ViewModel() {

    /**
     * Declared before the listener and the init block so it already exists when any event calls
     * onNext on it; new subscribers get the latest name at once.
     */
    val currentTrackSourceNameObservable: BehaviorSubject<String> =
        BehaviorSubject.createDefault(getCurrentTrackSourceName())

    private val playbackEventListener = OnPlaybackEventListener { eventCode, _ ->
        // Playback event codes after which the current source name is re-emitted
        when (eventCode) {
            1, 2, 3, 4, 11 -> {
                currentTrackSourceNameObservable.onNext(getCurrentTrackSourceName())
            }
        }
    }

    init {
        // The listener is registered here and removed when the view model is cleared.
        playbackController.addOnPlaybackEventListener(playbackEventListener)
    }

    private fun getCurrentTrackSourceName(): String {
        // Yields an empty string when nothing is loaded; otherwise the source collection name wins
        // and the album name is the fallback, e.g. a track with no source collection info yields
        // its album name.
        playbackController.currentMediaItem ?: return ""

        return playbackController.currentMediaItem.sourceMediaCollectionInfo?.name
            ?: playbackController.currentMediaItem.albumName
    }

    override fun onCleared() {
        playbackController.removeOnPlaybackEventListener(playbackEventListener)
        super.onCleared()
    }

}
