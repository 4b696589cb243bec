package com.amazon.mls.api.loggers;

import com.amazon.mls.api.events.Event;

/**
 * The logger the app sends its MLS events to.
 */
public interface Logger {

    /**
     * LoggerBridge throws IllegalStateException here while MLS is not configured.
     */
    void log(Event event);
}
