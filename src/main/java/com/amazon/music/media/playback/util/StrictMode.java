package com.amazon.music.media.playback.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility/helper class that can help enforce certain invariants in our code.<br / >
 * In production environments, asserts are usually disabled so they don't help prevent crashes that might occur in
 * weird or unexpected situations.  Adding this step may cause crashes in production, but this is a chance to be
 * proactive.  For example, if another app randomly calls into one of our exported classes just to be a jerk, we may
 * have a crash that is not identified in the initial testing.  By throwing an exception, the weird situation will
 * still arise, but we can continue execution from the beginning of the calling method and ignore the call.
 */
public class StrictMode {
    private static final Logger logger = LoggerFactory.getLogger(StrictMode.class.getSimpleName());
    private static boolean strictMode = false;

    /**
     * Flag dictating whether we are running in unit-test mode.
     */
    private static boolean unitTestMode;

    /**
     * Interface, specifically defined to be AutoCloseable.
     */
    public interface Timer extends AutoCloseable {
        // Nothing needed here
    }

    /**
     * Timer that does nothing when closed.
     */
    private static Timer noOpTimer = new Timer() {
        @Override
        public void close() {
        }
    };

    /**
     * Do not instantiate this class
     */
    private StrictMode() {
    }

    /**
     * Crashes if in strict mode.
     * @param message Text message to include in the logs.
     */
    public static void crashIfStrict(String message) {
        crashIfStrict(message, null);
    }

    /**
     * Crashes if in strict mode.
     * @param message Text message to include in the logs.
     * @param cause An exception to pass into the AssertionError we throw
     */
    public static void crashIfStrict(String message, final Throwable cause) {
        // Built up front so the logged stack trace and the thrown error are the same object.
        final Error error = new AssertionError(message, cause);

        // Don't force the caller to have to build their own error message, we can log a useful one, with stack trace
        if (!StringUtils.isEmpty(message) || cause != null) {
            logger.error(message, error);
        }

        // When strict mode is off this only logs, and the caller carries on past the call.
        if (strictMode) {
            if (!unitTestMode) {
                // Rethrown on the main thread so the app itself crashes even if the caller is a
                // background thread that would swallow the error; in unit tests this is skipped.
                ThreadUtils.callOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        throw error; // crash on the main thread
                    }
                });
            }
            // Also thrown on the calling thread; when already on the main thread the step above
            // has already thrown, so this line is reached only from other threads.
            throw error;
        }
    }

    /**
     * Crashes if in strict mode.
     * @param cause An exception to pass into the AssertionError we throw
     */
    public static void crashIfStrict(Throwable cause) {
        crashIfStrict(null, cause);
    }

    /**
     * @return Whether or not strict mode is on.
     */
    public static boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Checks the specified argument.  If it is non-null, it will return the value.  If it is null, it will crash if
     * in strict mode, and continue as is otherwise.
     * @param arg - The argument to validate
     * @param message The message to pass into the crash in strict mode
     * @param <T> The type of object to return (same as arg)
     * @return The value of arg
     */
    public static <T> T validateNotNull(T arg, String message) {
        if (arg == null) {
            // A null arg makes the cause a NullPointerException.
            validationFailed(null, message);
        }
        return arg;
    }

    /**
     * Handles failed validations in a strict way.  The crash cause is a NullPointerException if arg is null, and an
     * IllegalArgumentException otherwise.
     *
     * @param arg Object that failed validation
     * @param message Description of why the arg failed validation
     * @throws AssertionError if we are in strict mode
     */
    public static void validationFailed(Object arg, String message) {
        crashIfStrict(message,
                (arg == null) ? new NullPointerException(message) : new IllegalArgumentException(message));
    }
}
