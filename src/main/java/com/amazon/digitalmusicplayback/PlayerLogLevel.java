/*
 * The log levels that Player.setLogLevel accepts and getLogLevel returns.
 */
package com.amazon.digitalmusicplayback;

public enum PlayerLogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL,
    DEFAULT;
}
