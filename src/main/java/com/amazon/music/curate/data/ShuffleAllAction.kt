/*
 * Handles the Shuffle tap. It records a PLAY_SHUFFLE_ALL tap metric for the playlist, then calls
 * the factory's onShuffleButtonClick with the playlist and its track list. Unlike
 * PlayPlaylistAction, it passes no start index.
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
 * Abstracts the "Shuffle" button click.
 */
internal class ShuffleAllAction(
    private val factory: PlaylistDetailDataSourceFactory,
    private val playlist: Playlist,
    private val tracks: List<Track>
) : Function0<Unit> {

    override fun invoke() {
        val event = UiClickEvent.builder(ActionType.PLAY_SHUFFLE_ALL)
            .withPageType(PageType.DETAIL_USER_PLAYLIST)
            .withEntityId(factory.playlistId)
            .withEntityIdType(EntityIdType.PLAYLIST_ID)
            .withInteractionType(InteractionType.TAP)
            .withEntityPos(-1)
            .build()
        MetricsHolder.getManager().handleEvent(event)

        // Uses the track list given at construction, not one looked up from the factory at tap
        // time.
        factory.onShuffleButtonClick(playlist, tracks)
    }

}
