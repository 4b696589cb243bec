package com.amazon.podcast.views.galleryTemplate;

import ZalleDor.v1_0.Method;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewCacheItem;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewWidgetIndexCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Interface to be implemented by scrollable views that report content viewed metrics.
 */
public interface ScrollableWidgetView {
    /**
     * Interface fields are implicitly static and final, so every implementer shares this one cache
     * instance.
     */
    UIContentViewWidgetIndexCache contentViewCache = UIContentViewWidgetIndexCache.INSTANCE;

    /**
     * Listens to scroll end of recyclerview to trigger onContentFirstViewed event
     *
     * @param recyclerView          - recyclerview to attach scroll listener to
     * @param widgetId              - ID of ui widget component
     * @param methodsDispatcher     - MethodsDispatcher to publish events
     * @param ownerId               - Owner ID of MethodsDispatcher
     * @param onContentFirstViewed  - Method to be dispatched after the Widget view is on screen
     *
     */
    default void addOnScrollListener(RecyclerView recyclerView, String widgetId, MethodsDispatcher methodsDispatcher, String ownerId, List<Method> onContentFirstViewed) {
        if (recyclerView == null) {
            return;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Callback method to be invoked when RecyclerView's scroll state changes.
             * @param recyclerView the RecyclerView whose scroll state has changed.
             * @param newState     the updated scroll state.
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //When there is no components scrolling, then we dispatch the record for ContentFirstViewed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleOnContentFirstViewed(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
                }
            }
        });

    }

    /**
     * Listens for first layout after recyclerview's creation in case no scrolling was triggered to trigger onContentFirstViewed event
     *
     * @param recyclerView          - recyclerview to attach layout listener to
     * @param widgetId              - ID of ui widget component
     * @param methodsDispatcher     - MethodsDispatcher to publish events
     * @param ownerId               - Owner ID of MethodsDispatcher
     * @param onContentFirstViewed  - Method to be dispatched after the Widget view is on screen
     *
     */
    default void handleFirstOnContentFirstViewed(RecyclerView recyclerView, String widgetId, MethodsDispatcher methodsDispatcher, String ownerId, List<Method> onContentFirstViewed) {
        if (recyclerView == null) {
            return;
        }

        // The layout listener covers the case where the user never scrolls; it removes itself
        // after the first layout, so it fires once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleOnContentFirstViewed(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Records the visible component indexes and publishes OnContentFirstViewed event.
     *
     * @param widgetId          - ID of ui widget component
     * @param recyclerView      - Recyclerview for scrollable component
     * @param methodsDispatcher - MethodsDispatcher to publish events
     * @param ownerId           - Owner ID of MethodsDispatcher
     */
    default void handleOnContentFirstViewed(RecyclerView recyclerView, String widgetId, MethodsDispatcher methodsDispatcher, String ownerId, List<Method> onContentFirstViewed) {
        if (widgetId == null) {
            return;
        }

        UIContentViewCacheItem widget = contentViewCache.getWidget(widgetId);
        // Widgets never added to the cache are ignored, so binding must register the widget first.
        if (widget == null) {
            return;
        }

        // Update viewed indices in UIContentViewWidget Cache
        updateViewedIndicesOnContentViewed(widgetId, recyclerView);

        // Publish OnContentFirstViewed event for each batch in the UIContentViewItemCache
        int batchesOfIndicesToReportCount = widget.getBatchesOfIndicesToReport().size();
        // onContentFirstViewed is dispatched once per pending batch; with no batches nothing is
        // sent.
        for (int currentBatchIndex = 0; currentBatchIndex < batchesOfIndicesToReportCount; ++currentBatchIndex) {
            methodsDispatcher.dispatch(ownerId, onContentFirstViewed);
        }
    }

    /**
     * Updates the visible component indexes if a component becomes visible.
     *
     * @param widgetId          - ID of ui widget component
     */
    default void updateViewedIndicesOnContentViewed(String widgetId, RecyclerView recyclerView) {
        // The cast assumes a LinearLayoutManager; another manager type throws ClassCastException.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

        if (layoutManager == null) {
            return;
        }

        // Find the index of the component that was last seen on screen
        final int lastVisibleComponent = layoutManager.findLastVisibleItemPosition();

        // Add all the visible components into a list
        List<Integer> indicesViewed = new ArrayList<>();
        // Every index from 0 through the last visible one counts as viewed, including items
        // scrolled past; with nothing visible the last position is -1 and the list stays empty.
        for (int i = 0; i <= lastVisibleComponent; ++i) {
            indicesViewed.add(i);
        }

        if (StringUtils.isBlank(widgetId)) {
            return;
        }

        // Update the viewed indexes in the cache
        contentViewCache.updateViewedIndices(widgetId, indicesViewed);
    }
}
