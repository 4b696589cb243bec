/*
 * Wraps a non-null MTSEvent in its own Event type, registered under RealTimeMTSEvent.class, so it
 * is kept apart from the MTSEvent type that MTSEventHandler takes; a null event fails at
 * construction.
 */
package com.amazon.music.metrics.mts;

import com.amazon.music.metrics.event.Event;

/**
 * An Event type for sending real time metrics.
 **/
public class RealTimeMTSEvent extends Event<RealTimeMTSEvent> {
    private final MTSEvent mMtsEvent;

    public RealTimeMTSEvent(MTSEvent mtsEvent) {
        super(RealTimeMTSEvent.class);

        if (mtsEvent == null) {
            throw new IllegalArgumentException("Cannot create RealTimeMTSEvent with null MTSEvent");
        }

        mMtsEvent = mtsEvent;
    }

    public MTSEvent getMtsEvent() {
        return mMtsEvent;
    }
}
