/*
 * Models a visual shoveler: at construction it binds each vertical item of the element into a tile
 * model through VerticalItemElementBinder, passing this model's owner id and dispatcher, and keeps
 * a read-only copy of the tags. The tiles are built once, and the same list is returned on every
 * call.
 */
package com.amazon.music.explore.widgets.models;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;
import Touch.WidgetsInterface.v1_0.VisualShovelerElement;

import com.amazon.music.explore.views.merch.VerticalItemElementBinder;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.models.base.BaseViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a VisualShovelerModel widget model used to populate the widget's view
 */
public class VisualShovelerModel extends ExploreModel {
    private final VisualShovelerElement widget;
    private final List<BaseViewModel> verticalTileModels;
    private final List<String> tags;

    public VisualShovelerModel(
            final String ownerId,
            final MethodsDispatcher methodsDispatcher,
            final VisualShovelerElement widget,
            final List<String> tags) {
        super(ownerId, methodsDispatcher);
        this.widget = widget;
        // Must follow the widget assignment, since createVerticalTileModels reads the widget
        // through getWidget().
        this.verticalTileModels = createVerticalTileModels();
        // A null tag list stays null here, whereas FeaturedShovelerModel substitutes an empty
        // list; any other list is copied and made unmodifiable, so callers that try to change it
        // get UnsupportedOperationException.
        this.tags = tags != null ? Collections.unmodifiableList(new ArrayList<>(tags)) : null;
    }

    private List<BaseViewModel> createVerticalTileModels() {
        final List<BaseViewModel> verticalTileModels = new ArrayList<>();
        for (VerticalItemElement item : getWidget().items()) {
            verticalTileModels.add(VerticalItemElementBinder.bind(item, getOwnerId(),
                    getMethodsDispatcher()));
        }

        return verticalTileModels;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    public List<BaseViewModel> getVerticalTileModels() {
        return verticalTileModels;
    }

    public VisualShovelerElement getWidget() {
        return widget;
    }
}
