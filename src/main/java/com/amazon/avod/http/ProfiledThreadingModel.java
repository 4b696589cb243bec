/*
 * Supplies bolthttp with four fixed-size thread pools keyed by executor type, all built in the
 * constructor and returned as-is by getExecutor. Every pool is named under Http, uses a
 * priority-based FIFO queue, traces at CRITICAL level and lets core threads expire when idle.
 * OVERLORD has one thread and no runnable name tracing, NETWORK has four threads, and CPU and DISK
 * have two each.
 */
package com.amazon.avod.http;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.bolthttp.ThreadingModel;

import java.util.EnumMap;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.Nonnull;

/**
 * Threading model that has profiling and a default executor configuration for HTTP requests.
 *
 * @see com.amazon.avod.threading.ExecutorBuilder
 */
public class ProfiledThreadingModel implements ThreadingModel {
    /**
     * EnumMap keyed by ExecutorType, filled once in the constructor and only read afterwards.
     */
    private final EnumMap<ExecutorType, ThreadPoolExecutor> mExecutors = new EnumMap<>(ExecutorType.class);

    /**
     * Constructs a new instance of {@link ProfiledThreadingModel} with default Executor configurations.
     */
    public ProfiledThreadingModel() {
        // A single thread means tasks on this pool run one at a time in queue order.
        mExecutors.put(ExecutorType.OVERLORD, ExecutorBuilder
                .newBuilder(
                        "Http",
                        "Overlord")
                .withFixedThreadPoolSize(1)
                .withWorkerQueueType(ExecutorBuilder.WorkerQueueType.PRIORITY_BASED_FIFO)
                .withProfilerTraceLevel(Profiler.TraceLevel.CRITICAL)
                .allowCoreThreadExpiry()
                .build());

        // The widest pool, sized at four threads for concurrent network work.
        mExecutors.put(ExecutorType.NETWORK, ExecutorBuilder
                .newBuilder(
                        "Http",
                        "Network")
                .withFixedThreadPoolSize(4)
                .withWorkerQueueType(ExecutorBuilder.WorkerQueueType.PRIORITY_BASED_FIFO)
                .withProfilerTraceLevel(Profiler.TraceLevel.CRITICAL)
                .withRunnableNameTracing()
                .allowCoreThreadExpiry()
                .build());

        mExecutors.put(ExecutorType.CPU, ExecutorBuilder
                .newBuilder(
                        "Http",
                        "CPU")
                .withFixedThreadPoolSize(2)
                .withWorkerQueueType(ExecutorBuilder.WorkerQueueType.PRIORITY_BASED_FIFO)
                .withProfilerTraceLevel(Profiler.TraceLevel.CRITICAL)
                .withRunnableNameTracing()
                .allowCoreThreadExpiry()
                .build());

        mExecutors.put(ExecutorType.DISK, ExecutorBuilder
                .newBuilder(
                        "Http",
                        "Disk")
                .withFixedThreadPoolSize(2)
                .withWorkerQueueType(ExecutorBuilder.WorkerQueueType.PRIORITY_BASED_FIFO)
                .withProfilerTraceLevel(Profiler.TraceLevel.CRITICAL)
                .withRunnableNameTracing()
                .allowCoreThreadExpiry()
                .build());
    }

    @Nonnull
    @Override
    public ThreadPoolExecutor getExecutor(@Nonnull final ExecutorType executorType) {
        // Returns the instance created in the constructor, so every call for a type shares one
        // pool.
        return mExecutors.get(executorType);
    }
}
