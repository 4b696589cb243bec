package com.amazon.avod.media.framework.executors;

import java.util.concurrent.Callable;

/**
 * A task that {@link TimeoutScheduledExecutor} cancels once it has run longer than its timeout.
 */
public interface TimeoutTask {
    /**
     * @return how long the task may run, in nanoseconds.
     */
    long getTimeoutInNanos();

    /**
     * Called when the task was cancelled, by timeout or otherwise.
     */
    void onCancel();

    /**
     * Called after the task has run.
     */
    void postRun();

    /** A {@link Runnable} with a timeout. */
    interface TimeoutRunnable extends TimeoutTask, Runnable {
    }

    /** A {@link Callable} with a timeout. */
    interface TimeoutCallable<V> extends TimeoutTask, Callable<V> {
    }
}
