/*
 * Lets a client start paging at a known widget id and page token; the one-argument form starts at
 * token 0.
 */
package com.amazon.music.recommendation;

import org.apache.commons.lang3.Validate;

/**
 * This will be used for making next page calls by clients.
 */

public class RecommendationRequestPageOptions {

    private final String widgetId;
    private final int nextPageToken;

    public RecommendationRequestPageOptions(String widgetId) {
        this(widgetId, 0);
    }

    public RecommendationRequestPageOptions(String widgetId, int nextPageToken) {
        // Tokens of 0 and above pass, while -1 or below throws IllegalArgumentException. The
        // widget id is not checked and may be null.
        Validate.isTrue(nextPageToken > -1, "nextPageToken should be greater than -1");
        this.widgetId = widgetId;
        this.nextPageToken = nextPageToken;
    }

    public int getNextPageToken() {
        return nextPageToken;
    }

    public String getWidgetId() {
        return widgetId;
    }
}
