package com.amazon.mls.config.internal.core.logcat;

/** Severity of a Mobile Logging Suite message written to logcat through LogcatProxy. */
public enum LogLevel {
    /**
     * Declared from least to most severe, so ordinals rise with severity.
     */
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
