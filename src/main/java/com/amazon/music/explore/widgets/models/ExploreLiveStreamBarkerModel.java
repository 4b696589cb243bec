/*
 * Wraps a live stream barker element and converts it into the view library's
 * LivestreamBarkerModel. Texts, thumbnail, viewers and wordmark come straight from the element,
 * while click behaviour travels in an ExploreMetadata built from this model's owner id, its
 * dispatcher and the element's onItemSelected methods.
 */
package com.amazon.music.explore.widgets.models;

import Touch.WidgetsInterface.v1_0.LiveStreamBarkerElement;

import com.amazon.music.explore.widgets.metadata.ExploreMetadata;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.models.LivestreamBarkerModel;

public class ExploreLiveStreamBarkerModel extends ExploreModel {
    private final LiveStreamBarkerElement widget;

    public ExploreLiveStreamBarkerModel(
            final String ownerId,
            final MethodsDispatcher methodsDispatcher,
            final LiveStreamBarkerElement widget) {
        super(ownerId, methodsDispatcher);
        this.widget = widget;
    }

    private ExploreMetadata getExploreMetadata() {
        return new ExploreMetadata(getOwnerId(), getMethodsDispatcher(), widget.onItemSelected());
    }

    /**
     * Each call builds a new LivestreamBarkerModel and new metadata from the same element; nothing
     * is cached between calls.
     */
    public LivestreamBarkerModel convertToBrushV2Model() {
        return new LivestreamBarkerModel(
                "viewId",
                widget.thumbnailImage(),
                widget.primaryText(),
                widget.secondaryText(),
                widget.tertiaryText(),
                9,
                getExploreMetadata(),
                widget.viewers(),
                null,
                widget.wordmark());
    }

    public LiveStreamBarkerElement getWidget() {
        return widget;
    }
}
