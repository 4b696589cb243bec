package com.amazon.music.media.playback.config;

import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnLibraryChangedListener;

/**
 * This abstraction is used to determine whether an item is in the library,
 * or available offline in a downloaded state. It can also be used to request
 * that an item be added to the library.
 *
 */
public interface LibraryAccessProvider {

    /**
     * Adds a library changed listener.
     *
     * @param listener The listener to be added.
     */
    void addOnLibraryChangedListener(OnLibraryChangedListener listener);

    /**
     * Adds the item to the library.
     *
     * @param item The item to be added.
     */
    void addToLibrary(MediaItem item);

    /**
     * Tests whether the item can be added to the library.
     *
     * @param item The item to be added.
     * @return true if this can be added.
     */
    boolean canAddToLibrary(MediaItem item);

    /**
     * Test whether the item is available offline right now.
     *
     * @param item The {@link MediaItem} to be tested.
     * @return true If it's available offline.
     */
    boolean isAvailableOffline(MediaItem item);

    /**
     * Test whether the item is in the library.
     *
     * @param item The {@link MediaItem} to be tested.
     * @return True if it's available in the library.
     */
    boolean isInLibrary(MediaItem item);

    /**
     * Removes the item from the library.
     *
     * @param item The item to be removed.
     */
    void removeFromLibrary(MediaItem item);

    /**
     * Removes a library changed listener.
     *
     * @param listener The listener to be removed.
     */
    void removeOnLibraryChangedListener(OnLibraryChangedListener listener);

    /**
     * Updates the library information for the given item.
     *
     * @param item The item to be updated.
     */
    void updateLibraryWithItem(MediaItem item);
}
