package com.amazon.music.media.playback;

/**
 * Listener notified when the library changes.
 */
public interface OnLibraryChangedListener {
    /**
     * Callback fired when the library changes.
     */
    void OnLibraryChanged();
}
