/*
 * Checked exception signalling that a collection failed to load, carrying only a message.
 */
package com.amazon.music.playback.exception;

public class CollectionLoadException extends Exception {
    public CollectionLoadException(final String message) {
        super(message);
    }
}
