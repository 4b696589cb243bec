/*
 * Models a spotlight carousel: at construction it turns each slide of the element into a
 * SpotlightCarouselSlideModel that shares this carousel's dispatcher, and keeps that list for the
 * view to read. The list is built once and never rebuilt.
 */
package com.amazon.music.explore.widgets.models;

import Touch.WidgetsInterface.v1_0.SpotlightCarouselElement;
import Touch.WidgetsInterface.v1_0.SpotlightCarouselSlideElement;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.models.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a SpotlightCarousel model used to populate the widget's view
 */
public class SpotlightCarouselModel extends ExploreModel {
    private final SpotlightCarouselElement widget;
    private final List<BaseViewModel> carouselSlideModels;

    public SpotlightCarouselModel(
            final String ownerId,
            final MethodsDispatcher methodsDispatcher,
            final SpotlightCarouselElement widget) {
        super(ownerId, methodsDispatcher);
        this.widget = widget;
        // The widget must be assigned first because createCarouselSlideModels reads it through
        // getWidget(); reversing these two lines would throw a NullPointerException.
        this.carouselSlideModels = createCarouselSlideModels();
    }

    private List<BaseViewModel> createCarouselSlideModels() {
        final List<BaseViewModel> carouselSlideModels = new ArrayList<>();
        for (SpotlightCarouselSlideElement slide : getWidget().items()) {
            carouselSlideModels.add(new SpotlightCarouselSlideModel(null, getMethodsDispatcher(), slide));
        }

        return carouselSlideModels;
    }

    public List<BaseViewModel> getCarouselSlideModels() {
        return carouselSlideModels;
    }

    public SpotlightCarouselElement getWidget() {
        return widget;
    }
}
