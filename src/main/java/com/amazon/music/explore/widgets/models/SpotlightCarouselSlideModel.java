/*
 * Holds one carousel slide element together with the owner id and dispatcher inherited from
 * ExploreModel; it does no conversion and only exposes the slide.
 */
package com.amazon.music.explore.widgets.models;

import Touch.WidgetsInterface.v1_0.SpotlightCarouselSlideElement;

import com.amazon.music.skyfire.platform.MethodsDispatcher;

/**
 * Represents a SpotlightCarouselSlide model used to populate the widget's view
 */
public class SpotlightCarouselSlideModel extends ExploreModel {
    private final SpotlightCarouselSlideElement slide;

    public SpotlightCarouselSlideModel(
            final String ownerId,
            final MethodsDispatcher methodsDispatcher,
            final SpotlightCarouselSlideElement slide) {
        super(ownerId, methodsDispatcher);
        this.slide = slide;
    }

    public SpotlightCarouselSlideElement getSlide() {
        return slide;
    }
}
