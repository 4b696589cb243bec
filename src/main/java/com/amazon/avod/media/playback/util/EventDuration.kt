package com.amazon.avod.media.playback.util

import com.amazon.avod.media.TimeSpan

/**
 * A light wrapper for tracking the start and end times of a generic event.
 */
class EventDuration(val startTime: TimeSpan) {

    /**
     * Returns the configured end time of this EventDuration.
     *
     * @return the end time.
     */
    var endTime: TimeSpan? = null
        private set

    /**
     * Set the end of the event.
     *
     * @param endTime the point in time when this event ended.
     */
    fun end(endTime: TimeSpan) {
        // Calling end again replaces the earlier end time.
        this.endTime = endTime
    }

    /**
     * Get the total duration of the event. If the event has not ended, then the calculation will be run against now.
     *
     * @return the duration of the event as a TimeSpan.
     */
    val duration: TimeSpan
        get() {
            // Without an end time the duration keeps growing with the clock on each read.
            return endTime?.let {
                TimeSpan.difference(startTime, it)
            } ?: TimeSpan.difference(startTime, TimeSpan.now())
        }
}
