/*
 * Base for metric handlers. Each handler names the event class it accepts and handles events of
 * that class. It may override handleSignout, which does nothing by default.
 */
package com.amazon.music.metrics.event;

public abstract class EventHandler<T extends Event, X extends Exception> {
    private Class<T> mEventClass;

    public EventHandler(Class<T> eventClass) {
        this.mEventClass = eventClass;
    }

    public Class<T> getEventType() {
        return this.mEventClass;
    }

    public abstract void handleEvent(T event) throws X;

    public void handleSignout() {
    }
}
