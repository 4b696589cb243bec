/*
 * Starts playback from a tapped song. It logs the tap against the playlist id with position -1,
 * not against the track. It then calls the factory's onPlayButtonClick with the full track list
 * and the song's position in that list.
 */
package com.amazon.music.curate.data

import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Abstracts the "Play song" button click.
 */
internal class PlaySongAction(
    private val factory: PlaylistDetailDataSourceFactory,
    private val playlist: Playlist,
    private val tracks: List<Track>,
    private val startIndex: Int,
    private val index: Int
) : Function0<Unit> {

    override fun invoke() {
        val event = UiClickEvent.builder(ActionType.PLAY_SONG)
            .withPageType(PageType.DETAIL_USER_PLAYLIST)
            .withEntityId(factory.playlistId)
            .withEntityIdType(EntityIdType.PLAYLIST_ID)
            .withInteractionType(InteractionType.TAP)
            .withEntityPos(-1)
            .build()
        MetricsHolder.getManager().handleEvent(event)

        // Adds the row index to startIndex to get the start position in tracks; for example,
        // startIndex 20 and index 3 give 23.
        factory.onPlayButtonClick(playlist, tracks, startIndex + index)
    }

}
