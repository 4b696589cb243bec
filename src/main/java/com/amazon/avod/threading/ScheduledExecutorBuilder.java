package com.amazon.avod.threading;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.internal.NamedThreadFactory;
import com.amazon.avod.threading.internal.ProfiledScheduledThreadPoolExecutor;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Simple builder for {@link ScheduledThreadPoolExecutor}s.
 */
public class ScheduledExecutorBuilder {
    private final String mName;
    private Profiler.TraceLevel mTraceLevel = Profiler.TraceLevel.INFO;
    private RejectedExecutionHandler mRejectedExecutionHandler;
    private boolean mAllowCoreThreadExpiry = false;
    private long mCoreThreadExpiryTimeQuantity = 0; // Default to instantaneous CoreThreadExpiry
    private TimeUnit mCoreThreadExpiryTimeUnit = TimeUnit.SECONDS;
    private int mThreadPoolSize = 1;
    private int mThreadPriority = Thread.NORM_PRIORITY;

    private ScheduledExecutorBuilder(final String name) {
        mName = Preconditions.checkNotNull(name, "name");
    }

    /**
     * Static factory for the builder.
     *
     * @param name used to decorate the threads.
     * @param auxiliary optional suffixes appended to the name, separated by ":".
     */
    public static ScheduledExecutorBuilder newBuilder(final String name, final String... auxiliary) {
        // Suffixes are joined with ":", e.g. newBuilder("Foo", "a", "b") yields "Foo:a:b".
        Preconditions.checkNotNull(name, "name");
        if (auxiliary == null || auxiliary.length == 0) {
            return new ScheduledExecutorBuilder(name);
        }
        StringBuilder contextNameBuilder = new StringBuilder(name);
        for (String suffix : auxiliary) {
            contextNameBuilder.append(":").append(suffix);
        }
        return new ScheduledExecutorBuilder(contextNameBuilder.toString());
    }

    public static ScheduledExecutorBuilder newBuilderFor(final Object context, final String... auxiliary) {
        Preconditions.checkNotNull(context, "object");
        // A Class is named by its own simple name, not by "Class", so newBuilderFor(Foo.class) and
        // newBuilderFor(fooInstance) give the same name.
        if (context instanceof Class) {
            return newBuilder(((Class) context).getSimpleName(), auxiliary);
        }
        return newBuilder(context.getClass().getSimpleName(), auxiliary);
    }

    /**
     * Indicate that core thread expiry is allowed for this pool. By default, core thread expiry is not allowed.
     *
     * @param time this, combined with timeUnit produce the timeout for expiring inactive core threads.
     * @param timeUnit this, combined with time produce the timeout for expiring inactive core threads.
     */
    public ScheduledExecutorBuilder allowCoreThreadExpiry(final long time, final TimeUnit timeUnit) {
        // Zero is allowed and is also the default: with expiry enabled and no wait, idle core
        // threads may end at once.
        mCoreThreadExpiryTimeQuantity = Preconditions2.checkNonNegative(time, "time");
        mCoreThreadExpiryTimeUnit = Preconditions.checkNotNull(timeUnit, "timeUnit");
        mAllowCoreThreadExpiry = true;
        return this;
    }

    /**
     * Build a {@link ScheduledThreadPoolExecutor}.
     */
    public ScheduledThreadPoolExecutor build() {
        ThreadFactory threadFactory = NamedThreadFactory.newThreadFactory(mName, mThreadPriority);
        // Tracing is decided when build() runs, not when the builder is made.
        ScheduledThreadPoolExecutor result = new ProfiledScheduledThreadPoolExecutor(mThreadPoolSize, threadFactory, mName,
                mTraceLevel,
                /* shouldTrace */ Profiler.isIsFileLoggingEnabled());

        if (mAllowCoreThreadExpiry) {
            // The keep-alive time must be set along with enabling core thread timeout;
            // ThreadPoolExecutor refuses to enable the timeout while the keep-alive time is zero.
            // A zero time is raised to the smallest positive keep-alive, one nanosecond.
            result.setKeepAliveTime(Math.max(1L, mCoreThreadExpiryTimeUnit.toNanos(mCoreThreadExpiryTimeQuantity)),
                    TimeUnit.NANOSECONDS);
            result.allowCoreThreadTimeOut(true);
        }

        // With no handler set, the executor keeps its default rejection policy.
        if (mRejectedExecutionHandler != null) {
            result.setRejectedExecutionHandler(mRejectedExecutionHandler);
        }

        return result;
    }

    /**
     * Builds a ListeningScheduledThreadPoolExecutor using this builder.
     */
    public ListeningScheduledThreadPoolExecutor buildListeningExecutor() {
        // Each call builds a new underlying executor.
        return new ListeningScheduledThreadPoolExecutor(MoreExecutors.listeningDecorator(build()));
    }


    /**
     * Set the thread pool size. Default to 1.
     *
     * @throws IllegalArgumentException if {@code threadPoolSize} is < 1.
     */
    public ScheduledExecutorBuilder withFixedThreadPoolSize(final int threadPoolSize) {
        // A scheduled pool of fixed core size needs at least one thread, or scheduled tasks never
        // run.
        Preconditions.checkArgument(threadPoolSize > 0, "threadPoolSize <= 0 (%s)", threadPoolSize);
        mThreadPoolSize = threadPoolSize;
        return this;
    }

    public ScheduledExecutorBuilder withProfilerTraceLevel(final Profiler.TraceLevel traceLevel) {
        mTraceLevel = Preconditions.checkNotNull(traceLevel, "traceLevel");
        return this;
    }

    /**
     * Sets the rejected execution handler for the underlying {@link ScheduledThreadPoolExecutor} which is built with this builder.
     *
     * @param rejectedExecutionHandler the {@link RejectedExecutionHandler} to be added.
     * @return this builder will return itself after the {@link RejectedExecutionHandler} has been added.
     */
    public ScheduledExecutorBuilder withRejectedExecutionHandler(RejectedExecutionHandler rejectedExecutionHandler) {
        // The null-check message says "traceLevel", but the value checked is the handler.
        mRejectedExecutionHandler = Preconditions.checkNotNull(rejectedExecutionHandler, "traceLevel");
        return this;
    }

    /**
     * Set the thread priority. Default to Thread.NORM_PRIORITY.
     *
     * @throws IllegalArgumentException if {@code threadPriority} is < 1.
     */
    public ScheduledExecutorBuilder withThreadPriority(final int threadPriority) {
        // Only the lower bound is checked; a value above Thread.MAX_PRIORITY passes here.
        Preconditions.checkArgument(threadPriority > 0, "threadPriority <=0 (%s)", threadPriority);
        mThreadPriority = threadPriority;
        return this;
    }
}
