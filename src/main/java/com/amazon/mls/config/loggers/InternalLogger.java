package com.amazon.mls.config.loggers;

/**
 * Records internal events (for upload by the configured recorder).
 */
public interface InternalLogger {

    /**
     * LoggerBridge passes each event here, paired with the metadata holder.
     */
    void log(InternalEvent event);
}
