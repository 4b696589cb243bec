/*
 * Starts playback of the whole playlist when Play is tapped. It logs a playlist-level tap metric,
 * then calls the factory's onPlayButtonClick with the playlist, the track list it was built with,
 * and start index 0.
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
 * Abstracts the "Play" button click.
 */
internal class PlayPlaylistAction(
    private val factory: PlaylistDetailDataSourceFactory,
    private val playlist: Playlist,
    private val tracks: List<Track>
) : Function0<Unit> {

    override fun invoke() {
        val event = UiClickEvent.builder(ActionType.PLAY_PLAYLIST)
            .withPageType(PageType.DETAIL_USER_PLAYLIST)
            .withEntityId(factory.playlistId)
            .withEntityIdType(EntityIdType.PLAYLIST_ID)
            .withInteractionType(InteractionType.TAP)
            .withEntityPos(-1)
            .build()
        MetricsHolder.getManager().handleEvent(event)

        // Index 0 starts from the first entry of tracks; PlaySongAction uses the same callback
        // with a computed offset instead.
        factory.onPlayButtonClick(playlist, tracks, 0)
    }

}
