package com.amazon.avod.threading;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.internal.NamedThreadFactory;
import com.amazon.avod.threading.internal.ProfiledThreadPoolExecutor;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A class to simplify the creation of common {@link java.util.concurrent.ExecutorService}
 * variations.
 *
 * Also adds profiling to the generated thread pools.
 */
public class ExecutorBuilder {
    /**
     * Static and shared by all builders: when true, buildTestFriendly returns a direct executor
     * instead of a thread pool.
     */
    private static boolean sShouldRunSynchronously = false;

    /* Required parameters. */
    private final String mName;

    /* Optional parameters - initialized to default values. */
    private ExecutorHook mExecutorHook;
    private Profiler.TraceLevel mTraceLevel = Profiler.TraceLevel.INFO;
    private WorkerQueueType  mWorkerQueueType = WorkerQueueType.FIFO;
    /**
     * Used for both the core and the maximum size in build(), so the pool is fixed-size unless
     * core threads are allowed to expire.
     */
    private int mThreadPoolSize = 1;
    private boolean mAllowCoreThreadExpiry = false;
    private long mCoreThreadExpiryTime = 0L;
    private TimeUnit mCoreThreadExpiryTimeUnit = TimeUnit.SECONDS;
    private boolean mIsVerboseTaskLoggingEnabled = false;
    private boolean mTraceRunnableNames = false;
    /**
     * Only used when mIncludeQueueCapacity is true; otherwise the queue is created with no
     * explicit capacity.
     */
    private int mQueueCapacity = 0;
    private boolean mIncludeQueueCapacity = false;
    /**
     * By default a submission the executor cannot accept throws RejectedExecutionException.
     */
    private RejectedExecutionHandler mRejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();

    /**
     * Creates a new {@link ExecutorBuilder} with the given name, which is also used for profiling
     * purposes.
     *
     * @param name required name for the resulting thread pool, used for profiling purposes
     */
    private ExecutorBuilder(final String name) {
        mName = checkNotNull(name, "name");
    }

    /**
     * Converts a thread name to the profile trace key format used by {@link Profiler}: quotes are
     * removed, '_' and '-' become ':' and surrounding whitespace is trimmed.
     */
    @Deprecated
    private static String convertThreadNameToProfileTraceKey(final String threadName) {
        // For example "My_Pool-1" becomes "My:Pool:1". The result is passed to the executor as its
        // profile trace key.
        return threadName.replace("\"", "").replace("_", ":").replace("-", ":").trim();
    }

    /**
     * Creates a new {@link ExecutorBuilder} that can be used to configure a
     * {@link java.util.concurrent.ThreadPoolExecutor} (or variation) with supporting infrastructure
     * that makes it debug-friendly and profile-friendly.
     *
     * @param name              For thread identification, System tracing and profiling.
     * @param suffixArguments   Optional String arguments appended to the given {@code name},
     *                          each separated by ':'.
     * @return ExecutorBuilder
     */
    public static ExecutorBuilder newBuilder(final String name, final String ... suffixArguments) {
        checkNotNull(name, "name");

        // A null or empty suffix list keeps the name as given; otherwise each suffix is appended
        // after ':', e.g. "Pool", "a", "b" gives "Pool:a:b".
        if (suffixArguments == null || suffixArguments.length == 0) {
            return new ExecutorBuilder(name);
        }

        final StringBuilder stringBuilder = new StringBuilder(name);
        for (final String suffixArgument : suffixArguments) {
            stringBuilder.append(":").append(suffixArgument);
        }

        return new ExecutorBuilder(stringBuilder.toString());
    }

    /**
     * Creates a new {@link ExecutorBuilder} whose name is taken from the simple name of the
     * object's class (or of the object itself if it is a {@link Class}).
     *
     * @param object            Will automatically extract the class name to use in thread
     *                          identification, System tracing and profiling.
     * @param suffixArguments   Optional String arguments appended to the extracted name,
     *                          each separated by ':'.
     * @return ExecutorBuilder
     */
    public static ExecutorBuilder newBuilderFor(final Object object, final String ... suffixArguments) {
        checkNotNull(object, "object");
        // Passing a Class uses that class's simple name; passing any other object uses the simple
        // name of its runtime class. Anonymous classes have an empty simple name.
        if (object instanceof Class) {
            return newBuilder(((Class) object).getSimpleName(), suffixArguments);
        } else {
            return newBuilder(object.getClass().getSimpleName(), suffixArguments);
        }
    }

    /**
     * Allows cleanly shutting down core threads when they are idle for 60 seconds, the effect of
     * which is the number of running threads will eventually drop below {@link #mThreadPoolSize}
     * if no work is submitted.
     *
     * @return ExecutorBuilder
     *
     * @see ExecutorBuilder#allowCoreThreadExpiry(long, TimeUnit)
     */
    public ExecutorBuilder allowCoreThreadExpiry() {
        return allowCoreThreadExpiry(60, TimeUnit.SECONDS);
    }

    /**
     * Allows cleanly shutting down core threads when they are idle for a specified amount of time,
     * the effect of which is the number of running threads will eventually drop below
     * {@link #mThreadPoolSize} if no work is submitted.
     *
     * @param coreThreadExpiryTime Time that idle core threads are kept alive.
     * @param coreThreadExpiryTimeUnit Time unit used to interpret {@code coreThreadExpiryTime}.
     * @return ExecutorBuilder
     */
    public ExecutorBuilder allowCoreThreadExpiry(final long coreThreadExpiryTime,
                                                 final TimeUnit coreThreadExpiryTimeUnit) {
        // Zero is accepted; with core thread timeout on, idle threads then end as soon as no task
        // is waiting.
        checkArgument(coreThreadExpiryTime >= 0, "time < 0 (%s)",
                coreThreadExpiryTime);
        checkNotNull(coreThreadExpiryTimeUnit, "timeUnit");

        mAllowCoreThreadExpiry = true;
        mCoreThreadExpiryTime = coreThreadExpiryTime;
        mCoreThreadExpiryTimeUnit = coreThreadExpiryTimeUnit;
        return this;
    }

