package com.amazon.mp3.concurrent;

import com.amazon.mp3.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Similar to Scheduled Thread Pool Executor. However, prioritized tasks are run on a separate
 * single-thread executor. See {@link #mPreemptExecutor}
 */
public class PrioritizedPSTPExecutor extends PausableScheduledThreadPoolExecutor {
    private static final String TAG = "PrioritizedPSTPExecutor";
    private PausableScheduledThreadPoolExecutor mPreemptExecutor;

    public PrioritizedPSTPExecutor(int corePoolSize) {
        super(corePoolSize);
        // A single thread, so preempt tasks run one at a time in schedule order and are never
        // queued behind regular tasks.
        mPreemptExecutor = new PausableScheduledThreadPoolExecutor(1);
    }

    /**
     * Waits on the preempt executor first, so the total wait can be up to twice the given timeout,
     * and only the main pool's result is returned.
     */
    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        mPreemptExecutor.awaitTermination(timeout, unit);
        return super.awaitTermination(timeout, unit);
    }

    /**
     * Runs a prioritized task after the given delay, also known as preempt.
     *   Preempt tasks run on their own thread, separate from the tasks scheduled through
     * {@code schedule}.
     */
    public void schedulePreempt(Runnable toSchedule, long delay, TimeUnit unit) {
        // Checked here so a null argument fails before anything is logged.
        if (toSchedule == null || unit == null) {
            throw new NullPointerException();
        }
        Log.debug(TAG, "scheduling preempt task to run in %d %s", delay, unit);
        mPreemptExecutor.schedule(toSchedule, delay, unit);
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Preempt tasks still waiting are cancelled but are not included in the returned list.
        mPreemptExecutor.shutdownNow();
        return super.shutdownNow();
     }
}
