package com.amazon.avod.util;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns exceptions into short names for metrics, so counters group by kind of failure rather than
 * by message text.
 */
public final class ErrorCodeUtils {
    private ErrorCodeUtils() {
    }

    /**
     * @return the simple class name of the exception, followed by that of its root cause when the
     * cause is of another class (e.g. "BoltException:SocketTimeoutException"); "UnknownException" for null.
     */
    @Nonnull
    public static String extractReportableMetric(@Nullable final Throwable exception) {
        if (exception == null) {
            return "UnknownException";
        }
        Throwable root = exception;
        // Walks down to the deepest cause. The self-reference check stops at a throwable that
        // names itself as its cause.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        final String name = exception.getClass().getSimpleName();
        // A root cause of the same class adds nothing, so only one name is given.
        if (root == exception || root.getClass() == exception.getClass()) {
            return name;
        }
        return name + ":" + root.getClass().getSimpleName();
    }
}
