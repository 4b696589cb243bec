/*
 * Keeps a set of library change listeners for subclasses, which call notifyLibraryChanged to
 * inform every registered listener.
 */
package com.amazon.music.media.playback.impl;

import com.amazon.music.media.playback.OnLibraryChangedListener;
import com.amazon.music.media.playback.config.LibraryAccessProvider;
import com.amazon.music.media.playback.util.ListenerSet;

/**
 * An abstract implementation of LibraryAccessProvider which manages library change listeners.
 */
public abstract class AbstractLibraryAccessProvider implements LibraryAccessProvider {
    /**
     * Listeners are called on the main thread, and the REMOVE_DUPLICATES strategy governs a
     * listener that is added twice.
     */
    private final ListenerSet<OnLibraryChangedListener> libraryListeners =
            new ListenerSet<>(
                    OnLibraryChangedListener.class,
                    ListenerSet.DispatchStrategy.MAIN_THREAD,
                    ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);

    @Override
    public void addOnLibraryChangedListener(OnLibraryChangedListener listener) {
        libraryListeners.add(listener);
    }

    /**
     * Notify listeners that the library has changed.
     */
    protected void notifyLibraryChanged() {
        // The proxy forwards this call to each listener in the set through its main-thread
        // dispatch strategy.
        libraryListeners.proxy().OnLibraryChanged();
    }

    @Override
    public void removeOnLibraryChangedListener(OnLibraryChangedListener listener) {
        libraryListeners.remove(listener);
    }
}
