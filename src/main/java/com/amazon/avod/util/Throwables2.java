package com.amazon.avod.util;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Utility methods for dealing with {@link Throwable}s.
 */
public class Throwables2 {

    /**
     * Both flags start false, so calls report without throwing until debug mode is set. Volatile
     * makes a change visible to every thread on its next call.
     */
    private static volatile boolean sIsDebugBuild;
    private static volatile boolean sSuppressLogging;
    /**
     * Throwing in debug builds needs both this flag and sIsDebugBuild.
     */
    private static volatile boolean sWeakCrashesEnabled = true;
    /**
     * Synchronized because listeners may be added and removed from different threads.
     */
    private static final Set<WeakCrashListener> LISTENERS = Collections.synchronizedSet(new HashSet<WeakCrashListener>());

    public interface WeakCrashListener {
        /**
         * Called for each weak crash that is reported without throwing.
         */
        void onWeakCrash(String tag, String message, Throwable throwable);
    }

    private static void notifyWeakCrashListeners(String tag, String message, Throwable throwable) {
        for (WeakCrashListener listener: LISTENERS) {
            listener.onWeakCrash(tag, message, throwable);
        }
    }

    /**
     * Send a wtf in release builds, or throw an exception in debug builds
     *
     * @param tag the tag to use for the wtf
     * @param message the message to include
     */
    public static void propagateIfWeakMode(final String tag, final String message) {
        Preconditions.checkNotNull(tag, "tag");
        Preconditions.checkNotNull(message, "message");
        propagateIfWeakModeInternal(true, tag, message, null);
    }

    /**
     * Send a wtf in release builds, or throw an exception in debug builds
     *
     * @param tag the tag to use for the wtf
     * @param throwable an exception to attach to the report
     */
    public static void propagateIfWeakMode(final String tag, final Throwable throwable) {
        Preconditions.checkNotNull(tag, "tag");
        Preconditions.checkNotNull(throwable, "throwable");
        // The throwable's message may be null, and it is passed on as the message unchanged.
        propagateIfWeakModeInternal(true, tag, throwable.getMessage(), throwable);
    }

    /**
     * Send a wtf in release builds, or throw an exception in debug builds
     *
     * @param throwable an exception to attach to the report
     */
    public static void propagateIfWeakMode(final Throwable throwable) {
        Preconditions.checkNotNull(throwable, "throwable");
        // Falls back to a fixed tag when the caller gives none.
        propagateIfWeakModeInternal(true, "AmazonVideo.wtf", throwable.getMessage(), throwable);
    }

    /**
     * Sends a wtf in release builds, or throw an exception in debug builds
     *
     * @param useWtf if true, will use {@link DLog#wtf(String, String, Throwable)}, otherwise will
     *        use {@link DLog#exceptionf(Throwable, String, String, Object...)}
     * @param tag the tag to use for the wtf
     * @param message the message to include
     * @param throwable an exception to attach to the report
     */
    public static void propagateIfWeakMode(final boolean useWtf, final String tag, final String message, final Throwable throwable) {
        Preconditions.checkNotNull(tag, "tag");
        Preconditions.checkNotNull(message, "message");
        Preconditions.checkNotNull(throwable, "throwable");
        propagateIfWeakModeInternal(useWtf, tag, message, throwable);
    }

    private static void propagateIfWeakModeInternal(final boolean useWtf, final String tag, final String message, final Throwable throwable) {
        // Throwing happens before anything else, so in this mode listeners are not notified and
        // nothing is logged.
        if (sIsDebugBuild && sWeakCrashesEnabled) {
            throw new RuntimeException(String.format(Locale.US, "%s: %s", tag, message), throwable);
        }

        // Listeners hear of the crash even when logging is suppressed.
        notifyWeakCrashListeners(tag, message, throwable);
        if (sSuppressLogging) {
            return;
        } else if (useWtf) {
            DLog.wtf(tag, message, throwable);
        } else {
            DLog.exceptionf(throwable, tag, message);
        }
    }
}
