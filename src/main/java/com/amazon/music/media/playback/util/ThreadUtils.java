package com.amazon.music.media.playback.util;

import com.amazon.music.media.playback.util.impl.DefaultThreadUtilsProvider;
import com.amazon.music.media.playback.util.impl.ThreadUtilsProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.Validate;

/**
 * <p> Collection of static methods for easier Thread operations, disconnected from an Android Context if necessary.
 * <p> Synchronization on returned objects from these functions can lead to deadlocking relatively easily, so use
 * them with care. Note that calling methods from the synchronized block within a callable can be a big source of
 * deadlocks.
 * <p> Overall rule of thumb: If you lock an object inside a synchronized block, other code running concurrently at
 * the same time should not also lock that or related objects, lest you get deadlocks.
 */
public class ThreadUtils {
    private static ThreadUtilsProvider provider = new DefaultThreadUtilsProvider();

    /**
     * Private constructor to prevent instantiation.  Makes all functions in this class need to be static
     */
    private ThreadUtils() { }

    /**
     * Runs the callable on the main thread and waits for its result, rethrowing any exception it throws.
     */
    public static <T> T callOnMainThread(Callable<T> callable) throws Exception {
        Validate.notNull(callable);
        // Runs inline on the main thread; posting and then waiting there would deadlock, since the
        // posted task could never run.
        if (isOnMainThread()) {
            return callable.call();
        } else {
            // set on callable completion
            final AtomicReference<T> result = new AtomicReference<T>();
            // set on thrown exception
            final AtomicReference<Exception> exception = new AtomicReference<Exception>();
            // set under the lock once the callable has finished either way
            final boolean[] done = new boolean[1];
            // Synchronize on the exception so we can be assured of its completion one way or another, since it is a
            // final variable.
            synchronized (exception) {
                // Run in provided callable, setting either exception or result afterward.
                provider.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both the result and the exception are set before notifying, and the
                            // waiter reads them only after getting the lock back.
                            result.set(callable.call());
                        } catch (Exception ex) {
                            exception.set(ex);
                        }
                        synchronized (exception) {
                            done[0] = true;
                            exception.notifyAll();
                        }
                    }
                });
                // Since we're waiting on an object that could be interrupted, we have to back up the interruption
                // flag if it does occur and add a bit of annoying block-and-try stuff to keep waiting until we're
                // done.
                boolean interrupted = false;
                for (;;) {
                    try {
                        // The lock is held from before posting, and the completion flag is
                        // rechecked after every wakeup so a spurious one cannot return early.
                        while (!done[0]) {
                            exception.wait();
                        }
                        break;
                    } catch (InterruptedException ex) {
                        // Interruption does not cut the wait short, because the main-thread task
                        // may still be running and using the result references.
                        interrupted = true;
                    }
                }
                // Make sure that any interruption that occurred in this method persists to whoever called us.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                // Throw the exception from the inner callable, if it was encountered
                final Exception resultEx = exception.get();
                if (resultEx != null) {
                    // Checked exceptions from the callable reach the caller unchanged.
                    throw resultEx;
                }
                return result.get();
            }
        }
    }

    /**
     * Performs a callable wrapping of the provided Runnable so that it can be run on the main thread.  Specifically
     * does not allow handling of thrown exceptions, and stores no return information.
     * @param runnable The Runnable to callOnMainThread
     */
    public static void callOnMainThread(Runnable runnable) {
        try {
            // RunnableCaller logs any runtime failure before it is passed back here.
            callOnMainThread(new RunnableCaller(runnable));
        } catch (Exception ex) {
            // Rethrow as an unchecked exception
            throw new RuntimeException(ex);
        }
    }

    /**
     * Cancels execution of a posted runnable.
     * @param runnable The posted Runnable to cancel
     */
    public static void cancelOnMainThread(Runnable runnable) {
        Validate.notNull(runnable);
        provider.cancelOnMainThread(runnable);
    }

    /**
     * Creates a new background executor for a given thread naming scheme. This should be done ONLY when absolutely
     * necessary.
     * @param threadName Offers context to identify threads in a dump
     * @return An executor to perform operations on
     */
    public static ExecutorService createBackgroundExecutor(String threadName) {
        return provider.createBackgroundExecutor(threadName);
    }

    /**
     * @return The background thread pool ready to do work.
     */
    public static ScheduledExecutorService getBackgroundExecutor() {
        return provider.getBackgroundExecutor();
    }

    /**
     * Returns the {@link Executor} that executes its jobs on the main thread.
     */
    public static Executor getMainThreadExecutor() {
        return provider.getMainThreadExecutor();
    }

    /**
     * @return True if the calling thread is the main thread. False if it is a background thread.
     */
    public static boolean isOnMainThread() {
        return provider.isOnMainThread();
    }

    /**
     * Runs {@code runnable} on a background worker thread.
     */
    public static void postInBackground(Runnable runnable) {
        Validate.notNull(runnable);
        provider.postInBackground(runnable);
    }

    /**
     * Runs {@code runnable} on a background thread after a delay of {@code delayMillis}.
     */
    public static ScheduledFuture<?> postInBackgroundDelayed(Runnable runnable, long delayMillis) {
        Validate.notNull(runnable);
        // Wrapped so that exceptions thrown by the runnable are logged, since the returned future
        // alone would hide them until get() is called.
        return provider.postInBackgroundDelayed(new RunnableCaller<Object>(runnable), delayMillis);
    }

    /**
     * Runs {@code runnable} on the main thread.
     */
    public static void postOnMainThread(Runnable runnable) {
        Validate.notNull(runnable);
        provider.postOnMainThread(runnable);
    }

    /**
     * Runs {@code runnable} on the main thread after a minimum delay of {@code delayMillis}.
     */
    public static void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        Validate.notNull(runnable);
        provider.postOnMainThreadDelayed(runnable, delayMillis);
    }

    /**
     * Run the {@code Runnable} in the calling thread if it is a background thread; otherwise post it to a background
     * worker thread.
     */
    public static void runInBackground(Runnable runnable) {
        Validate.notNull(runnable);
        // Runs inline when already off the main thread, so the runnable may run on the caller's
        // own thread and before this method returns.
        if (!isOnMainThread()) {
            runnable.run();
        } else {
            postInBackground(runnable);
        }
    }

    /**
     * Run the {@code Runnable} on the main thread. If the caller is on the main thread, then the {@code Runnable} will
     * execute immediately.
     */
    public static void runOnMainThread(Runnable runnable) {
        Validate.notNull(runnable);
        // Runs inline on the main thread, otherwise posts and returns at once without waiting,
        // unlike callOnMainThread.
        if (isOnMainThread()) {
            runnable.run();
        } else {
            postOnMainThread(runnable);
        }
    }
}
