package com.amazon.avod.threading;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Wraps a task and, when tracing is enabled, profiles its execution with the {@link Profiler}.
 */
public final class ProfiledRunnable implements Runnable {
    private final boolean mShouldPerformTracing;
    private final Runnable mRunnable;
    private final Profiler.TraceLevel mTraceLevel;

    /**
     * Format used for the trace name and for {@link #toString()}.
     */
    private final String mTraceFormat;

    /**
     * Objects filled into {@link #mTraceFormat}.
     */
    private final Object[] mTraceObjs;

    /**
     * Trace the execution of {@code runnable}.
     *
     * @param runnable Runnable whose method to profile.
     * @param traceLevel The trace level of this runnable.
     * @param traceFormat A format string used for tracing the runnable, used to log the intent of the task.
     *                    e.g. {@code %s:name1:name2:name3}
     * @param traceObjs The objects to fill into the format.
     */
    public ProfiledRunnable(final Runnable runnable, final Profiler.TraceLevel traceLevel, final String traceFormat, final Object... traceObjs) {
        // Tracing is decided once, at construction, from whether file logging is on; later changes
        // to that setting don't affect this instance.
        this(Profiler.isIsFileLoggingEnabled(), runnable, traceLevel, traceFormat, traceObjs);
    }

    /**
     * Gives direct control over whether tracing will happen.
     * The {@code public} constructor decides this from whether file logging is enabled.
     *
     * @param shouldPerformTracing If set to false, then no profiling will happen.
     */
    ProfiledRunnable(final boolean shouldPerformTracing,
                     final Runnable runnable,
                     final Profiler.TraceLevel traceLevel,
                     final String traceFormat,
                     final Object... traceObjs) {
        mShouldPerformTracing = shouldPerformTracing;
        mRunnable = Preconditions.checkNotNull(runnable, "runnable");
        mTraceLevel = Preconditions.checkNotNull(traceLevel, "traceLevel");
        // A null format becomes "", so tracing and toString never receive a null format.
        mTraceFormat = MoreObjects.firstNonNull(traceFormat, "");
        mTraceObjs = traceObjs;
    }

    /**
     * Opens a trace around the wrapped task; the finally block ends it even when the task throws,
     * so no trace is left open.
     */
    private void runWithTracing() {
        final TraceKey traceKey;
        // With no fill objects, the format goes to the profiler alone rather than with an empty
        // array.
        if (mTraceObjs == null || mTraceObjs.length == 0) {
            traceKey = Profiler.beginTrace(mTraceLevel, mTraceFormat);
        } else {
            traceKey = Profiler.beginTrace(mTraceLevel, mTraceFormat, mTraceObjs);
        }
        try {
            mRunnable.run();
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    @Override
    public void run() {
        // With tracing off, the task runs directly with no profiler calls.
        if (mShouldPerformTracing) {
            runWithTracing();
        } else {
            mRunnable.run();
        }
    }

    @Override
    public String toString() {
        // toString formats the trace text on every call, whether or not tracing is on; a format
        // that doesn't fit its objects throws here.
        return MoreObjects.toStringHelper(this)
                .add("runnable", mRunnable)
                .add("trace", String.format(Locale.US, mTraceFormat, mTraceObjs))
                .toString();
    }
}
