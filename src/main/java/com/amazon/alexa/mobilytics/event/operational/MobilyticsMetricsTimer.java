package com.amazon.alexa.mobilytics.event.operational;

/**
 * Timer to measure the latency of different delivered Alexa interactions.
 */
public interface MobilyticsMetricsTimer {

    /**
     * Returns the elapsed time of the current timer in milliseconds departing from its creation.
     *
     * @return Milliseconds elapsed.
     */
    long getElapsedTime();

    /**
     * Stops the current timer if it's running.
     */
    void finishTimer();
}
