package com.amazon.music.playback.errors;

import org.slf4j.Logger;

/**
 * Playback logging through an slf4j {@link Logger}; messages use "{}" placeholders for their
 * arguments, and a trailing Throwable argument is logged with its stack trace.
 */
public class LogHelper {

    /**
     * Every call goes straight through to this logger, so it must not be null.
     */
    private final Logger logger;

    public LogHelper(Logger logger) {
        this.logger = logger;
    }

    public void debug(String format, Object... args) {
        logger.debug(format, args);
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void warn(String format, Object... args) {
        logger.warn(format, args);
    }

    /**
     * Each placeholder takes one argument. If one argument is left over and it is a Throwable, it
     * is logged with its stack trace.
     */
    public void error(String format, Object... args) {
        logger.error(format, args);
    }
}
