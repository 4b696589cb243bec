/*
 * Abstract receiver for log messages that carry a millisecond timestamp, a level and text.
 */
package com.amazon.digitalmusicplayback;

public abstract class LoggingListener {
    public abstract void logMessage(long timestampMillis, PlayerLogLevel level, String message);
}
