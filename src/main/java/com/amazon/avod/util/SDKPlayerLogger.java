package com.amazon.avod.util;

/**
 * Logs the calls made on the video player SDK's public surface. Each message is marked as an SDK
 * player call and goes through {@link DLog} with its {@link String#format} style arguments.
 */
public final class SDKPlayerLogger {
    private static final String PREFIX = "SDKPlayer: ";

    private SDKPlayerLogger() {
    }

    public static void log(String format, Object... args) {
        // The prefix joins the format rather than the result, so DLog formats the arguments only
        // once.
        DLog.logf(PREFIX + format, args);
    }

    public static void warn(String format, Object... args) {
        DLog.warnf(PREFIX + format, args);
    }
}
