package com.amazon.music.ghostlistening.exception;

/**
 * Exception to be throw when a user tries to increase their inactive time once they have already
 * reached the threshold and been stopped.
 */
public class InactivityThresholdReachedException extends Exception {

    /** The total amount of inactive playtime tracked when we tried to trigger the exception.*/
    private final long inactivityDuration;
    /** The maximum amount of inactive playback before a user has reached the threshold.*/
    private final long inactivityThreshold;

    /**
     * Constructor for exception.
     * @param message the detail message
     * @param inactivityThreshold the threshold for inactive playback
     * @param inactivityDuration how long the user was inactive
     */
    public InactivityThresholdReachedException(String message, final long inactivityThreshold, final long inactivityDuration) {
        // Note that the constructor takes the threshold before the duration, while the getters are
        // listed the other way round; InactivityTimer passes them in this order.
        super(message);
        this.inactivityThreshold = inactivityThreshold;
        this.inactivityDuration = inactivityDuration;
    }

    /**
     * Get how long the user was inactive.
     * @return the inactive duration
     */
    public long getInactivityDuration() {
        return inactivityDuration;
    }

    /**
     * Get the threshold for inactive playback.
     * @return the threshold
     */
    public long getInactivityThreshold() {
        return inactivityThreshold;
    }
}
