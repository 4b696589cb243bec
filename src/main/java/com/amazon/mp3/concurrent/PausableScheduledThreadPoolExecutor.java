package com.amazon.mp3.concurrent;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Subclass of ScheduledThreadPoolExecutor whose task threads wait while the executor is paused
 * before running a task.
 *   Upon instantiation, the executor is in the unpaused state.
 */

public class PausableScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    /**
     * Read and written only while holding mPauseLock, which beforeExecute relies on.
     */
    private boolean mIsPaused;
    private ReentrantLock mPauseLock  = new ReentrantLock();
    private Condition mUnpaused  = mPauseLock.newCondition();

    public PausableScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
    }

    /**
     * Wait for the task thread to become unpaused before executing any tasks
     */
    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        mPauseLock.lock();
        try {
            // A loop rather than a single if, because await can return spuriously or after another
            // thread pauses again before this one reacquires the lock.
            while (mIsPaused) {
                mUnpaused.await();
            }
        } catch (InterruptedException ie) {
            // Restores the interrupt status that await cleared, so the task and the pool can still
            // see it; the task then runs without waiting out the pause.
            thread.interrupt();
        } finally {
            mPauseLock.unlock();
        }
        super.beforeExecute(thread, runnable);
    }
}
