package com.amazon.mp3.util;

import com.amazon.music.logger.AmazonMusicMarketLogger;

import java.util.Locale;

import org.slf4j.ILoggerFactory;
import org.slf4j.impl.StaticLoggerBinder;

/**
 * This provides the basic functionality of Android's framework com.amazon.mp3.util.Log, but
 * with logging levels (e.g. info, debug, warning, error, verbose). It always
 * logs the following levels:
 *
 *  info (via info)
 *  warning (via warning)
 *  error (via error)
 *
 * If non-critical logging is enabled, it will log the following levels:
 *
 *   verbose (via verbose)
 *   debug (via debug)
 *
 * debugBuildOnly does nothing.
 */
public final class Log
{
    /**
     * The factory is resolved once when the class loads. All tags share the binder that is present
     * at that time.
     */
    public static final ILoggerFactory LOGGER_FACTORY = StaticLoggerBinder.getSingleton().getLoggerFactory();

    /**
     * Record debug message if non-critical logging is enabled.
     *
     * @param tag Label for message source file and function
     * @param message Formatted string to write to log
     */
    public static void debug(final String tag, final String message)
    {
        if (AmazonMusicMarketLogger.getNonCriticalLoggingEnabled())
        {
            LOGGER_FACTORY.getLogger(tag).debug(message);
        }
    }

    /**
     * Record debug message if non-critical logging is enabled.
     *
     * @param tag Label for message source file and function
     * @param message Formatted string to write to log
     * @param th Exception that provides error context
     */
    public static void debug(final String tag, final String message, final Throwable th)
    {
        if (AmazonMusicMarketLogger.getNonCriticalLoggingEnabled())
        {
            LOGGER_FACTORY.getLogger(tag).debug(message, th);
        }
    }

    /**
     * Record debug message if non-critical logging is enabled.
     *
     * @param tag Label for message source file and function
     * @param format Formatted string to write to log
     * @param args Data for format replacement
     */
    public static void debug(final String tag, final String format, final Object... args)
    {
        // Locale.US keeps number formatting the same whatever the device locale is. The string is
        // formatted only when the check passes, so disabled calls skip the formatting cost.
        if (AmazonMusicMarketLogger.getNonCriticalLoggingEnabled())
        {
            LOGGER_FACTORY.getLogger(tag).debug(String.format(Locale.US, format, args));
        }
    }

    /**
     * NOOP.
     */
    public static void debugBuildOnly(final String tag, final String format, final Object... args)
    {
        // NOOP
    }

    /**
     * Record error message.
     *
     * @param tag Label for message source file and function
     * @param msg Formatted string to write to log
     */
    public static void error(final String tag, final String msg)
    {
        // Error, warning and info are not gated by the non-critical flag.
        LOGGER_FACTORY.getLogger(tag).error(msg);
    }

    /**
     * Record error message.
     *
     * @param tag Label for message source file and function
     * @param message Formatted string to write to log
     * @param th Exception that provides error context
     */
    public static void error(final String tag, final String message, final Throwable th)
    {
        LOGGER_FACTORY.getLogger(tag).error(message, th);
    }

    /**
     * Record error message.
     *
     * @param tag Label for message source file and function
     * @param format Formatted string to write to log
     * @param args Data for format replacement
     */
    public static void error(final String tag, final String format, final Object... args)
    {
        // An args array that does not match the format throws from String.format inside the
        // logging call.
        LOGGER_FACTORY.getLogger(tag).error(String.format(Locale.US, format, args));
    }

    /**
     * @return Whether non-critical logging is enabled
     * @see #setNonCriticalLoggingEnabled(boolean)
     */
    public static boolean getNonCriticalLoggingEnabled()
    {
        // The flag lives in AmazonMusicMarketLogger, so this class and the market logger always
        // agree on it.
        return AmazonMusicMarketLogger.getNonCriticalLoggingEnabled();
    }

    /**
     * Record info message.
     *
     * @param tag Label for message source file and function
     * @param message Formatted string to write to log
     */
    public static void info(final String tag, final String message)
    {
        LOGGER_FACTORY.getLogger(tag).info(message);
    }

    /**
     * Record info message.
     *
     * @param tag Label for message source file and function
     * @param message Formatted string to write to log
     * @param th Exception that provides error context
     */
    public static void info(final String tag, final String message, final Throwable th)
    {
        LOGGER_FACTORY.getLogger(tag).info(message, th);
    }

    /**
     * Record info message.
     *
     * @param tag Label for message source file and function
     * @param format Formatted string to write to log
     * @param args Data for format replacement
     */
    public static void info(final String tag, final String format, final Object... args)
    {
        LOGGER_FACTORY.getLogger(tag).info(String.format(Locale.US, format, args));
    }

    /**
     * Sets whether non-critical logging is enabled.
     */
    public static void setNonCriticalLoggingEnabled(final boolean enabled)
    {
        AmazonMusicMarketLogger.setNonCriticalLoggingEnabled(enabled);
    }

    /**
     * Record verbose message if non-critical logging is enabled.
     *
     * @param tag Label for message source file and function
     * @param message Formatted string to write to log
     */
    public static void verbose(final String tag, final String message)
    {
        // Verbose maps to SLF4J trace.
        if (AmazonMusicMarketLogger.getNonCriticalLoggingEnabled())
        {
            LOGGER_FACTORY.getLogger(tag).trace(message);
        }
    }

    /**
     * Record verbose message if non-critical logging is enabled.
     *
     * @param tag Label for message source file and function
     * @param format Formatted string to write to log
     * @param args Data for format replacement
     */
    public static void verbose(final String tag, final String format, final Object... args)
    {
        if (AmazonMusicMarketLogger.getNonCriticalLoggingEnabled())
        {
            LOGGER_FACTORY.getLogger(tag).trace(String.format(Locale.US, format, args));
        }
    }

    /**
     * Record warning message.
     *
     * @param tag Label for message source file and function
     * @param message Formatted string to write to log
     */
    public static void warning(final String tag, final String message)
    {
        LOGGER_FACTORY.getLogger(tag).warn(message);
    }

    /**
     * Record warning message.
     *
     * @param tag Label for message source file and function
     * @param message Formatted string to write to log
     * @param th Exception that provides error context
     */
    public static void warning(final String tag, final String message, final Throwable th)
    {
        LOGGER_FACTORY.getLogger(tag).warn(message, th);
    }

    /**
     * Record warning message.
     *
     * @param tag Label for message source file and function
     * @param format Formatted string to write to log
     * @param args Data for format replacement
     */
    public static void warning(final String tag, final String format, final Object... args)
    {
        LOGGER_FACTORY.getLogger(tag).warn(String.format(Locale.US, format, args));
    }
}
