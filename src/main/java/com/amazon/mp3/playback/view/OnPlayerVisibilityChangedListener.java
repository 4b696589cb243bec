package com.amazon.mp3.playback.view;

/**
 * Interface implemented by classes who are interested in knowing about the persistent player's
 * visibility
 */
public interface OnPlayerVisibilityChangedListener {
    /**
     * Called when the persistent player's visibility has changed
     * @param visibility the visibility of the persistent player
     */
    void onVisibilityChanged(int visibility);
}
