/*
 * Lists whether an action can run and, if not, the named cause.
 */
package com.amazon.music.media.playback;

public enum ActionAvailability {
    AVAILABLE,
    UNAVAILABLE,
    UNAVAILABLE_END_OF_QUEUE,
    UNAVAILABLE_SKIP_LIMIT,
    UNAVAILABLE_CONTENT_TYPE
}
