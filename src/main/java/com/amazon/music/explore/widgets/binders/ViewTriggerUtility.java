/*
 * Keeps a process-wide singleton with a small LRU cache so each explore model's onViewed methods
 * are dispatched once rather than on every rebind. The cache is keyed by owner id and holds the
 * model that last fired. A call dispatches only when the model passed in is not that exact cached
 * instance, and afterwards that model becomes the cached one.
 */
package com.amazon.music.explore.widgets.binders;

import CoreInterface.v1_0.Method;

import android.util.LruCache;

import com.amazon.music.explore.widgets.models.ExploreModel;

import java.util.List;

/**
 * This is a utility class to manage a capped cache of scrolled elements
 */
final class ViewTriggerUtility {
    private static ViewTriggerUtility instance;
    /**
     * At most 10 owner ids are remembered. With an 11th, the least recently used entry is dropped,
     * and its owner fires again the next time it binds.
     */
    private static final int CACHE_SIZE = 10;

    private final LruCache<String, ExploreModel> viewTriggerCache = new LruCache<String, ExploreModel>(CACHE_SIZE);

    private ViewTriggerUtility() {  }

    /**
     * Synchronized so concurrent first calls cannot create two instances and two caches.
     */
    public static synchronized ViewTriggerUtility getInstance() {
        if (instance == null) {
            instance = new ViewTriggerUtility();
        }
        return instance;
    }

    public void triggerElementView(ExploreModel viewModel, List<Method> elementViewMethods) {
        // The check compares references, not values. A new model object for the same owner id
        // counts as new and dispatches again, while rebinding the same object does not.
        if (viewModel != viewTriggerCache.get(viewModel.getOwnerId())) {
            viewModel.getMethodsDispatcher().dispatchMethods(viewModel.getOwnerId(), elementViewMethods);
            // The entry is stored only after a dispatch, so a failed dispatch leaves the owner
            // free to trigger again.
            viewTriggerCache.put(viewModel.getOwnerId(), viewModel);
        }
    }
}
