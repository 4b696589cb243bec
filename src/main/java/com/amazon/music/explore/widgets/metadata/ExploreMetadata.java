/*
 * Carries the owner id, dispatcher and selection methods of one item through the view library's
 * ContentMetadata interface, so that ExploreClickListenerFactory can later rebuild a click
 * listener from them. The three values are set once in the constructor and are only read back
 * through getters.
 */
package com.amazon.music.explore.widgets.metadata;

import CoreInterface.v1_0.Method;

import android.net.Uri;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.metadata.ContentMetadata;

import java.util.List;

public class ExploreMetadata implements ContentMetadata {
    private final String ownerId;
    /**
     * Methods dispatched under ownerId when the item is selected.
     */
    private final List<Method> onItemSelected;
    private final MethodsDispatcher methodsDispatcher;

    public ExploreMetadata(String ownerId, MethodsDispatcher methodsDispatcher, List<Method> onItemSelected) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.onItemSelected = onItemSelected;
    }

    public MethodsDispatcher getMethodsDispatcher() {
        return methodsDispatcher;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public Uri getUri() {
        return Uri.parse("");
    }

    public void setUri(Uri uri) {
    }

    @Override
    public String getViewId() {
        return null;
    }
}
