package com.amazon.mp3.card.prime;

import com.amazon.mp3.card.CardAdapter;
import com.amazon.mp3.library.provider.StateProvider;

/**
 * Card adapter that displays Prime content
 * @param <T> Type of content to display
 */
public interface PrimeCardAdapter<T> extends CardAdapter<T> {
    /**
     * Requests fresh state for the item with no caller to notify.
     */
    void updateItemStatus(T item);
    /**
     * Requests fresh state for the item and notifies the listener, which may be null, when it
     * changes.
     */
    void updateItemStatus(T item, StateProvider.Listener<T> listener);
    /**
     * Provider that answers the state requests above.
     */
    StateProvider<T> getStateProvider();
}
