/*
 * Base for metric events, each carrying the class token that the manager uses to select handlers.
 */
package com.amazon.music.metrics.event;

public abstract class Event<T extends Event> {
    private Class<T> mEventClass;

    public Event(Class<T> eventClass) {
        this.mEventClass = eventClass;
    }

    public Class<? extends Event> getType() {
        return this.mEventClass;
    }
}
