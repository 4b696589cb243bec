package com.amazon.mls.config.loggers;

/**
 * Hands out the logger that records events once MLS has been configured.
 */
public interface LoggerFactory {

    /**
     * LoggerBridge asks for this logger on every event, not just once.
     */
    InternalLogger getInternalLogger();
}
