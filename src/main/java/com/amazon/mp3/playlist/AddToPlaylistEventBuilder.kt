/*
 * Collects a playlist id and track count through chained with-calls, then build turns them into an
 * addToPlaylist flex event.
 */
package com.amazon.mp3.playlist

import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

class AddToPlaylistEventBuilder {

    lateinit var playlistId: String
    var numTracks = 0

    /**
     * Call withPlaylistId first, since reading an unset lateinit throws; numTracks stays 0 if
     * unset and is sent as a float.
     */
    fun build(): FlexEvent {
        return FlexEvent.builder("addToPlaylist")
            .withFlexStr1(playlistId)
            .withFlexNum1(numTracks.toFloat())
            .build()
    }

    fun withNumTracks(numTracks: Int): AddToPlaylistEventBuilder{
        this.numTracks = numTracks
        return this
    }

    fun withPlaylistId(playlistId: String): AddToPlaylistEventBuilder {
        this.playlistId = playlistId
        return this
    }
}
