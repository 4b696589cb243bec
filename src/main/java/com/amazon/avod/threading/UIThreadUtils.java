package com.amazon.avod.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amazon.avod.perf.Profiler;
import com.google.common.base.Preconditions;

/**
 * Utility class for methods for the UI thread
 *
 */
public final class UIThreadUtils {
    private static final Handler POST_TO_MAIN_LOOPER = new Handler(Looper.getMainLooper());

    /**
     * Posts the given {@code ProfiledRunnable} to the main loop. Returns true if the {@code Runnable} was successfully placed in the Message queue.
     * Returns false on failure.
     *
     * As this Runnable will be posted to the Handler with no token, it cannot be removed using {@link #removeCallbacksAndMessages(Object)}
     */
    public static boolean postToUIThread(final ProfiledRunnable profiledRunnable) {
        Preconditions.checkNotNull(profiledRunnable, "profiledRunnable");
        return POST_TO_MAIN_LOOPER.post(profiledRunnable);
    }

    /**
     * Posts the given {@link ProfiledRunnable} to the main loop. Returns true if the {@code Runnable} was successfully placed in the Message queue.
     * Returns false on failure.
     *
     * Allows tokenizing the runnable, which can be used to remove callbacks
     * using {@link #removeCallbacksAndMessages(Object)}
     */
    public static boolean postToUIThreadWithToken(final ProfiledRunnable profiledRunnable, final Object token) {
        Preconditions.checkNotNull(profiledRunnable, "profiledRunnable");
        Preconditions.checkNotNull(token, "token");
        // postAtTime with the current uptime runs like post but carries the token that
        // removeCallbacksAndMessages matches.
        return POST_TO_MAIN_LOOPER.postAtTime(profiledRunnable, token, SystemClock.uptimeMillis());
    }

    /**
     * Removes any callbacks and messages matching {@code runnableToken}.
     */
    public static void removeCallbacksAndMessages(final Object runnableToken) {
        Preconditions.checkNotNull(runnableToken, "token");
        // Matching is by token identity; runnables posted with no token aren't removed.
        POST_TO_MAIN_LOOPER.removeCallbacksAndMessages(runnableToken);
    }

    /**
     * Post the given {@code exception} to the UI thread, where it is thrown.
     *
     * @return {@code true} if the posting to the UI thread was successful
     */
    public static boolean reportException(final RuntimeException exception) {
        Preconditions.checkNotNull(exception, "exception");
        // Throwing on the main looper crashes the app's UI thread with this exception, rather than
        // losing it on a worker thread.
        return postToUIThread(new ProfiledRunnable(
                new ThrowExceptionRunnable(exception), Profiler.TraceLevel.INFO, "%s:reportException", UIThreadUtils.class.getSimpleName()));
    }

    private static class ThrowExceptionRunnable implements Runnable {
        private final RuntimeException mException;

        ThrowExceptionRunnable(final RuntimeException exception) {
            mException = exception;
        }

        @Override
        public void run() {
            throw mException;
        }
    }
}
