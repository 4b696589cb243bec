package com.amazon.avod.events;

import com.amazon.avod.http.internal.TokenKey;

/**
 * Specifies a set of access and mutate operations to be performed on an Event.
 *
 */
public interface EventData {
    /**
     *
     * @return the session identifier of the event
     */
    String getSessionId();

    /**
     *
     * @return the {@code EventType} to which a class identifies itself
     */
    EventType getType();

    /**
     *
     * @return the event name
     */
    String getName();

    /**
     *
     * @return the time at which the event was created
     */
    long getTimestampMillis();

    /**
     *
     * @return event priority at the time of creation
     */
    EventPriority getPriority();

    /**
     *
     * @return the ASIN on which the event is based
     */
    String getTag();

    /**
     *
     * @return the number of times an event has reattempted processing
     */
    int getRetryCount();

    /**
     *
     * @return whether the event has been processed
     */
    boolean isProcessed();

    /**
     *
     * @return the event body
     */
    String getBody();

    /**
     *
     * @return the database ID
     */
    long getId();

    /**
     *
     * @param id the database ID
     */
    void setId(long id);

    /**
     *
     * @return the {@link TokenKey} associated with this event
     */
    TokenKey getTokenKey();
}
