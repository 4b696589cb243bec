package com.amazon.avod.qos.reporter;

/**
 * The player interface components whose visibility is reported as interface media events.
 */
public enum InterfaceType {
    /** The player moved to the background or came back to the foreground. */
    Background,
    /** The maturity rating shown over the start of the title. */
    MaturityRating,
    /** The card that offers the next title near the end of playback. */
    NextUpCard,
    /** A notification shown during playback. */
    Notification,
    /** The card that offers to skip an intro or a recap. */
    SkipCard,
    /** The buffering spinner. */
    Spinner,
    /** The trick-play (scrubbing) thumbnails. */
    TrickPlay
}
