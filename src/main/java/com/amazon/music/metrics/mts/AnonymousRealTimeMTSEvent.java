/*
 * Wraps one MTSEvent under its own event type, so it reaches handlers registered for anonymous
 * real-time events rather than plain MTSEvent handlers. A null MTSEvent is rejected with
 * IllegalArgumentException.
 */
package com.amazon.music.metrics.mts;

import com.amazon.music.metrics.event.Event;

public class AnonymousRealTimeMTSEvent extends Event<AnonymousRealTimeMTSEvent> {
    private final MTSEvent mMtsEvent;

    public AnonymousRealTimeMTSEvent(MTSEvent mtsEvent) {
        super(AnonymousRealTimeMTSEvent.class);
        if (mtsEvent != null) {
            this.mMtsEvent = mtsEvent;
            return;
        }
        throw new IllegalArgumentException("Cannot create AnonymousMTSEvent with null MTSEvent");
    }

    public MTSEvent getMtsEvent() {
        return this.mMtsEvent;
    }
}
