package com.amazon.avod.media.playback.util

import com.amazon.avod.media.TimeSpan
import com.google.common.collect.Lists

import java.util.LinkedList

/**
 * A class that tracks durations of events that happen within a given time window.
 *
 * @property windowLength the size of the window in which we should be tracking events.
 */
class SlidingWindowEventDurationTracker(length: TimeSpan) {
    private val windowLength: TimeSpan
    private val eventDurations: LinkedList<EventDuration> = Lists.newLinkedList()
    private var currentEventDuration: EventDuration?

    /**
     * Mark the end of an event.
     *
     * @param eventEndTime the time that this event ended.
     * @return if the event was successfully ended.
     */
    fun eventEnd(eventEndTime: TimeSpan): Boolean {
        // Only an event opened by eventStart can be closed; it is moved into the history and the
        // slot is cleared so the next start is accepted.
        synchronized(this) {
            return if (currentEventDuration != null) {
                currentEventDuration!!.end(eventEndTime)
                eventDurations.add(currentEventDuration!!)
                currentEventDuration = null

                true
            } else false
        }
    }

    /**
     * Mark the start of an event.
     *
     * @param eventStartTime the time that this event started.
     * @return if the event was successfully started.
     */
    fun eventStart(eventStartTime: TimeSpan): Boolean {
        // A second start while an event is open is rejected, so the first start time is kept.
        if (currentEventDuration == null) {
            currentEventDuration = EventDuration(eventStartTime)
            return true
        }

        return false
    }

    /**
     * Calculates the length of time we've spent in this event within the given window. We will filter any durations
     * that go outside the window.
     *
     * @return the total duration in our window in milliseconds.
     */
    val totalDurationInMillis: Int
        get() {
            synchronized(this) {
                var totalDurationInWindow = 0
                // Events ending at or before this instant no longer count toward the total.
                val windowBeginningTime = TimeSpan.difference(TimeSpan.now(), windowLength)

                val iterator: MutableIterator<*> = eventDurations.iterator()
                while (iterator.hasNext()) {
                    // Events wholly inside the window count in full, events straddling its start
                    // count only from the window start to their end, and events ending before it
                    // are removed.
                    val eventDuration: EventDuration = iterator.next() as EventDuration
                    // Purge inactive ranges
                    if (eventDuration.startTime.greaterThan(windowBeginningTime)) {
                        // startTime > windowBeginningTime
                        totalDurationInWindow += eventDuration.duration.totalMilliseconds.toInt()
                    } else if (eventDuration.endTime!!.greaterThan(windowBeginningTime)) {
                        // startTime <= windowBeginningTime < endTime
                        totalDurationInWindow += TimeSpan.difference(eventDuration.endTime!!, windowBeginningTime)
                                .totalMilliseconds.toInt()
                    } else {
                        // endTime <= windowBeginningTime
                        iterator.remove()
                    }
                }

                // The open event is capped at windowLength, so one long event cannot contribute
                // more than the whole window.
                if (currentEventDuration != null) {
                    totalDurationInWindow += Math.min(currentEventDuration!!.duration.getTotalMilliseconds(), windowLength.totalMilliseconds).toInt()
                }

                return totalDurationInWindow
            }
        }

    /**
     * Constructor.
     *
     * @param length The maximum size of sliding window used to determine when to filter event durations by. If an event
     * falls within that event then its duration contributes to the total duration.
     */
    init {
        currentEventDuration = null
        windowLength = length
    }
}
