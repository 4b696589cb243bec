package com.amazon.alexa.mobilytics.lifecycle;

/**
 * Holds the lifecycle event types reported for the application and its activities.
 */
public class Lifecycle {

    /**
     * Lifecycle events that can be emitted.
     *
     * [ Application Created ]
     * [
     *     Activity Created
     *     [
     *         Activity Started
     *         [
     *             Activity Resumed
     *             [ ...application interaction... ]
     *             Activity Paused
     *         ]
     *         Activity Stopped
     *     ]
     *     Activity Destroyed
     * ]
     * [ Application Destroyed ]
     */
    public enum Event {
        /**
         * Constant order is not the lifecycle order; do not rely on ordinal to sequence events.
         */
        ON_CREATE,
        ON_DESTROY,
        ON_START,
        ON_STOP,
        ON_RESUME,
        ON_PAUSE
    }
}
