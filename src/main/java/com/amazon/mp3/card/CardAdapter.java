package com.amazon.mp3.card;

import android.view.View;

import java.util.List;

/**
 * Interface to implement content for the {@link Card}
 *
 * @param <T> The type of object represented in the adapter.
 */
public interface CardAdapter<T> {

    /**
     * Binds the item at the given position to the provided view.
     */
    void bindView(int position, T item, View view);

    /**
     * Creates a new item view.
     * @return The new view.
     */
    View createView();

    /**
     * Gets the data associated to this adapter
     *
     * @return a List of T object
     */
    List<T> getData();

    /**
     * Gets the overflow menu button resource id
     * @return The resource id of the menu button or -1 if none exists.
     */
    int getOverflowMenuButtonResId();

    /**
     * Calls when the {@code Card} is attached to a window.
     */
    void onAttachedToWindow();

    /**
     * Calls when the {@code Card} is detached from a window.
     */
    void onDetachedFromWindow();
}
