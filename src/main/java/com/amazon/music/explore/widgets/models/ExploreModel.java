/*
 * Base for the explore models: it holds the owner id and method dispatcher that subclasses hand to
 * the metadata and child models they build.
 */
package com.amazon.music.explore.widgets.models;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.models.base.BaseViewModel;

public class ExploreModel extends BaseViewModel {
    /**
     * Shared with every subclass for dispatching item methods and fixed after construction.
     */
    private final MethodsDispatcher methodsDispatcher;
    private final String ownerId;

    public ExploreModel(final String ownerId, final MethodsDispatcher methodsDispatcher) {
        super(null, null);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
    }

    public MethodsDispatcher getMethodsDispatcher() {
        return methodsDispatcher;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
