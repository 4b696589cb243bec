package com.amazon.mp3.cloudqueue;

/**
 * Track rating.
 */
public enum Rating {
    /**
     * Thumbs up.
     */
    THUMBS_UP,
    /**
     * Neutral rating.
     */
    NEUTRAL,
    /**
     * Thumbs down.
     */
    THUMBS_DOWN
}
