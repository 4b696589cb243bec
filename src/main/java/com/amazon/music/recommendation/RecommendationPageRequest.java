/*
 * Immutable bundle of the original request plus the page token and widget id that the pager
 * iterator sends for one page fetch.
 */
package com.amazon.music.recommendation;

import org.apache.commons.lang3.Validate;

class RecommendationPageRequest {
    private final RecommendationRequest request;
    private final int nextPageToken;
    private final String widgetId;

    public RecommendationPageRequest(RecommendationRequest request, int nextPageToken, String widgetId) {
        // Validate.isTrue throws IllegalArgumentException for a null request. The token is not
        // checked, so the iterator's starting value of -1 passes.
        Validate.isTrue(request != null, "Request cannot be null");
        this.request = request;
        this.nextPageToken = nextPageToken;
        this.widgetId = widgetId;
    }

    int getNextPageToken() {
        return nextPageToken;
    }

    RecommendationRequest getRequest() {
        return request;
    }

    String getWidgetId() {
        return widgetId;
    }
}
