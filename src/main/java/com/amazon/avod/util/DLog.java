package com.amazon.avod.util;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Logging front end of the video player SDK. Every method takes a {@link String#format} style
 * message and its arguments; the message is only formatted when the level is loggable, and a
 * message whose arguments do not fit its format is logged unformatted rather than dropped.
 */
public final class DLog {
    private static final String TAG = "AIV";
    /** logcat cuts a line near 4 KB; logHugeString splits longer text into chunks of this size. */
    private static final int MAX_LOG_CHUNK = 4000;
    /** Query strings and e-mail addresses are taken out of messages by sanitize_avod_message. */
    private static final Pattern QUERY = Pattern.compile("\\?[^\\s]*");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+\\.[\\w.-]+");
    private static final String MASK = "***";

    private DLog() {
    }

    /**
     * Never throws. A null format logs "null", and a format that does not fit its arguments falls
     * back to the format followed by them: format("%d", "x") gives "%d x".
     */
    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        // With no arguments the message is returned as is, so a literal '%' in it is not read as a
        // conversion.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            // Locale.US keeps numbers the same in logs on every device, e.g. 1.5 rather than 1,5.
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    /** Verbose, developer-only detail. */
    public static void devf(String format, Object... args) {
        // Checked before formatting, so a disabled level costs no formatting. A tag's default
        // level is INFO, so verbose and debug are off unless enabled.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, format(format, args));
        }
    }

    /** Entry into an operation, logged at debug level. */
    public static void enterf(String format, Object... args) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, format(format, args));
        }
    }

    /**
     * Info and above are always written; isLoggable is not consulted.
     */
    public static void logf(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warnf(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void errorf(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    /** Logs an error together with the stack trace of the throwable. */
    public static void exceptionf(Throwable throwable, String format, Object... args) {
        Log.e(TAG, format(format, args), throwable);
    }

    /** Logs an error with the throwable's own message and stack trace. */
    public static void exceptionf(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    /** Reports a condition that should never happen (see {@link Throwables2}). */
    public static void wtf(String tag, String message, Throwable throwable) {
        // Uses the caller's tag, not AIV. Depending on system configuration, Log.wtf may end the
        // process.
        Log.wtf(tag, message, throwable);
    }

    /** Logs text longer than one logcat line, in consecutive chunks headed by the prefix. */
    public static void logHugeString(String prefix, String text) {
        if (text == null) {
            Log.i(TAG, prefix + " null");
            return;
        }
        // Ceiling division: 8001 characters give 3 chunks of 4000, 4000 and 1. Empty text still
        // logs one chunk.
        int chunks = (text.length() + MAX_LOG_CHUNK - 1) / MAX_LOG_CHUNK;
        for (int i = 0; i < Math.max(chunks, 1); i++) {
            int end = Math.min(text.length(), (i + 1) * MAX_LOG_CHUNK);
            // The text goes in as a %s argument, so a '%' in it is safe.
            Log.i(TAG, String.format(Locale.US, "%s [%d/%d] %s", prefix, i + 1, Math.max(chunks, 1),
                    text.substring(i * MAX_LOG_CHUNK, end)));
        }
    }

    /**
     * Hides a personal value (an account id, a file path) in logs: keeps its length visible
     * but none of its characters. A null value stays "null".
     */
    public static String maskString(Object value) {
        if (value == null) {
            return "null";
        }
        // For example, "abc123" becomes "***(6)".
        return MASK + "(" + String.valueOf(value).length() + ")";
    }

    /**
     * Masks a value for the logs, leaving only its last {@code visibleChars} characters readable.
     */
    public static String sanitize(Object value, int visibleChars) {
        if (value == null) {
            return "null";
        }
        String s = String.valueOf(value);
        // Clamped to [0, length]: a negative count shows nothing, and a count over the length
        // shows everything. sanitize("123456789", 4) gives "***6789".
        int keep = Math.max(0, Math.min(visibleChars, s.length()));
        return MASK + s.substring(s.length() - keep);
    }

    /** Removes query strings (which carry tokens) and e-mail addresses from a message. */
    public static String sanitize_avod_message(String message) {
        if (message == null) {
            return null;
        }
        // Queries go first. The query pattern runs to the next whitespace, so an address inside a
        // query is masked along with it: "a?t=x b" becomes "a?*** b".
        String noQuery = QUERY.matcher(message).replaceAll("?" + MASK);
        return EMAIL.matcher(noQuery).replaceAll(MASK);
    }
}
