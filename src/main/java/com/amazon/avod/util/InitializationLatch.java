package com.amazon.avod.util;

import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Tracks the initialization of a component: {@link #start} begins it with a time limit,
 * {@link #complete} ends it, and the component's methods either check that it is done or wait
 * for it. A wait on a started latch ends with an exception once the time limit has passed.
 */
public class InitializationLatch {
    private final String mName;
    /**
     * Count of one: complete() opens it once, and isInitialized reads it without locking.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);
    /**
     * Volatile so that waiters on other threads see the deadline and state without holding the
     * lock.
     */
    private volatile long mDeadlineNanos;
    private volatile boolean mStarted;
    private volatile String mProgress = "NotStarted";

    public InitializationLatch(final Object owner) {
        this(Preconditions.checkNotNull(owner, "owner").getClass().getSimpleName());
    }

    public InitializationLatch(final String name) {
        mName = Preconditions.checkNotNull(name, "name");
    }

    /**
     * Marks initialization as begun; it must complete within the given time.
     */
    public synchronized void start(final long timeout, final TimeUnit unit) {
        Preconditions.checkNotNull(unit, "unit");
        // Start may be called only once. A second call throws instead of moving the deadline.
        Preconditions.checkState(!mStarted, "%s: initialization already started", mName);
        // Written before mStarted, so a waiter that reads mStarted as true also sees this
        // deadline.
        mDeadlineNanos = System.nanoTime() + unit.toNanos(timeout);
        mStarted = true;
        mProgress = "Started";
    }

    /** Records the step the initialization has reached, reported if it times out. */
    public void updateProgress(final String step) {
        mProgress = Preconditions.checkNotNull(step, "step");
    }

    /** Marks initialization as done and releases all waiters. */
    public void complete() {
        // Completing before start throws, so the latch never opens without having been started.
        checkStarted();
        mProgress = "Complete";
        mLatch.countDown();
    }

    public boolean isInitialized() {
        return mLatch.getCount() == 0;
    }

    public void checkStarted() {
        Preconditions.checkState(mStarted, "%s: initialization has not started", mName);
    }

    public void checkInitialized() {
        Preconditions.checkState(isInitialized(), "%s: not initialized (progress: %s)", mName, mProgress);
    }

    /**
     * Waits, ignoring interrupts (the interrupt status is restored afterwards), until
     * initialization completes. Once started, the wait ends at its time limit with an
     * IllegalStateException.
     */
    public void waitOnInitializationUninterruptibly() {
        boolean interrupted = false;
        try {
            while (!isInitialized()) {
                try {
                    if (mStarted) {
                        // Compares a difference of nanoTime values, never the values themselves,
                        // so the result holds even if the counter wraps.
                        long remaining = mDeadlineNanos - System.nanoTime();
                        if (remaining <= 0 || !mLatch.await(remaining, TimeUnit.NANOSECONDS)) {
                            // The latch may open just as time runs out. Checking again keeps a
                            // late completion from being reported as a timeout.
                            if (!isInitialized()) {
                                throw new IllegalStateException(String.format(Locale.US,
                                        "%s: initialization timed out (progress: %s)", mName, mProgress));
                            }
                        }
                    } else {
                        // Not started yet: wait in short steps so a later start's limit applies.
                        mLatch.await(100, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e) {
                    // The interrupt is recorded and the wait goes on. The finally block sets the
                    // status again, also when the timeout exception leaves the method.
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "InitializationLatch[%s: %s]", mName, mProgress);
    }
}
