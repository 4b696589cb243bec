package com.amazon.avod.core.subtitle;

/**
 * Side of the base text on which annotation (ruby) text is placed, in the text's writing
 * direction.
 */
public enum Position {
    /**
     * Relative to the writing direction, unlike the fixed screen sides of
     * SubtitleAnnotationTextPosition.
     */
    BEFORE,
    AFTER
}
