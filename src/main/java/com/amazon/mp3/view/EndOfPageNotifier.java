package com.amazon.mp3.view;

import android.widget.AbsListView;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A list scroll listener that tells its listeners when the list has been scrolled to its last
 * item, so the next page can be loaded. It tells them once per reached end: only after more items
 * arrive (the list grows) can the end be reached again.
 */
public class EndOfPageNotifier implements AbsListView.OnScrollListener {

    public interface EndOfPageListener {
        void onEndOfPage();
    }

    /**
     * A copy-on-write set lets a listener add or remove listeners from inside onEndOfPage without
     * breaking the loop below. Adding the same listener twice keeps it only once.
     */
    private final CopyOnWriteArraySet<EndOfPageListener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * -1 means the end has not been reported yet. No real item count equals -1.
     */
    private int mNotifiedAtItemCount = -1;

    public void addEndOfPageListener(EndOfPageListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeEndOfPageListener(EndOfPageListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The end is checked as the list scrolls (onScroll); the scroll state does not matter.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty or not yet laid out list has no end to report.
        if (totalItemCount == 0 || visibleItemCount == 0) {
            return;
        }
        // Example: items 30 to 39 visible out of 40 gives 30 + 10 >= 40, so listeners hear it once
        // at 40. They hear it again only after the count changes.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != mNotifiedAtItemCount) {
            mNotifiedAtItemCount = totalItemCount;
            for (EndOfPageListener listener : mListeners) {
                listener.onEndOfPage();
            }
        }
    }
}
