package com.amazon.mp3.library.fragment;

/**
 * Callback for when adding a new item has finished.
 */
public interface OnItemFinishedAddingListener {

    /**
     * Called when adding a new item has finished
     */
    void onItemAdded(String trackAsin, boolean checked);
}
