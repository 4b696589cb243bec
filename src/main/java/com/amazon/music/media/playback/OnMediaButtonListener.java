package com.amazon.music.media.playback;

/**
 * Receives skip commands from media buttons.
 */
public interface OnMediaButtonListener {
    /**
     * Media-button skips are routed through these methods.
     */
    void skipNext();
    void skipPrevious();
}
