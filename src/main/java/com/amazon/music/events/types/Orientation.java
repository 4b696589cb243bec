package com.amazon.music.events.types;

/**
 * This enum represents the display orientation when a NavigationEvent is captured.
 */
public enum Orientation {

    /**
     * Plain constants with no metric string, so consumers that serialize these depend on the
     * constant names.
     */
    LANDSCAPE,

    PORTRAIT,

    SQUARE,

    UNDEFINED

}
