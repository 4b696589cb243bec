package com.amazon.avod.media.framework;

/**
 * A part of the media framework that the media system initializes at start-up.
 */
public interface MediaComponent {
    /** Prepares the component; called once, before its first use. */
    void initialize();
}
