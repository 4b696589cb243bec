package com.amazon.music.ghostlistening.domain;

/**
 * Simple enum to represent the current status of the InactivityTimer.
 */
public enum InactivityTimerStatus {
    DISABLED,
    ENABLED,
    /**
     * Leaves this state only through start, which resetTimerToDefaultState calls.
     */
    THRESHOLD_REACHED;
}
