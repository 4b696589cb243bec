package com.amazon.mls.config.internal.core.logcat;

import android.util.Log;

/**
 * Logging helper class that forwards all logs to {@link Log}.
 */

public class LogcatProxy {

    /**
     * Every message from this suite goes under this one Logcat tag, so filtering on it shows all
     * of them.
     */
    private static final String TAG = "MobileLoggingSuite";


    /**
     * Forwards log message to the {@link Log} at the given level.
     *
     * @param logLevel The level of the specified log
     * @param message  The message that should be written to the Logcat
     */
    public static void log(final LogLevel logLevel, final String message) {
        // Any level not listed below, and any level added later, is logged at info.
        switch (logLevel) {
            case INFO:
                Log.i(TAG, message);
                break;
            case DEBUG:
                Log.d(TAG, message);
                break;
            case WARN:
                Log.w(TAG, message);
                break;
            case ERROR:
                Log.e(TAG, message);
                break;
            default:
                Log.i(TAG, message);
                break;
        }
    }

    /**
     * Forwards log message to the {@link Log} at the given level.
     *
     * @param logLevel  The level of the specified log
     * @param message   The message that should be written to the Logcat
     * @param throwable the exception throwable that contains the stacktrace
     */
    public static void log(final LogLevel logLevel, final String message,
                           final Throwable throwable) {
        // Same mapping as the two-argument overload, but the throwable's stack trace is logged
        // too.
        switch (logLevel) {
            case INFO:
                Log.i(TAG, message, throwable);
                break;
            case DEBUG:
                Log.d(TAG, message, throwable);
                break;
            case WARN:
                Log.w(TAG, message, throwable);
                break;
            case ERROR:
                Log.e(TAG, message, throwable);
                break;
            default:
                Log.i(TAG, message, throwable);
                break;
        }
    }

    /**
     * Forwards log message to the {@link Log} at debug level.
     *
     * @param message the message that should be written to the Logcat
     */
    public static void log(final String message) {
        // Calls with no level always log at debug, not info.
        Log.d(TAG, message);
    }

    /**
     * Forwards log message to the {@link Log} at debug level.
     *
     * @param message   The message that should be written to the Logcat
     * @param throwable the exception throwable that contains the stacktrace
     */
    public static void log(final String message,
                           final Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    /**
     * Forwards log message to the {@link Log} at debug level.
     *
     * @param message The message that should be written to the Logcat
     */
    public static void logForAutomation(final String message) {
        // Only forwards to the debug overload; it adds no separate channel or formatting.
        log(message);
    }

}
