/*
 * Handles the See more recommendations tap. It logs a tap metric for the playlist, then calls the
 * factory's onSeeMoreClickAction. Unlike the other playlist actions, it holds no playlist object
 * and passes the playlist id string itself.
 */
package com.amazon.music.curate.data

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Abstracts the "See more" recommendations button click.
 */
internal class SeeMoreRecsAction(
    private val factory: PlaylistDetailDataSourceFactory
) : Function0<Unit> {

    override fun invoke() {
        val event = UiClickEvent.builder(ActionType.DETAIL_USER_PLAYLIST_SEE_MORE_RECS)
            .withPageType(PageType.DETAIL_USER_PLAYLIST)
            .withEntityId(factory.playlistId)
            .withEntityIdType(EntityIdType.PLAYLIST_ID)
            .withInteractionType(InteractionType.TAP)
            .withEntityPos(-1)
            .build()
        MetricsHolder.getManager().handleEvent(event)

        // The same playlistId used as the metric's entity id is passed as the callback's argument.
        factory.onSeeMoreClickAction(factory.playlistId)
    }

}
