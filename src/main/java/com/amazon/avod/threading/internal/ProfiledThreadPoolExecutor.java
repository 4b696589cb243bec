/*
 * A ThreadPoolExecutor that adds optional per-task Profiler traces, optional ExecutorHook
 * callbacks, optional logging of pool load on each execute or submit, and rethrowing of exceptions
 * captured in finished futures. Each task's beforeExecute starts the trace, storing its key in a
 * thread-local, then calls the hook; afterExecute calls the hook, ends the trace using that key
 * from the same worker thread, and finally checks the future for an exception.
 */
package com.amazon.avod.threading.internal;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.threading.ExecutorHook;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProfiledThreadPoolExecutor extends ThreadPoolExecutor {

    private final String mTraceName;

    private final Profiler.TraceLevel mTraceLevel;

    private final boolean mShouldPerformTracing;

    private final boolean mIncludeVerboseLogging;

    private final boolean mIncludeRunnableToStringInTraces;

    private final ExecutorHook mExecutorHook;

    private final ThreadLocal<TraceKey> mTraceKeys = new ThreadLocal<TraceKey>();

    public ProfiledThreadPoolExecutor(final int corePoolSize,
                                      final int maximumPoolSize,
                                      final long keepAliveTime,
                                      final TimeUnit keepAliveTimeUnits,
                                      final BlockingQueue<Runnable> queue,
                                      final ThreadFactory threadFactory,
                                      final RejectedExecutionHandler rejectedExecutionHandler,
                                      final String traceName,
                                      final Profiler.TraceLevel traceLevel,
                                      final boolean includeVerboseLogging,
                                      final boolean shouldPerformTracing,
                                      final boolean includeRunnableToStringInTraces,
                                      final ExecutorHook executorHook) {
        super(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                keepAliveTimeUnits,
                queue,
                threadFactory,
                rejectedExecutionHandler);
        // Checked before the concatenation below, which would otherwise turn a null into the text
        // "null:%s" instead of failing.
        Preconditions.checkNotNull(traceName, "traceName");
        mTraceLevel = Preconditions.checkNotNull(traceLevel, "traceLevel");
        mIncludeVerboseLogging = includeVerboseLogging;
        mShouldPerformTracing = shouldPerformTracing;
        mIncludeRunnableToStringInTraces = includeRunnableToStringInTraces;
        // The ":%s" placeholder is added only here; beforeExecute then passes the runnable as an
        // extra argument to beginTrace, so both settings must agree.
        mTraceName = mIncludeRunnableToStringInTraces ? traceName + ":%s" : traceName;
        // May be null, in which case both hook callbacks are skipped.
        mExecutorHook = executorHook;
    }

    /**
     * Print some helpful information into the logs for how pooled tasks are queuing up and executing.
     * <p>
     * Logs a warning when more tasks are running or queued than the core pool size, otherwise a dev-level message.
     */
    private void logCountIfVerboseLoggingEnabled(Object task) {
        if (!mIncludeVerboseLogging) {
            return;
        }

        // These counts are read before the task is handed to the pool, so the new task is not yet
        // included in them.
        final int active = getActiveCount();
        final int queued = getQueue().size();
        final long completed = getCompletedTaskCount();
        final long total = getTaskCount();

        // For example, with a core size of 4, three running and two queued gives 5 > 4, so a
        // warning is logged; three running and one queued only logs at dev level.
        if (active + queued > getCorePoolSize()) {
            DLog.warnf(
                    "Scheduling task [%s] for execution on pool %s: %s running, %s queued (%s of %s completed over lifetime)",
                    task.toString(),
                    getThreadFactory().toString(),
                    active,
                    queued,
                    completed,
                    total);
        } else {
            DLog.devf(
                    "Scheduling task [%s] for execution on pool %s: %s running, %s queued (%s of %s completed over lifetime)",
                    task.toString(),
                    getThreadFactory().toString(),
                    active,
                    queued,
                    completed,
                    total);
        }
    }

    @Override
    protected void afterExecute(final Runnable runnable, final Throwable throwable) {
        super.afterExecute(runnable, throwable);

        // Runs after super.afterExecute but before the trace ends, so hook time falls inside the
        // trace.
        if (null != mExecutorHook) {
            mExecutorHook.onAfterExecute(runnable, throwable);
        }

        if (mShouldPerformTracing) {
            Profiler.endTrace(mTraceKeys.get());
        }

        // Kept last so the hook and trace end still run when a captured exception is rethrown
        // here.
        BackgroundExceptionProcessor.handleBackgroundExceptionIfNecessary(runnable);
    }

    @Override
    protected void beforeExecute(final Thread thread, final Runnable runnable) {
        if (mShouldPerformTracing) {
            // one trace key per thread, ended in afterExecute
            if (mIncludeRunnableToStringInTraces) {
                // The runnable is passed so it can fill the ":%s" placeholder added to the trace
                // name in the constructor.
                mTraceKeys.set(Profiler.beginTrace(mTraceLevel, mTraceName, runnable));
            } else {
                mTraceKeys.set(Profiler.beginTrace(mTraceLevel, mTraceName));
            }
        }

        if (null != mExecutorHook) {
            // Called after the trace has begun, so hook work is counted in that task's trace.
            mExecutorHook.onBeforeExecute(runnable);
        }

        super.beforeExecute(thread, runnable);
    }

    @Override
    public void execute(final Runnable command) {
        logCountIfVerboseLoggingEnabled(command);
        super.execute(command);
    }

    @Override
    public Future<?> submit(final Runnable task) {
        logCountIfVerboseLoggingEnabled(task);
        // The returned Future holds any exception from the task; afterExecute inspects it once it
        // is done.
        return super.submit(task);
    }

    @Override
    public <T> Future<T> submit(final Runnable task, final T result) {
        logCountIfVerboseLoggingEnabled(task);
        return super.submit(task, result);
    }

    @Override
    public <T> Future<T> submit(final Callable<T> task) {
        logCountIfVerboseLoggingEnabled(task);
        return super.submit(task);
    }
}
