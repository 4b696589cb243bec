/*
 * Adds no state or behavior of its own: the constructor passes all four arguments unchanged to the
 * BrowseRequest constructor.
 */
package com.amazon.music.recommendation.widgets;

import com.amazon.music.recommendation.BrowseRequest;
import com.amazon.music.recommendation.RecommendationsContentSelector;

/**
 * Subclass of BrowseRequest
 *
 */
public class BrowseWidgetRequest extends BrowseRequest {

    public BrowseWidgetRequest(int i, RecommendationsContentSelector recommendationsContentSelector, String str, String str2)
    {
        super(i, recommendationsContentSelector, str, str2);
    }

}
