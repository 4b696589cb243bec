package com.amazon.music.events.types;

/**
 * Types of possible user interactions.
 */
public enum InteractionType {
    /**
     * User interacted by tapping.
     */
    TAP,
    /**
     * User interacted by swiping.
     */
    SWIPE,
    /**
     * User interacted by pinching.
     */
    PINCH,
    /**
     * User interacted by long pressing.
     */
    LONG_PRESS,
    /**
     * User interacted by dragging.
     */
    DRAG,
    /**
     * User interacted by dropping.
     */
    DROP,
    /**
     * User interacted by using a 3D Touch gesture.
     */
    THREE_D_TOUCH,
    /**
     * User interacted by double tapping.
     */
    DOUBLE_TAP,

    /**
     * User interacted by using a remote control.
     */
    REMOTE,

    /**
     * User interacted by voice.
     */
    VOICE
}
