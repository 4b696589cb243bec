/*
 * Maps a Recents playlist ID to a UI click event or a page-view metric event and hands it to the
 * shared metrics manager. IDs other than 1, 2 and 3 are logged as errors and send no event.
 */
package com.amazon.mp3.recents.metrics

import android.content.Context

import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class RecentsPlaylistsMetricsLogger(private val context: Context) {
    private val TAG: String = RecentsPlaylistsMetricsLogger::class.java.simpleName


    fun sendUIClickMetrics(playlistId: Long, pageType: PageType?) {
        // ID 3 maps to song history, 1 to recently added and 2 to recently downloaded;
        // sendUIPageViewMetrics repeats this mapping, so any new ID must be added in both places.
        val actionType = when (playlistId) {
            3L -> ActionType.GO_SONG_HISTORY
            1L -> ActionType.GO_RECENTLY_ADDED
            2L -> ActionType.GO_RECENTLY_DOWNLOADED
            else -> {
                // The early return means an unknown ID, for example 7, only logs an error and
                // sends nothing.
                Log.error(TAG, "UiClick, Unknown Recents Playlist selection. playlist ID: $playlistId")
                return
            }
        }

        // The page type is optional: when it is null the click event is built without one rather
        // than failing.
        MetricsHolder.getManager().handleEvent(
            UiClickEvent.builder(actionType)
                .also { builder ->
                    pageType?.let {
                        builder.withPageType(it)
                    }
                }
                .build())
    }

    fun sendUIPageViewMetrics(playlistId: Long) {
        val pageType = when (playlistId) {
            3L -> PageType.RECENTLY_PLAYED_SONGS
            1L -> PageType.RECENTLY_ADDED_SONGS
            2L -> PageType.RECENTLY_DOWNLOADED_SONGS
            else -> {
                Log.error(TAG, "UiPageView, unknown Recents Playlist selection. playlist ID: $playlistId")
                return
            }
        }

        // The page view carries the metric value of the chosen page type plus the screen view
        // type, read from the context at send time.
        MetricsHolder.getManager().handleEvent(
            UiPageViewEvent.builder(pageType.metricValue)
                .withViewType(ScreenUtil.getScreenViewType(context))
                .build())
    }
}
