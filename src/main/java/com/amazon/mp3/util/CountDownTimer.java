package com.amazon.mp3.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * A pausable countdown driven by a handler on the creating thread's looper. Timings use
 * elapsedRealtime, so clock changes do not affect them.
 */
public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeInFuture;
    private boolean mCancelled = false;
    private boolean mPaused = false;
    private long pauseTime;

    /**
     * @param millisInFuture
     *            The number of millis in the future from the call to
     *            {@link #start()} until the countdown is done and
     *            {@link #onFinish()} is called.
     * @param countDownInterval
     *            The interval along the way to receive
     *            {@link #onTick(long)} callbacks.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        if (!mCancelled) {
            mHandler.removeMessages(MSG);
            mCancelled = true;
        }
    }

    /**
     * Callback fired on regular interval.
     * 
     * @param millisUntilFinished
     *            The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Pause the countdown.
     */
    public synchronized void pause() {
        if (!mPaused) {
            mHandler.removeMessages(MSG);
            // The remaining time is stored so resume can rebuild the end time. For example 10000
            // ms left at pause, resumed 3 s later, still finishes 10000 ms after resume.
            pauseTime = stopTimeInFuture - SystemClock.elapsedRealtime();
            mPaused = true;
        }
    }

    /**
     * Resume the countdown.
     */
    public synchronized void resume() {
        // Resume does nothing once the timer is cancelled; start() begins it again.
        if (mPaused && !mCancelled) {
            stopTimeInFuture = pauseTime + SystemClock.elapsedRealtime();
            mPaused = false;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * Start the countdown.
     */
    public final synchronized CountDownTimer start() {
        // A non-positive duration finishes at once, synchronously, without starting the handler.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        if (!mCancelled) {
            mHandler.removeMessages(MSG);
        }
        // State is reset after pending messages are dropped so no stale tick runs on the new end
        // time.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        mCancelled = false;
        mPaused = false;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    private static final int MSG = 1;

    // handles counting down
    private Handler mHandler = new CountDownTimerHandler(this);
    private static class CountDownTimerHandler extends Handler {
        /**
         * The handler holds only a weak reference, so a queued message does not keep a discarded
         * timer alive; if it is collected, ticks just stop.
         */
        private final WeakReference<CountDownTimer> countDownTimerWeakReference;

        public CountDownTimerHandler(CountDownTimer countDownTimer) {
            super();
            countDownTimerWeakReference = new WeakReference<CountDownTimer>(countDownTimer);
        }

        @Override
        public void handleMessage(Message msg) {
            CountDownTimer countDownTimer = countDownTimerWeakReference.get();
            if (countDownTimer != null) {
                synchronized (countDownTimer) {
                    // A message that arrives while paused is ignored; resume posts a fresh one.
                    if (!countDownTimer.mPaused) {
                        final long millisLeft = countDownTimer.stopTimeInFuture - SystemClock.elapsedRealtime();

                        if (millisLeft <= 0) {
                            countDownTimer.onFinish();
                        } else if (millisLeft < countDownTimer.countDownInterval) {
                            // no tick, just delay until done
                            sendMessageDelayed(obtainMessage(MSG), millisLeft);
                        } else {
                            long lastTickStart = SystemClock.elapsedRealtime();
                            countDownTimer.onTick(millisLeft);

                            // take into account user's onTick taking time to execute
                            long delay = lastTickStart + countDownTimer.countDownInterval - SystemClock.elapsedRealtime(); 

                            // special case: user's onTick took more than countDownInterval to complete, skip to next interval
                            while (delay < 0) delay += countDownTimer.countDownInterval;

                            // onTick may cancel the timer; checking here stops the next tick from
                            // being queued.
                            if (!countDownTimer.mCancelled) {
                                sendMessageDelayed(obtainMessage(MSG), delay);
                            }
                        }
                    }
                }
            }
        }
    };

}
