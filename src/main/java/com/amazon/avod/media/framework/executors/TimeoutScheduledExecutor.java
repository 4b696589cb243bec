package com.amazon.avod.media.framework.executors;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A {@link ScheduledExecutorService} that enforces certain timeout restrictions on its tasks.
 * 
 * @see TimeoutTask
 */
public class TimeoutScheduledExecutor extends ScheduledThreadPoolExecutor {

    /**
     * List of timeout tasks that are currently running on this executor
     */
    private final List<TimeoutRunnableScheduledFuture<?>> mRunningTimeoutTasks = Lists.newLinkedList();

    /**
     * <p>
     * Watchdog executor timer task that checks for {@link TimeoutRunnableScheduledFuture}s in the
     * running queue and marks any that are over time. This task is run on our custom watchdog executor
     * to protect against the case where someone runs too much long running code on the main executor
     * in any other currently running task.
     * </p>
     * 
     * <p>
     * The work interval of this task is the timeout check interval passed to the constructor.
     * </p>
     */
    private final Runnable mTimeoutEnforcerRunnable = new Runnable() {
        /**
         * Holds the mRunningTimeoutTasks lock while checking, so the list is not modified by
         * beforeExecute() and afterExecute() calls on the execution pool in the meantime.
         */
        @Override
        public void run() {
            // Holding the list lock keeps beforeExecute and afterExecute from changing the list
            // while it is iterated.
            synchronized (mRunningTimeoutTasks) {
                // No checks run once the main executor is shut down.
                if (!isShutdown()) {
                    if (!mRunningTimeoutTasks.isEmpty()) {
                        for (TimeoutRunnableScheduledFuture<?> task : mRunningTimeoutTasks) {
                            task.checkTimeout();
                        }
                    }
                }
            }
        }
    };

    private final ScheduledExecutorService mTimeoutEnforcerExecutor;

    /**
     * Create a new {@link TimeoutScheduledExecutor}.
     */
    public TimeoutScheduledExecutor(final String executorName, final int numThreads, final long keepAliveTimeMsec, final long timeoutCheckIntervalMsec) {
        // Worker threads are named from executorName followed by ".T-" and a sequence number.
        super(numThreads, new ThreadFactoryBuilder()
                .setNameFormat(executorName + ".T-%d")
                .build());

        // Idle core threads may exit only when a positive keep-alive is given; otherwise they stay
        // alive.
        if (keepAliveTimeMsec > 0) {
            this.setKeepAliveTime(keepAliveTimeMsec, TimeUnit.MILLISECONDS);
            this.allowCoreThreadTimeOut(true);
        }

        // Timeouts are checked on a separate single thread, so a busy pool cannot delay its own
        // timeout enforcement.
        mTimeoutEnforcerExecutor = ScheduledExecutorBuilder.newBuilder(executorName + ".TimeoutEnforcerThread")
                .withFixedThreadPoolSize(1)
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .build();
        // Checks begin at once and repeat every timeoutCheckIntervalMsec, so a task may run up to
        // one interval past its timeout before it is cancelled.
        mTimeoutEnforcerExecutor.scheduleAtFixedRate(mTimeoutEnforcerRunnable, 0, timeoutCheckIntervalMsec, TimeUnit.MILLISECONDS);
    }

    /**
     * <p>
     * Removes the completed task from {@link #mRunningTimeoutTasks} and invokes its post-run callback.
     * </p>
     */
    @Override
    protected void afterExecute(final Runnable r, final Throwable t) {
        super.afterExecute(r, t);

        if (r instanceof TimeoutRunnableScheduledFuture<?>) {
            synchronized (mRunningTimeoutTasks) {
                // The task leaves the running list before postRun is called, so the watchdog does
                // not check it after it has finished.
                mRunningTimeoutTasks.remove(r);
            }
            ((TimeoutRunnableScheduledFuture<?>) r).invokePostRun();
        }
    }

    /**
     * <p>
     * Adds the runnable about to execute (if it is a {@link TimeoutRunnableScheduledFuture}) to
     * {@link #mRunningTimeoutTasks}.
     * </p>
     */
    @Override
    protected void beforeExecute(final Thread t, final Runnable r) {

        if (r instanceof TimeoutRunnableScheduledFuture<?>) {
            synchronized (mRunningTimeoutTasks) {
                // Tasks enter the running list just before they run, so queued tasks are not
                // timed.
                mRunningTimeoutTasks.add((TimeoutRunnableScheduledFuture<?>) r);
            }
        }

        super.beforeExecute(t, r);
    }

    /**
     * Generate a {@link RunnableScheduledFuture} for the specified {@link Runnable}. If the given
     * task is a {@link TimeoutTask.TimeoutRunnable}, the generated task will be a
     * {@link TimeoutRunnableScheduledFuture}.
     */
    @Override
    protected <V> RunnableScheduledFuture<V> decorateTask(final Runnable runnable, final RunnableScheduledFuture<V> task) {
        // Only TimeoutRunnable tasks are wrapped; other tasks are scheduled without a timeout.
        if (runnable instanceof TimeoutTask.TimeoutRunnable) {
            return new TimeoutRunnableScheduledFuture<V>(
                    (TimeoutTask.TimeoutRunnable) runnable,
                    task);
        } else {
            return task;
        }
    }

    /**
     * Generate a {@link RunnableScheduledFuture} for the specified {@link Callable}. If the given
     * task is a {@link TimeoutTask.TimeoutCallable}, the generated task will be a
     * {@link TimeoutRunnableScheduledFuture}.
     */
    @Override
    protected <V> RunnableScheduledFuture<V> decorateTask(final Callable<V> callable, final RunnableScheduledFuture<V> task) {
        // Only TimeoutCallable tasks are wrapped; other callables are scheduled without a timeout.
        if (callable instanceof TimeoutTask.TimeoutCallable) {
            return new TimeoutRunnableScheduledFuture<V>(
                    (TimeoutTask.TimeoutCallable) callable,
                    task);
        } else {
            return task;
        }
    }

    @Override
    public void shutdown() {
        // Shutting down under the list lock means a watchdog pass already in progress finishes
        // first, and later passes see isShutdown and skip.
        synchronized (mRunningTimeoutTasks) {
            mTimeoutEnforcerExecutor.shutdown();
            super.shutdown();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        synchronized (mRunningTimeoutTasks) {
            mTimeoutEnforcerExecutor.shutdownNow();
            return super.shutdownNow();
        }
    }
}
