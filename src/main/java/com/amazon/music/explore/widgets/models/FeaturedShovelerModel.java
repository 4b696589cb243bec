/*
 * Models a featured horizontal shoveler: it keeps the element and a private copy of its tags, and
 * builds one HorizontalItemModel per element item. Child models start empty and are filled only by
 * resetModels, which rebuilds the item models and then appends any extra models the caller
 * supplies.
 */
package com.amazon.music.explore.widgets.models;

import Touch.WidgetsInterface.v1_0.FeaturedHorizontalShovelerElement;
import Touch.WidgetsInterface.v1_0.HorizontalItemElement;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.models.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a FeaturedShoveler model used to populate the widget's view
 */
public class FeaturedShovelerModel extends ExploreModel {
    private final FeaturedHorizontalShovelerElement widget;
    private final List<String> tags;
    private final List<BaseViewModel> childrenModels;

    public FeaturedShovelerModel(
            final String ownerId,
            final MethodsDispatcher methodsDispatcher,
            final FeaturedHorizontalShovelerElement widget,
            final List<String> tags) {
        super(ownerId, methodsDispatcher);
        this.widget = widget;
        this.childrenModels = new ArrayList<>();
        // The tags are copied so later changes to the caller's list don't reach this model, and a
        // null list yields an empty one.
        this.tags = new ArrayList<>();

        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    private List<BaseViewModel> createChildModels() {
        final List<BaseViewModel> childrenModels = new ArrayList<>();
        for (HorizontalItemElement item : widget.items()) {
            childrenModels.add(new HorizontalItemModel(getOwnerId(), getMethodsDispatcher(), item));
        }
        return childrenModels;
    }

    public List<BaseViewModel> getChildrenModels() {
        return childrenModels;
    }

    public List<String> getTags() {
        return tags;
    }

    public FeaturedHorizontalShovelerElement getWidget() {
        return widget;
    }

    /**
     * The list returned by getChildrenModels is cleared and refilled in place, so holders of it
     * see the new contents; for example, 3 items plus 2 updated models leave 5 children, with the
     * item models first.
     */
    public void resetModels(final List<BaseViewModel> updatedModels) {
        childrenModels.clear();
        childrenModels.addAll(createChildModels());
        childrenModels.addAll(updatedModels);
    }
}
