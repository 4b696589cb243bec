/*
 * Implements SearchMetricsApi by building UI click, page view and latency events with the metrics
 * library and handing each one to the manager from MetricsHolder. Optional arguments are applied
 * to the click builder only when non-null, so absent values keep the builder's defaults.
 */
package com.amazon.music.find.metrics

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType

/**
 * Default [SearchMetricsApi] implementation.
 */
class SearchMetricsApiDefault : SearchMetricsApi {

    /**
     * @see SearchMetricsApi.trackUiClickEvent
     */
    override fun trackUiClickEvent(
        actionType: ActionType,
        pageType: PageType,
        blockRef: String?,
        contentInfo: List<Map<String, String>>?,
        entityType: EntityType?,
        entityIdType: EntityIdType?,
        entityId: String?,
        entityPos: Int?,
        interactionType: InteractionType,
        uiEventMetadata: UiEventMetadata?
    ) {
        // Action type, interaction type and page type are always set, and every other field is
        // conditional.
        val uiClickEventBuilder = UiClickEvent.builder(actionType)
            .withInteractionType(interactionType)
            .withPageType(pageType)

        contentInfo?.let {
            uiClickEventBuilder.withContentInfo(contentInfo)
        }

        blockRef?.let {
            uiClickEventBuilder.withBlockRef(it)
        }

        // Once the id type is present, entityId is passed as given, even when it is null.
        entityIdType?.let {
            // The entity id is only sent together with its id type
            uiClickEventBuilder.withEntityIdType(entityIdType).withEntityId(entityId)
        }

        entityType?.let {
            uiClickEventBuilder.withEntityType(entityType)
        }

        entityPos?.let {
            uiClickEventBuilder.withEntityPos(it)
        }

        // Each metadata field is applied on its own, and a null uiEventMetadata skips all five.
        uiEventMetadata?.searchQuery?.let {
            uiClickEventBuilder.withSearchQuery(it)
        }

        uiEventMetadata?.activityId?.let {
            uiClickEventBuilder.withActivityId(it)
        }

        uiEventMetadata?.activityIdType?.let {
            uiClickEventBuilder.withActivityIdType(it)
        }

        uiEventMetadata?.responseId?.let {
            uiClickEventBuilder.withResponseId(it)
        }

        uiEventMetadata?.responseIdType?.let {
            uiClickEventBuilder.withResponseIdType(it)
        }

        // The event is built only after all optional fields are applied, and it is then passed to
        // the manager.
        MetricsHolder.getManager().handleEvent(uiClickEventBuilder.build())
    }

    /**
     * @see SearchMetricsApi.trackUiClickEvent
     */
    override fun trackUiClickEvent(url: String, blockRef: String?) {
        // This URL-based variant takes no page type or metadata and always records a TAP
        // interaction.
        MetricsHolder.getManager().handleEvent(
            UiClickEvent.builder(url, blockRef)
                .withInteractionType(InteractionType.TAP)
                .build()
        )
    }

    /**
     * @see SearchMetricsApi.trackUiPageViewEvent
     */
    override fun trackUiPageViewEvent(
        pageType: PageType,
        viewType: ViewType,
        loadTimeMilliseconds: Long?,
        uiEventMetadata: UiEventMetadata?
    ) {
        // Unlike the click path, metadata fields go to the builder even when null, and the page
        // type is passed through getMetricValue.
        val pageViewMetricsEvent = UiPageViewEvent
            .builder(pageType.getMetricValue())
            .withViewType(viewType)
            .withActivityId(uiEventMetadata?.activityId)
            .withActivityIdType(uiEventMetadata?.activityIdType)
            .withResponseId(uiEventMetadata?.responseId)
            .withResponseIdType(uiEventMetadata?.responseIdType)
            .withSearchQuery(uiEventMetadata?.searchQuery)

        // The load time is set only when one was measured, so callers may omit it for views
        // without timing.
        loadTimeMilliseconds?.let {
            pageViewMetricsEvent.withLoadTime(it)
        }

        MetricsHolder.getManager().handleEvent(pageViewMetricsEvent.build())
    }

    /**
     * @see SearchMetricsApi.reportPageLatencies
     */
    override fun reportPageLatencies(
        pageLoadLatencyCode: PageLoadLatencyCode,
        latencies: Map<LatencyTrackingLeg, Long?>
    ) {
        // Legs without a value are left out; LatencyTracker takes measured legs only.
        LatencyTracker.track(pageLoadLatencyCode, latencies.mapNotNull { (leg, ms) -> ms?.let { leg to it } }.toMap())
    }
}
