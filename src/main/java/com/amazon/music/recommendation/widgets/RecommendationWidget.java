/*
 * Holds one recommendation widget: its id, its widget type, a list of items of any element type T,
 * and the recommendation metadata. RecommendationWidgetResult builds these from store-service
 * responses, and the getters return the stored values as they are.
 */
package com.amazon.music.recommendation.widgets;

import com.amazon.music.recommendation.RecommendationInfo;

import java.util.List;

/**
 * Representation of recommendations (aka recos) widget,
 * which can be responded by the widget service.
 *
 */
public class RecommendationWidget<T> {

    private final String widgetId;
    private final RecommendationWidgetType type;
    private final List<T> items;
    private final RecommendationInfo info;

    public RecommendationWidget(String widgetId,
                                RecommendationWidgetType type,
                                List<T> items,
                                RecommendationInfo info) {
        this.widgetId = widgetId;
        this.type = type;
        // The list reference is stored without copying, so changes the caller makes through its
        // own reference show up in getItems.
        this.items = items;
        this.info = info;
    }

    public RecommendationInfo getInfo() {
        return info;
    }

    public List<T> getItems() {
        return items;
    }

    public RecommendationWidgetType getType() {
        return type;
    }

    public String getWidgetId() {
        return widgetId;
    }

}
