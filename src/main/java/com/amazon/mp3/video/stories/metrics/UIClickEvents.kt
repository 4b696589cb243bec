/*
 * Builds a UI click metric from the given action, interaction, page and entity values and hands it
 * straight to UIMetricsEvent to be logged and sent; the object keeps no state.
 */
package com.amazon.mp3.video.stories.metrics

import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.platform.metrics.event.UIClickWrapper

object UIClickEvents {

    fun sendUIClickMetrics(
        actionType: ActionType,
        interactionType: InteractionType,
        pageType: String,
        pageSubType: String,
        entityId: String,
        entityType: String,
        entityIdType: String,
    ) {
        // All seven arguments are copied into the wrapper as given, with no null or empty checks;
        // ActionType is turned into a string with toString(), while InteractionType uses its enum
        // name.
        val builder = UIClickWrapper.Builder()
            .withActionType(actionType.toString())
        builder.withInteractionType(interactionType.name)
        builder.withPageType(pageType)
        builder.withPageSubType(pageSubType)
        builder.withEntityId(entityId)
        builder.withEntityIdType(entityIdType)
        builder.withEntityType(entityType)

        UIMetricsEvent.sendMetricsEvent(builder.build())
    }

}
