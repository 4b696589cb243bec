/*
 * Wraps a recommended track, its list position and the data source that produced it as a
 * no-argument function, so a click can be handled by simply invoking it.
 */
package com.amazon.music.curate.data

import com.amazon.music.curate.model.Track
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

// Reports the add-to-playlist click and forwards the track to the source's append subscriber.
internal class PlaylistRecAddAction(val track: Track, val index: Int, val source: PlaylistRecsDataSource) : () -> Unit {
    override fun invoke() {
        // The metric is sent before the validity check, so a tap is still recorded when the source
        // is invalid and the track is not forwarded.
        MetricsHolder.getManager().handleEvent(
            UiClickEvent.builder(ActionType.ADD_TO_PLAYLIST)
                .withPageType(PageType.DETAIL_USER_PLAYLIST_SEE_MORE_RECS)
                .withEntityId(track.asin)
                .withEntityIdType(EntityIdType.ASIN)
                .withInteractionType(InteractionType.TAP)
                .withEntityPos(index)
                .build()
        );
        // An invalidated source is no longer the one being paged, so only a live source forwards
        // the track; a null appendSubscriber also drops it.
        if (!source.isInvalid()) {
            source.appendSubscriber?.onNext(track)
        }
    }
}
