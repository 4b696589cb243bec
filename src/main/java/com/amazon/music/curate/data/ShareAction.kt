/*
 * Handles the Share tap. A click metric with the playlist id and position -1 is sent to the
 * metrics manager. The playlist is then given to the factory's onShareButtonClick.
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
 * Abstracts the "Share" button click.
 */
internal class ShareAction(
    private val factory: PlaylistDetailDataSourceFactory,
    private val playlist: Playlist
) : Function0<Unit> {

    override fun invoke() {
        val event = UiClickEvent.builder(ActionType.SHARE)
            .withPageType(PageType.DETAIL_USER_PLAYLIST)
            .withEntityId(factory.playlistId)
            .withEntityIdType(EntityIdType.PLAYLIST_ID)
            .withInteractionType(InteractionType.TAP)
            .withEntityPos(-1)
            .build()
        MetricsHolder.getManager().handleEvent(event)

        // Passes the Playlist object held by this action, while the metric above used the
        // factory's playlistId string. The two come from different sources, so they are not
        // checked against each other.
        factory.onShareButtonClick(playlist)
    }

}
