package com.amazon.avod.core.subtitle;

/**
 * Where a ruby annotation is drawn around its base text on screen.
 */
public enum SubtitleAnnotationTextPosition {
    /**
     * Fixed screen sides, whatever the writing direction, unlike the BEFORE and AFTER of Position.
     */
    OVER,
    UNDER,
    LEFT,
    RIGHT
}
