/*
 * Builds customer-profile metric events and hands them to the shared manager from MetricsHolder:
 * page views for profile stats pages, and tap events tagged with the customer-profile entity type
 * and the profile-id type. Callers supply only the page type or action type, and every other field
 * is fixed here.
 */
package com.amazon.mp3.customerprofile;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

public class CustomerProfileMetrics {

    /**
     * The profile-id entity type as a string, used as the detail page item id type on every
     * page-view event.
     */
    private static final String PAGE_ITEM_ID_TYPE = EntityIdType.PROFILE_ID.toString();

    public static void emitProfileStatsViewMetric(PageType pageType) {
        UiPageViewEvent pageViewEvent = UiPageViewEvent.builder(pageType.getMetricValue())
                .withDetailPageItemIdType(PAGE_ITEM_ID_TYPE)
                .build();
        MetricsHolder.getManager().handleEvent(pageViewEvent);
    }

    public static void emitUiClickMetric(ActionType actionType) {
        UiClickEvent event = UiClickEvent.builder(actionType)
                .withInteractionType(InteractionType.TAP)
                .withEntityType(EntityType.CUSTOMER_PROFILE)
                .withEntityIdType(EntityIdType.PROFILE_ID)
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }
}
