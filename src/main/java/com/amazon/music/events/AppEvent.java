package com.amazon.music.events;

/**
 * The root class that provides utility methods and variables common to
 * all AppEvents
 *
 */
public class AppEvent {

    /**
     * Singleton instance of a AppEventPublisher.
     */
    static final AppEventPublisher appEventPublisher = new AppEventPublisher();

    /**
     * -1 marks an event whose time was never set; every builder shown overwrites it with a
     * wall-clock time in milliseconds.
     */
    private long eventTime = -1;

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(final long eventTime) {
        this.eventTime = eventTime;
    }

}
