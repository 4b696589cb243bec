package com.amazon.avod.media.framework.util;

import android.os.CountDownTimer;

import com.amazon.avod.threading.Tickers;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

/**
 * Wrap the CountDownTimer to provide pause/resume functionality.
 *
 * Note: We use enum to represent the state rather than boolean because of the restriction that
 * set(..) should only be called when it is not running. Using enum allows us to tell the 3 different
 * states apart.
 *
 */
public class PausableCountDownTimer {

    boolean mUseManualTrigger = false;
    private long mDuration;
    private CountDownTimer mTimer;
    private TimerState mState = TimerState.UNINITIALIZED;
    private final Stopwatch mStopwatch = Stopwatch.createUnstarted(Tickers.androidTicker());
    private final Object mLock = new Object();
    private Runnable mLatestTask;

    /**
     * Cancel the current timer. If it is running, then this will cancel it. Regardless of whether
     * the timer is running or paused, the timer returns to the uninitialized state.
     */
    public void cancel() {
        synchronized (mLock) {
            if (mState == TimerState.RUNNING) {
                mTimer.cancel();
            }
            mLatestTask = null;
            mState = TimerState.UNINITIALIZED;
        }
    }

    /**
     * @return The time remaining in the timer in milliseconds.
     */
    public long getRemainingTime() {
        synchronized (mLock) {
            long result = 0;
            switch (mState) {
                case RUNNING:
                    result = mDuration - mStopwatch.elapsed(TimeUnit.MILLISECONDS);
                    break;
                case PAUSED:
                    result = mDuration;
                    break;
                default:
                    break;
            }

            return result > 0 ? result : 0;
        }
    }

    /**
     * Pause the current timer.
     */
    public void pause() {
        synchronized (mLock) {
            if (mState != TimerState.RUNNING) {
                return;
            }

            mStopwatch.stop();
            mTimer.cancel();
            // Runs while the state is still RUNNING, so it reads the elapsed time from the stopped
            // stopwatch. The remaining time becomes the duration for the next start.
            mDuration = getRemainingTime();
            mState = TimerState.PAUSED;
        }
    }

    /**
     * Set the CountdownTimer duration. Requires timer not to be running.
     * @param duration The new duration to set.
     */
    public void set(long duration) {
        synchronized (mLock) {
            Preconditions.checkArgument(duration > 0);
            // Any running timer is cancelled first, so set() can also be called while running.
            cancel();
            mDuration = duration;
            //Note that setting the value here will bring it on par with the paused state.
            mState = TimerState.PAUSED;
        }
    }

    /**
     * Start the timer and pass in the task that should be executed when the timer is done.
     * This is because we need to retain the reference to the runnable.
     * @param threadTask The task to run after the coundown.
     */
    public void start(final Runnable threadTask) {
        synchronized (mLock) {
            Preconditions.checkNotNull(threadTask);

            // Start only works from PAUSED, reached through set() or pause(). Calls in other
            // states are silently ignored.
            if (mState != TimerState.PAUSED) {
                return;
            }

            mStopwatch.reset();
            mState = TimerState.RUNNING;
            mLatestTask = threadTask;
            // The tick interval equals the duration, so only onFinish is meaningful. A new
            // CountDownTimer is built on every start because a paused timer resumes from the
            // remaining mDuration.
            mTimer = new CountDownTimer(mDuration, mDuration) {
                @Override
                public void onFinish() {
                    // Resetting state to UNINITIALIZED before running the task lets the task call
                    // set() and start() again.
                    PausableCountDownTimer.this.cancel();
                    threadTask.run();
                }

                @Override
                public void onTick(final long millisUntilFinished) {}
            };

            mStopwatch.start();

            // When mUseManualTrigger is set, the state and stopwatch are running but nothing fires
            // onFinish, so something else must drive the timer.
            if (!mUseManualTrigger) {
                mTimer.start();
            }
        }
    }

    private enum TimerState {
        UNINITIALIZED,
        RUNNING,
        PAUSED
    }
}
