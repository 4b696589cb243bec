package com.amazon.avod.threading.internal;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Stateless helper used by the profiled executors' afterExecute hooks.
 */
public class BackgroundExceptionProcessor {

    /**
     * Checks for and rethrows exceptions which occurred inside a {@link Runnable} executed in a thread pool.  Only exceptions that have propagated back to
     * the Runnable passed to this method will be handled.
     *
     * See {@link Future#get()} for additional information regarding behavior when an exception occurs.
     */
    public static void handleBackgroundExceptionIfNecessary(final Runnable runnable) {
        // If we're in a pool, the runnable is going to be a Future, and if it is done we should check for a thrown exception.
        if (runnable instanceof Future<?>) {
            // Plain Runnables passed to execute() already throw on the worker thread, so only
            // Future-wrapped tasks need unwrapping here.
            rethrowRuntimeExceptionFromFutureRunnable(runnable);
        }
    }

    static void rethrowRuntimeExceptionFromFutureRunnable(Runnable runnable) {
        try {
            final Future<?> f = (Future<?>) runnable;
            // get() is only called when the task is done, so this never blocks the worker thread.
            if (f.isDone()) {
                f.get();
            }
        } catch (CancellationException ce) { // NOPMD it's OK to catch empty if block
            // canceling isn't an exception, move along
        } catch (ExecutionException ee) {
            // this is an exception we need to handle
            Throwable cause = ee.getCause() != null ? ee.getCause() : ee;
            // A task that failed with a CancellationException of its own is treated like a
            // cancellation and ignored.
            if (cause instanceof CancellationException) { // NOPMD: PMD doesn't understand this has code
                // the run might have been cancelled
            } else if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                // Checked exceptions fall through every branch and are dropped silently.
                throw (Error) cause;
            }
        } catch (InterruptedException ex) {
            // Restoring the interrupt flag lets the pool see it after this hook returns.
            Thread.currentThread().interrupt();  // restore thread's interrupted state
        }
    }
}
