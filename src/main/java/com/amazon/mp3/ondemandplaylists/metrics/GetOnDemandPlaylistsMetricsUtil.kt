/*
 * Reports on-demand playlists activity as flex metric events to the shared metrics manager. Each
 * call builds one event under one of three fixed names, for service operations, service failures
 * or UI actions. The event type string always goes in the first flex slot, and the event is then
 * handed to MetricsHolder's manager. Failure events add exception text, and UI events add the
 * playlist ASIN.
 */
package com.amazon.mp3.ondemandplaylists.metrics

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

internal object GetOnDemandPlaylistsMetricsUtil {
    /* metric for operations of the on demand playlists service */
    private const val EVENT_NAME_DEFAULT = "GetOnDemandPlaylistsServiceOperation"

    /* metric for failures of the on demand playlists service */
    private const val EVENT_NAME_FAILURE = "GetOnDemandPlaylistsServiceFailure"

    /* metric for UI operations on on demand playlists */
    private const val EVENT_NAME_UI = "GetOnDemandPlaylistsUIOperation"

    /**
     * The value strings, not the constant names, are what get recorded, so renaming a constant
     * leaves reported data unchanged, while changing a value splits it.
     */
    internal enum class EventType(val value: String) {
        EVENT_AUTH("auth"),

        EVENT_CACHE_PLAYLISTS("cacheOnDemandPlaylists"),
        EVENT_BROWSE_HOME_REFRESH("browseHomeRefresh"),
        EVENT_CLEAR_PLAYLISTS_FROM_CACHE("clearOnDemandPlaylists"),
        EVENT_CLIENT_SYNC_CYCLE("clientSyncCycle"),
        EVENT_FETCH_PLAYLISTS_FROM_CACHE("fetchPlaylistsFromCache"),
        EVENT_ON_DEMAND_PLAYBACK_FROM_PLAY_BUTTON("onDemandPlaybackFromPlayButton"),
        EVENT_ON_DEMAND_PLAYBACK_FROM_SHUFFLE_BUTTON("onDemandPlaybackFromShuffleButton"),
        EVENT_ON_DEMAND_PLAYBACK_FROM_TRACK("onDemandPlaybackFromTrack"),
        EVENT_ON_DEMAND_PLAYBACK_FROM_RECENTLY_PLAYED("onDemandPlaybackFromRecentlyPlayed"),
        EVENT_USHER_SERVICE_CALL("usherServiceCall")
    }

    fun trackEvent(eventType: EventType) {
        val flexEvent = FlexEvent.builder(EVENT_NAME_DEFAULT)
            .withFlexStr1(eventType.value)
            .build()
        MetricsHolder.getManager().handleEvent(flexEvent)
    }

    /**
     * With no exception, or one without a message or cause, the second and third slots get null.
     * The third slot holds only the cause's message.
     */
    fun trackFailureEvent(eventType: EventType, exception: Exception? = null) {
        val flexEvent = FlexEvent.builder(EVENT_NAME_FAILURE)
            .withFlexStr1(eventType.value)
            .withFlexStr2(exception?.message)
            .withFlexStr3(exception?.cause?.message)
            .build()
        MetricsHolder.getManager().handleEvent(flexEvent)
    }

    /**
     * Events go under the UI event name, with the playlist ASIN in the second slot.
     */
    fun trackUIEvent(eventType: EventType, playlistASIN: String) {
        val flexEvent = FlexEvent.builder(EVENT_NAME_UI)
                .withFlexStr1(eventType.value)
                .withFlexStr2(playlistASIN)
                .build()
        MetricsHolder.getManager().handleEvent(flexEvent)
    }
}
