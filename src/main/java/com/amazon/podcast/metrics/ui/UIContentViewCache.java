package com.amazon.podcast.metrics.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Dedup cache for content-viewed metrics of scrollable widgets: it remembers, per widget id,
 * which item indices have already been seen, so each item is reported as first viewed only once.
 */
public final class UIContentViewCache {

    /**
     * Not instantiable; only the nested types are used.
     */
    private UIContentViewCache() {
    }

    /**
     * What one widget has shown so far: the indices already viewed, the batches of newly viewed
     * indices from the last update that still have to be reported, and how many items it holds.
     */
    public static final class UIContentViewCacheItem {
        /**
         * Sorted and without duplicates. It only grows until clearCache drops the whole widget.
         */
        private final Set<Integer> viewedIndices = new TreeSet<>();
        /**
         * Replaced on every update, not added to. A batch that is not read before the next update
         * is lost.
         */
        private List<List<Integer>> batchesOfIndicesToReport = Collections.emptyList();
        /**
         * Stays -1 until a count is set through updateNumItemsAccessible.
         */
        private int numItemsAccessible = -1;

        public synchronized List<List<Integer>> getBatchesOfIndicesToReport() {
            return batchesOfIndicesToReport;
        }

        public synchronized int getNumItemsAccessible() {
            return numItemsAccessible;
        }

        synchronized void setNumItemsAccessible(int numItemsAccessible) {
            this.numItemsAccessible = numItemsAccessible;
        }

        /**
         * Keeps the indices not seen before as the one batch to report; with nothing new there is
         * no batch, so a repeated scroll over the same items reports nothing.
         */
        synchronized void addViewedIndices(List<Integer> indices) {
            List<Integer> firstViewed = new ArrayList<>();
            for (Integer index : indices) {
                // Null indices are skipped. A repeated index counts once because add returns false
                // the second time. Example: with {1, 2} seen, [2, 3, 3, null] gives the batch [3].
                if (index != null && viewedIndices.add(index)) {
                    firstViewed.add(index);
                }
            }
            batchesOfIndicesToReport = firstViewed.isEmpty()
                    ? Collections.<List<Integer>>emptyList()
                    : Collections.singletonList(Collections.unmodifiableList(firstViewed));
        }
    }

    /**
     * The process-wide cache of widgets, keyed by widget id.
     */
    public enum UIContentViewWidgetIndexCache {
        INSTANCE;

        /**
         * A plain HashMap; every access goes through this enum's synchronized methods.
         */
        private final Map<String, UIContentViewCacheItem> widgets = new HashMap<>();

        /** Registers a widget; a widget already known keeps what it has seen. */
        public synchronized void addWidget(String widgetId) {
            if (!widgets.containsKey(widgetId)) {
                widgets.put(widgetId, new UIContentViewCacheItem());
            }
        }

        /** Returns the widget's entry, or null when the widget was never added. */
        public synchronized UIContentViewCacheItem getWidget(String widgetId) {
            // Returns the shared entry itself. The entry's own methods are synchronized.
            return widgets.get(widgetId);
        }

        /** Ignored for a widget that was never added. */
        public synchronized void updateNumItemsAccessible(String widgetId, int numItemsAccessible) {
            UIContentViewCacheItem widget = widgets.get(widgetId);
            if (widget != null) {
                widget.setNumItemsAccessible(numItemsAccessible);
            }
        }

        /** Ignored for a widget that was never added. */
        public synchronized void updateViewedIndices(String widgetId, List<Integer> indicesViewed) {
            UIContentViewCacheItem widget = widgets.get(widgetId);
            if (widget != null) {
                widget.addViewedIndices(indicesViewed);
            }
        }

        /** Forgets every widget, so their items count as unseen again. */
        public synchronized void clearCache() {
            widgets.clear();
        }
    }
}
