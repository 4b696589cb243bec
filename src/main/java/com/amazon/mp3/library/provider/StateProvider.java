package com.amazon.mp3.library.provider;

import android.net.Uri;

/**
 * StateProvider interface. Provides state information and URIs for items.
 */
public interface StateProvider<T> {

    /**
     * Whether or not an Item is in Library
     * @param tracks Item in question.
     * @return True if item is in library, False otherwise.
     */
    boolean isInLibrary(T tracks);

    /**
     * Whether or not an Item is downloaded.
     * @param tracks Item in question.
     * @return True if item is downloaded, False otherwise.
     */
    boolean isDownloaded(T tracks);

    /**
     * Whether or not an Item is purchased.
     * @param tracks Item in question.
     * @return True if item is purchased, False otherwise.
     */
    boolean isPurchased(T tracks);

    /**
     * Whether or not an Item is downloading.
     * @param tracks Item in question.
     * @return True if item is currently downloading, False otherwise.
     */
    boolean isDownloading(T tracks);

    /**
     * Return AllTracks URI of a particular Item.
     * @param tracks Item in question.
     * @return AllTracks URI of the item.
     */
    Uri getAllTracksUri(T tracks);

    /**
     * Return ContentUri of a particular Item.
     * @param tracks Item in question.
     * @return ContentUri of the item.
     */
    Uri getContentUri(T tracks);

    /**
     * Callback interface to listen for state changes of item.
     * @param <U> Item type.
     */
    public interface Listener<U> {
        /**
         * Listener for certain state change events. Dependent on implementation.
         * @param item Holder for specific item.
         * @param holderState State of the item.
         * @param currentState Current state of the item.
         */
        void onStateChanged(U item, int holderState, int currentState);
    }
    /**
     * Request state for an item, and set a callback to be triggered on state changes.
     * @param tracks Item in question.
     * @param callback Listener that monitors state.
     */
    public void requestState(T tracks, Listener<T> callback);
}
