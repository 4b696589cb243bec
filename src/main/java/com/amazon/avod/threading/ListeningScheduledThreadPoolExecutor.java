package com.amazon.avod.threading;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableScheduledFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Wraps a ListeningScheduledExecutorService and keeps a reference to every scheduled Future
 * in a weak-reference set.
 */
public class ListeningScheduledThreadPoolExecutor {
    /**
     * Weakly-referenced futures that were scheduled through {@link #schedule(Runnable, long, TimeUnit)}.
     */
    final Set<ListenableFuture<?>> mScheduledTasksInFlight;
    private final ListeningScheduledExecutorService mThreadPool;

    ListeningScheduledThreadPoolExecutor(final ListeningScheduledExecutorService threadPool) {
        // Futures are held only weakly, so tracking them does not keep finished tasks from being
        // garbage collected.
        mScheduledTasksInFlight = WeakReferenceSet.build();
        mThreadPool = threadPool;
    }
    /**
     * This method is a direct proxy to {@link ListeningScheduledExecutorService#schedule(Runnable, long, java.util.concurrent.TimeUnit)},
     * however it also keeps the returned {@link java.util.concurrent.Future} in {@link #mScheduledTasksInFlight}
     */
    public ListenableScheduledFuture<?> schedule(final Runnable runnable, final long times, final TimeUnit unit) {
        final ListenableScheduledFuture<?> listenableFuture = mThreadPool.schedule(runnable, times, unit);
        // The future is added after scheduling, so a very short delay may let the task run before
        // it is tracked.
        mScheduledTasksInFlight.add(listenableFuture);
        return listenableFuture;
    }
}
