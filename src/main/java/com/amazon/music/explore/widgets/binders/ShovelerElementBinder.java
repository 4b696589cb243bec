/*
 * Converts a featured horizontal shoveler element into the shared ShovelerModel. Each item of the
 * element is wrapped in a HorizontalItemModel that carries the owner id and the methods
 * dispatcher. The list keeps the items' order.
 */
package com.amazon.music.explore.widgets.binders;

import Touch.WidgetsInterface.v1_0.FeaturedHorizontalShovelerElement;
import Touch.WidgetsInterface.v1_0.HorizontalItemElement;

import com.amazon.music.explore.widgets.models.HorizontalItemModel;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.models.ShovelerModel;

import java.util.ArrayList;
import java.util.List;

public class ShovelerElementBinder {

    public static ShovelerModel createFeaturedShovelerModel(String ownerId, MethodsDispatcher methodsDispatcher, FeaturedHorizontalShovelerElement element, List<String> experimentIds) {
        // Layout type 9 matches the explore featured binders. Only the child models, the
        // experiment ids and the primary header are filled in; the other arguments are null and
        // the last flag is false.
        return new ShovelerModel(
                null,
                createHorizontalItemModels(ownerId, methodsDispatcher, element),
                9,
                experimentIds,
                element.primaryHeader(),
                null,
                null,
                null,
                null,
                false
        );
    }

    private static List<HorizontalItemModel> createHorizontalItemModels(String ownerId, MethodsDispatcher methodsDispatcher, FeaturedHorizontalShovelerElement featuredShoveler) {
        List<HorizontalItemModel> models = new ArrayList<>();
        List<HorizontalItemElement> items = featuredShoveler.items();
        // Each element item gets its own model, in the order of items(). An element with no items
        // gives an empty list.
        for (HorizontalItemElement item : items) {
            HorizontalItemModel model = new HorizontalItemModel(ownerId, methodsDispatcher, item);
            models.add(model);
        }
        return models;
    }
}
