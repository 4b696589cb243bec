package com.amazon.avod.events.perf

import com.amazon.avod.events.Event

/** Simple listener to be notified about queued events. */
interface EventManagerProfilerListener {

    /** Called when an event is queued. */
    fun onEventQueued(event: Event, successful: Boolean)
}
