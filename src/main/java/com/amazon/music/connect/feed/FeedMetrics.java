/*
 * Sends activity feed metrics through the metrics manager held by MetricsHolder. Each static
 * method builds one event and hands it to handleEvent: errors, icon displays and item views go out
 * as flexible events with string and number slots, while icon and item taps go out as click events
 * and the feed screen as a page view. No state is kept between calls, so the methods can be called
 * in any order.
 */
package com.amazon.music.connect.feed;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

public class FeedMetrics {

    private static final PageType ACTIVITY_FEED_PAGE_TYPE = PageType.ACTIVITY_FEED;

    public static void emitErrorMetric(String message, String context) {
        FlexEvent event = FlexEvent.builder("activityFeed")
                .withFlexStr1(message)
                .withFlexStr2(context)
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * The tap's entity id records whether the indicator was showing when the icon was tapped.
     */
    public static void emitIconClickMetric(boolean displayStatus) {
        UiClickEvent uiClickEvent =
                UiClickEvent.builder(ActionType.GO_ACTIVITY_FEED)
                        .withInteractionType(InteractionType.TAP)
                        .withEntityId(displayStatus ? "indicatorDisplayed" : "indicatorNotDisplayed")
                        .build();
        MetricsHolder.getManager().handleEvent(uiClickEvent);
    }

    /**
     * Shares the activityFeed event name with error metrics and is told apart by iconDisplayed in
     * the first string slot.
     */
    public static void emitIconDisplayMetric(boolean displayStatus) {
        FlexEvent event = FlexEvent.builder("activityFeed")
                .withFlexStr1("iconDisplayed")
                .withFlexStr2(displayStatus ? "indicatorDisplayed" : "indicatorNotDisplayed")
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * FeedItemAdapter calls this on row clicks with the item id as ref marker, the numeric type as
     * page subtype and the base item id as entity.
     */
    public static void emitItemClickMetric(String baseItemId, String id, String type) {
        UiClickEvent uiClickEvent =
                UiClickEvent.builder(ActionType.GO_FEED_ITEM)
                        .withRefMarker(id)
                        .withPageSubType(type)
                        .withInteractionType(InteractionType.TAP)
                        .withEntityId(baseItemId)
                        .withEntityIdType(EntityIdType.FEED_BASE_ITEM_ID)
                        .build();
        MetricsHolder.getManager().handleEvent(uiClickEvent);
    }

    /**
     * rank is the item's one-based list position as passed by FeedItemAdapter.
     */
    public static void emitItemViewMetric(String baseItemId, String typeId, float rank) {
        FlexEvent event = FlexEvent.builder("activityFeedItem")
                .withFlexStr1(baseItemId)
                .withFlexStr2(typeId)
                .withFlexNum1(rank)
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    public static void emitPageViewMetric() {
        UiPageViewEvent pageViewEvent = UiPageViewEvent.builder(ACTIVITY_FEED_PAGE_TYPE.getMetricValue()).build();
        MetricsHolder.getManager().handleEvent(pageViewEvent);
    }
}
