/*
 * Waits for one state callback per collection item, then adds the whole collection to the array
 * adapter in a single call.
 */
package com.amazon.mp3.prime.adapter;

import android.widget.ArrayAdapter;

import com.amazon.mp3.library.provider.StateProvider;

import java.util.Collection;

class CollectionStateProviderListener<T> implements StateProvider.Listener<T> {
    private int mItemCount;
    private final ArrayAdapter<T> mAdapter;
    private final Collection<T> mItems;

    CollectionStateProviderListener(ArrayAdapter<T> adapter, Collection<T> items) {
        mItems = items;
        mItemCount = items.size();
        mAdapter = adapter;
    }

    protected void onAllStatesReceived() {
        mAdapter.addAll(mItems);
    }

    @Override
    public void onStateChanged(T data, int oldState, int newState) {
        // Counts down from the size taken at construction; with three items, the third callback
        // reaches zero.
        --mItemCount;
        if (mItemCount == 0) {
            onAllStatesReceived();
        }
    }
}
