/*
 * Runs when Edit is tapped. It logs a tap metric for the playlist id, then passes the playlist to
 * the factory's onEditButtonClick. That callback is optional and defaults to null, in which case
 * only the metric is sent.
 */
package com.amazon.music.curate.data

import com.amazon.music.curate.model.Playlist
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Abstracts the "Edit" button click.
 */
internal class EditPlaylistAction(
    private val factory: PlaylistDetailDataSourceFactory,
    private val playlist: Playlist
) : Function0<Unit> {

    override fun invoke() {
        val event = UiClickEvent.builder(ActionType.EDIT_PLAYLIST)
            .withPageType(PageType.DETAIL_USER_PLAYLIST)
            .withEntityId(factory.playlistId)
            .withEntityIdType(EntityIdType.PLAYLIST_ID)
            .withInteractionType(InteractionType.TAP)
            .withEntityPos(-1)
            .build()
        MetricsHolder.getManager().handleEvent(event)

        // With no edit callback supplied, nothing happens beyond the metric logged above.
        factory.onEditButtonClick?.invoke(playlist)
    }

}
