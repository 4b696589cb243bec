/*
 * A ScheduledThreadPoolExecutor that can wrap each task run in a Profiler trace and, after every
 * run, rethrows on the worker thread any RuntimeException or Error the task's future captured.
 * beforeExecute opens the trace and keeps its key in a thread-local, and afterExecute on the same
 * worker thread reads that key to end it, so the two calls pair up per task.
 */
package com.amazon.avod.threading.internal;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.google.common.base.Preconditions;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class ProfiledScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    private final String mTraceName;

    private final Profiler.TraceLevel mTraceLevel;

    private final boolean mShouldPerformTracing;

    /**
     * Thread-local because several workers run tasks at once and each must end only the trace it
     * began.
     */
    private final ThreadLocal<TraceKey> mTraceKeys = new ThreadLocal<TraceKey>();

    public ProfiledScheduledThreadPoolExecutor(final int corePoolSize,
                                               final ThreadFactory threadFactory,
                                               final String traceName,
                                               final Profiler.TraceLevel traceLevel,
                                               final boolean shouldPerformTracing) {
        super(corePoolSize, threadFactory);
        mTraceName = Preconditions.checkNotNull(traceName, "traceName");
        mTraceLevel = Preconditions.checkNotNull(traceLevel, "traceLevel");
        mShouldPerformTracing = shouldPerformTracing;
    }

    @Override
    protected void afterExecute(final Runnable runnable, final Throwable throwable) {
        super.afterExecute(runnable, throwable);

        if (mShouldPerformTracing) {
            Profiler.endTrace(mTraceKeys.get());
        }

        // Scheduled tasks run as futures, which hold any exception; this surfaces it. Running it
        // last means the trace is already ended if it throws.
        BackgroundExceptionProcessor.handleBackgroundExceptionIfNecessary(runnable);
    }

    @Override
    protected void beforeExecute(final Thread thread, final Runnable runnable) {
        if (mShouldPerformTracing) {
            // one trace key per thread, ended in afterExecute
            mTraceKeys.set(Profiler.beginTrace(mTraceLevel, mTraceName));
        }

        super.beforeExecute(thread, runnable);
    }
}