    /**
     * Creates a fully constructed {@link ThreadPoolExecutor}, using whatever configuration had been
     * assembled so far.
     *
     * @return ThreadPoolExecutor
     */
    public ThreadPoolExecutor build() {
        final ThreadFactory threadFactory = NamedThreadFactory.newThreadFactory(mName);
        // For PRIORITY_BASED_FIFO the capacity is only an initial size, because a
        // PriorityBlockingQueue grows without bound.
        final BlockingQueue<Runnable> workerQueue = mIncludeQueueCapacity ? mWorkerQueueType.newQueue(mQueueCapacity) : mWorkerQueueType.newQueue();
        // Core and maximum sizes are equal and the keep-alive time is zero, so nothing above the
        // core size is ever created and a full bounded queue leads to rejection.
        final ProfiledThreadPoolExecutor profiledThreadPoolExecutor =
                new ProfiledThreadPoolExecutor(mThreadPoolSize, mThreadPoolSize, 0L,
                        TimeUnit.MILLISECONDS, workerQueue, threadFactory,
                        mRejectedExecutionHandler, convertThreadNameToProfileTraceKey(mName),
                        mTraceLevel, mIsVerboseTaskLoggingEnabled, Profiler.isIsFileLoggingEnabled(),
                        mTraceRunnableNames, mExecutorHook);

        if (mAllowCoreThreadExpiry) {
            // The keep-alive time must be positive before core threads can time out;
            // ThreadPoolExecutor rejects allowCoreThreadTimeOut(true) with a zero keep-alive, so
            // a zero time is raised to the smallest positive keep-alive, one nanosecond.
            profiledThreadPoolExecutor.setKeepAliveTime(Math.max(1L, mCoreThreadExpiryTimeUnit.toNanos(mCoreThreadExpiryTime)),
                                                        TimeUnit.NANOSECONDS);
            profiledThreadPoolExecutor.allowCoreThreadTimeOut(true);
        }

        return profiledThreadPoolExecutor;
    }

    /**
     * Method that will always return an {@link ExecutorService} that is suitable to be run in a
     * test environment.  In the case an ExecutorService running an actual thread mechanism is
     * required, usually because it is part of the system code under test, use {@link #build} directly.
     *
     * When synchronous execution is enabled, this returns a
     * {@link MoreExecutors#newDirectExecutorService()}, which runs all submitted work on the
     * calling thread; otherwise it returns the result of {@link #build}.
     */
    public ExecutorService buildTestFriendly() {
        if (sShouldRunSynchronously) {
            // A new direct executor is returned on each call, so work runs on the submitting
            // thread in submission order.
            return MoreExecutors.newDirectExecutorService();
        }

        return this.build();
    }

    /**
     * Allows specifying the size of the thread pool backing the {@link ThreadPoolExecutor}.
     *
     * @param threadPoolSize the size of the thread pool to be created
     *
     * @return ExecutorBuilder
     */
    public ExecutorBuilder withFixedThreadPoolSize(final int threadPoolSize) {
        // Zero and negative sizes are rejected because the value becomes both the core and the
        // maximum pool size.
        checkArgument(threadPoolSize > 0, "threadPoolSize <= 0 (%s)",
                threadPoolSize);

        mThreadPoolSize = threadPoolSize;
        return this;
    }

    /**
     * Provide an explicit trace level for the resulting executor.
     */
    public ExecutorBuilder withProfilerTraceLevel(final Profiler.TraceLevel traceLevel) {
        mTraceLevel = checkNotNull(traceLevel, "traceLevel");
        return this;
    }

    /**
     * Adds runnable names to the profiling trace of the resulting executor.
     */
    public ExecutorBuilder withRunnableNameTracing() {
        mTraceRunnableNames = true;
        return this;
    }

    /**
     * Allows controlling {@link BlockingQueue} implementation backing the {@link ThreadPoolExecutor}.
     *
     * @param workerQueueType indicate the type of thread pool to build.
     *
     * @return ExecutorBuilder
     */
    public ExecutorBuilder withWorkerQueueType(final WorkerQueueType workerQueueType) {
        mWorkerQueueType = checkNotNull(workerQueueType, "workerQueueType");
        return this;
    }

    public enum WorkerQueueType {
        FIFO() {
            @Override
            BlockingQueue<Runnable> newQueue() {
                return new LinkedBlockingQueue<Runnable>();
            }

            @Override
            BlockingQueue<Runnable> newQueue(final int capacity) {
                return new LinkedBlockingQueue<Runnable>(capacity);
            }
        },

        /**
         * Tasks submitted to this queue type must be Comparable, because PriorityBlockingQueue
         * orders its elements by natural ordering.
         */
        PRIORITY_BASED_FIFO() {
            @Override
            BlockingQueue<Runnable> newQueue() {
                return new PriorityBlockingQueue<Runnable>();
            }

            @Override
            BlockingQueue<Runnable> newQueue(final int capacity) {
                return new PriorityBlockingQueue<Runnable>(capacity);
            }
        };

        abstract BlockingQueue<Runnable> newQueue();

        abstract BlockingQueue<Runnable> newQueue(final int capacity);
    }
}
