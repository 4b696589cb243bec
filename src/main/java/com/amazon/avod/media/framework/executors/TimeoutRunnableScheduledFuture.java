package com.amazon.avod.media.framework.executors;

import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Objects;
import com.google.common.base.Stopwatch;

import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Wraps a scheduled task so a watchdog can cancel it once it has run longer than its TimeoutTask
 * allows, and reports that cancellation as a timeout.
 */
class TimeoutRunnableScheduledFuture<T> implements RunnableScheduledFuture<T> {
    
    /**
     * The {@link TimeoutTask} that supplies the timeout for this task and is notified when it is
     * canceled or has run.
     */
    private final TimeoutTask mTimeoutTask;

    /**
     * The actual {@link RunnableScheduledFuture} associated with this {@link TimeoutRunnableScheduledFuture}.
     */
    private final RunnableScheduledFuture<T> mDecoratedTask;

    /**
     * Stores the timeout (in msec) for this task after it times out. -1 = no timeout.
     */
    private final AtomicLong mTimeoutMillis = new AtomicLong(-1);

    /**
     * The timekeeper for this task.
     */
    private final Stopwatch mStopwatch = Stopwatch.createUnstarted(Tickers.androidTicker());
    
    /**
     * Constructs a new {@link TimeoutRunnableScheduledFuture}.
     */
    public TimeoutRunnableScheduledFuture(final TimeoutTask task, final RunnableScheduledFuture<T> decoratedTask) {
        mTimeoutTask = task;
        mDecoratedTask = decoratedTask;
    }

    /**
     * A value other than -1 means checkTimeout cancelled the task, so the failure is reported as
     * an ExecutionException wrapping a TimeoutException.
     */
    private void throwIfTimedOut() throws ExecutionException {
        final long timeout = mTimeoutMillis.get();
        if (timeout != -1) {
            DLog.warnf("Request timed out after %s ms", timeout);
            throw new ExecutionException(new TimeoutException(String.format(Locale.US,
                "Timed out after %s ms", timeout)));
        }
    }

    /**
     * Decorates the {@link #cancel(boolean)} call to cancel the task and notify {@link #mTimeoutTask} that the task has been
     * canceled.
     */
    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        // The TimeoutTask is notified even when the decorated task was already done and cancel
        // returns false.
        boolean result = mDecoratedTask.cancel(mayInterruptIfRunning);

        mTimeoutTask.onCancel();

        return result;
    }

    /**
     * Checks the running duration of this task against any timeouts specified in the original
     * {@link TimeoutTask}. If the running duration is greater, then this task will be canceled.
     * 
     * @return The remaining time in msec before the task times out, or 0 if it has timed out.
     */
    public long checkTimeout() {
        // The stopwatch lock keeps the elapsed read from racing with start and stop in run.
        synchronized (mStopwatch) {
            return checkTimeout(mStopwatch.elapsed(TimeUnit.MILLISECONDS));
        }
    }

    /**
     * @see #checkTimeout()
     */
    long checkTimeout(final long elapsed) {
        // With a 5000 ms timeout and 5200 ms elapsed, this gives -200, which is reported as 0 and
        // triggers cancellation.
        long timeout = TimeUnit.NANOSECONDS.toMillis(mTimeoutTask.getTimeoutInNanos()) - elapsed;
        // The compare-and-set from -1 makes only the first expired check record the elapsed time
        // and cancel; later checks leave it unchanged.
        if (timeout <= 0 && mTimeoutMillis.compareAndSet(-1, elapsed)) {
            this.cancel(true);
        }

        return Math.max(timeout, 0);
    }

    @Override
    public int compareTo(final Delayed other) {
        return mDecoratedTask.compareTo(other);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || !(obj instanceof Delayed)) {
            return false;
        }

        Delayed other = (Delayed) obj;

        return mDecoratedTask.equals(other);
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return mDecoratedTask.get();
        } catch (CancellationException | InterruptedException e) {
            // A cancellation or interrupt caused by a timeout is rethrown as a timeout; any other
            // cancellation or interrupt passes through unchanged.
            throwIfTimedOut();
            throw e;
        }
    }

    @Override
    public T get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        try {
            return mDecoratedTask.get(timeout, unit);
        } catch (CancellationException | InterruptedException e) {
            throwIfTimedOut();
            throw e;
        }
    }

    @Override
    public long getDelay(final TimeUnit unit) {
        return mDecoratedTask.getDelay(unit);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mDecoratedTask);
    }

    public void invokePostRun() {
        mTimeoutTask.postRun();
    }

    @Override
    public boolean isCancelled() {
        return mDecoratedTask.isCancelled();
    }

    @Override
    public boolean isDone() {
        return mDecoratedTask.isDone();
    }

    @Override
    public boolean isPeriodic() {
        return mDecoratedTask.isPeriodic();
    }

    @Override
    public void run() {
        // Timing covers only the decorated run, not time spent waiting in the queue.
        synchronized (mStopwatch) {
            mStopwatch.start();
        }

        mDecoratedTask.run();

        synchronized (mStopwatch) {
            mStopwatch.stop();
        }
    }
}
