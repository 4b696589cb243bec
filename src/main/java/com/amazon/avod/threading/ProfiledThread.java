package com.amazon.avod.threading;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.google.common.base.Preconditions;

/**
 * This {@code Thread} subclass automatically turns on tracing via the {@link Profiler}. It also makes it easy to start an anonymous {@link Runnable}
 * on a new thread with tracing using a single static helper method.
 */
public class ProfiledThread extends Thread {
    private final boolean mShouldPerformTracing;

    private final Profiler.TraceLevel mTraceLevel;

    /**
     * Default constructor. The profiled information is logged by default at {@link com.amazon.avod.perf.Profiler.TraceLevel#INFO}.
     */
    public ProfiledThread(final Runnable task, final String name) {
        this(task, name, Profiler.TraceLevel.INFO);
    }

    /**
     * Default constructor with custom trace level.
     */
    public ProfiledThread(final Runnable task, final String name, final Profiler.TraceLevel traceLevel) {
        // Tracing is fixed at construction from the file-logging setting.
        this(task, name, traceLevel, Profiler.isIsFileLoggingEnabled());
    }

    /**
     * Gives direct control over whether tracing will happen.
     * The {@code public} constructors decide this from whether file logging is enabled.
     *
     * @param shouldPerformTracing If set to false, then no profiling will happen.
     */
    ProfiledThread(final Runnable task, final String name, final Profiler.TraceLevel traceLevel, final boolean shouldPerformTracing) {
        super(task, name);
        // Only the level is null-checked here; a null task is left to Thread.
        mTraceLevel = Preconditions.checkNotNull(traceLevel);
        mShouldPerformTracing = shouldPerformTracing;
    }

    /**
     * The trace spans all of super.run(), so it covers the whole task given to the constructor.
     */
    private void runWithTracing() {
        // grab the name when we start to run since it could have been changed
        final TraceKey traceKey = Profiler.beginTrace(mTraceLevel, getName());
        try {
            super.run();
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    /**
     * Starts a new {@link ProfiledThread} with the given task and name for convenience.
     */
    public static void startFor(final Runnable task, final String name) {
        // Checked here so a null task or name fails in the caller rather than inside the new
        // thread.
        Preconditions.checkNotNull(task, "runnable");
        Preconditions.checkNotNull(name, "label");

        new ProfiledThread(task, name).start();
    }

    /**
     * Final so that a subclass can't skip the tracing wrapper.
     */
    @Override
    public final void run() {
        if (mShouldPerformTracing) {
            runWithTracing();
        } else {
            super.run();
        }
    }
}
