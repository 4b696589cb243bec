/*
 * Builds click listeners from content metadata by reading the owner id, dispatcher and method list
 * that an ExploreMetadata carries and wrapping them in an ExploreClickListener.
 */
package com.amazon.music.explore.widgets.listeners;

import android.view.View;

import com.amazon.music.explore.widgets.metadata.ExploreMetadata;
import com.amazon.music.views.library.click.ClickListenerFactory;
import com.amazon.music.views.library.metadata.ContentMetadata;

import java.util.List;

public class ExploreClickListenerFactory implements ClickListenerFactory {

    @Override
    public View.OnClickListener create(final ContentMetadata contentMetadata) {
        // Any metadata other than ExploreMetadata throws ClassCastException here, so callers must
        // pass only content built with ExploreMetadata.
        ExploreMetadata exploreMetadata = (ExploreMetadata) contentMetadata;
        return new ExploreClickListener(exploreMetadata.getOwnerId(), exploreMetadata.getMethodsDispatcher(),
                exploreMetadata.getOnItemSelected());
    }

    @Override
    public View.OnClickListener create(final List<? extends ContentMetadata> dataSource, int currentIndex, String viewId) {
        return null;
    }
}
