package com.amazon.mls.api.internal;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.loggers.LoggerFactory;
import com.amazon.mls.config.metadata.EventMetadata;

/**
 * Bridges the public logger to the configured internal one: each event is paired with the
 * current metadata and handed to the logger of the configured {@link LoggerFactory}.
 * Throws while MLS is not configured, so a caller such as {@link BufferedLogger} keeps the event.
 */
public class LoggerBridge implements Logger {

    private final ConfigurationApi configurationApi;

    public LoggerBridge(final ConfigurationApi configurationApi) {
        this.configurationApi = configurationApi;
    }

    @Override
    public void log(final Event event) {
        // Both are read on every call, so events go through as soon as configuration finishes,
        // without a new bridge.
        final LoggerFactory loggerFactory = configurationApi.getLoggerFactory();
        final EventMetadata eventMetadata = configurationApi.getEventMetadata();
        // Either part missing means MLS is not configured. Throwing lets a caller keep the event
        // for later instead of losing it.
        if (loggerFactory == null || eventMetadata == null) {
            throw new IllegalStateException("MLS is not configured yet");
        }
        // The event is paired with the metadata holder itself, not with a snapshot taken here.
        loggerFactory.getInternalLogger().log(new EventWithMetadata(event, eventMetadata));
    }
}
