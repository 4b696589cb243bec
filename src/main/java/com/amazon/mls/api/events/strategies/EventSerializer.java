package com.amazon.mls.api.events.strategies;

/**
 * Turns an event into the text that is written for upload.
 */
public interface EventSerializer {

    /**
     * For JsonSerializer, this is the text of the event's json content.
     */
    String serialize();
}
