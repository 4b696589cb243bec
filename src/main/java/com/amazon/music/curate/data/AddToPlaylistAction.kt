/*
 * Handles a row's add-to-playlist tap. It logs a UI click metric for the track, using its ASIN as
 * the entity id and the row index as the position. It then hands the track to the data source's
 * appendSubscriber. The handoff is skipped once the paging data source has been invalidated.
 */
package com.amazon.music.curate.data

import com.amazon.music.curate.model.Track
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Abstracts the "Add to playlist" button click on each row.
 */
internal class AddToPlaylistAction(
    private val track: Track,
    private val index: Int,
    private val dataSource: PlaylistDetailDataSource
) : Function0<Unit> {

    override fun invoke() {
        val event = UiClickEvent.builder(ActionType.ADD_TO_PLAYLIST)
            .withPageType(PageType.DETAIL_USER_PLAYLIST)
            .withEntityId(track.asin)
            .withEntityIdType(EntityIdType.ASIN)
            .withInteractionType(InteractionType.TAP)
            .withEntityPos(index)
            .build()
        MetricsHolder.getManager().handleEvent(event)

        // Once isInvalid is true, this source no longer serves pages, so the track is dropped
        // rather than appended.
        if (!dataSource.isInvalid) {
            dataSource.appendSubscriber.onNext(track)
        }
    }

}
