package com.amazon.music.find.metrics

import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType

/**
 * Interface for accessing the metrics from the Search module.
 */
interface SearchMetricsApi {

    /**
     * Tracks a UI click event with the given parameters.
     *
     * @param actionType The action type of the event.
     * @param blockRef Value by which this view can be uniquely referenced.
     * @param contentInfo Specific information about the entity, such as location, position, content type, etc.
     */
    fun trackUiClickEvent(
        actionType: ActionType,
        pageType: PageType,
        blockRef: String? = null,
        contentInfo: List<Map<String, String>>? = null,
        entityType: EntityType? = null,
        entityIdType: EntityIdType? = null,
        entityId: String? = null,
        entityPos: Int? = null,
        interactionType: InteractionType = InteractionType.TAP,
        uiEventMetadata: UiEventMetadata? = null
    )

    /**
     * Tracks a UI click event with the given parameters.
     *
     * @param url The url of the event.
     * @param blockRef Value by which this view can be uniquely referenced.
     */
    fun trackUiClickEvent(url: String, blockRef: String?)


    /**
     * Track time it takes to load the page when page view event occurs.
     */
    fun trackUiPageViewEvent(
        pageType: PageType,
        viewType: ViewType,
        loadTimeMilliseconds: Long? = null,
        uiEventMetadata: UiEventMetadata? = null
    )

    /**
     * Report performance metrics for the loaded page.
     *
     * @param pageLoadLatencyCode Latency operation type.
     * @param latencies Metadata associated with latency operation.
     */
    fun reportPageLatencies(
        pageLoadLatencyCode: PageLoadLatencyCode,
        latencies: Map<LatencyTrackingLeg, Long?>
    )
}
