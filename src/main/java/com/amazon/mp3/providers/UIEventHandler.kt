/*
 * Builds a tap UI click event for clicked content and passes it to the metrics manager. The event
 * carries the current time and uses the content's view id as the block reference. Only artist
 * metadata adds entity fields: type ARTIST, id type ASIN and the artist's ASIN; other content
 * carries no entity.
 */
package com.amazon.mp3.providers

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata

object UIEventHandler {
    fun emitUiClickMetric(actionType: ActionType, metadata: ContentMetadata) {
        val builder: UiClickEvent.Builder =
                UiClickEvent.builder(actionType).withInteractionType(InteractionType.TAP)
                        .withEventTime(System.currentTimeMillis())
                        .withBlockRef(metadata.viewId)
        if (metadata is ArtistMetadata) {
            builder.withEntityType(EntityType.ARTIST)
                    .withEntityIdType(EntityIdType.ASIN)
                    .withEntityId(metadata.asin)
        }
        MetricsHolder.getManager().handleEvent(builder.build())
    }
}
