package com.amazon.music.skyfire.ui.managers;

import android.os.CountDownTimer;

/**
 * An abstract class that manages underlying CountDownTimer.
 * Subclasses must implement onTicked and onFinished
 */
public abstract class CountDownTimerManager {

    /**
     * Tracks only what this class has started or stopped; it becomes false on stop() or when
     * onFinish fires, not when the process pauses.
     */
    private boolean isRunning = false;

    private long msLeftUntilFinished;
    private long tickIntervalMs;
    private CountDownTimer timer;

    /**
     * Subclasses must implement onTicked. Runs on every tick.
     * Accessible on main thread.
     * @param millisUntilFinished remaining number of time for timer in ms.
     */
    public abstract void onTicked(long millisUntilFinished);

    /**
     * Subclasses must implement onFinished. Runs when timer is finished.
     * Accessible on main thread.
     */
    public abstract void onFinished();

    /**
     * Default constructor.
     * @param msLeftUntilFinished total number of time for timer in ms.
     * @param msDecrementTime interval in ms between ticks of the timer.
     */
    public CountDownTimerManager(long msLeftUntilFinished, long msDecrementTime) {
        this.msLeftUntilFinished = msLeftUntilFinished;
        this.tickIntervalMs = msDecrementTime;
    }

    /**
     * Recreates the timer to the current param values. Stops timer if it is running.
     */
    private void recreateTimer() {
        stop();
        // The platform CountDownTimer cannot be resumed after cancel, so a new one is built from
        // the remaining time each start. For example, a 10000 ms timer stopped at 4000 ms left
        // resumes for 4000 ms.
        timer = new CountDownTimer(msLeftUntilFinished, tickIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps the remaining time current so a later start() continues from the last tick
                // rather than from the original total.
                msLeftUntilFinished = millisUntilFinished;
                onTicked(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                isRunning = false;
                // Zeroed on finish, so calling start() again without reset() runs a timer of 0 ms
                // that finishes at once.
                msLeftUntilFinished = 0;
                onFinished();
            }
        };
    }

    /**
     * Starts the timer.
     */
    public void start() {
        // Calling start() while running cancels the current timer first, so only one timer ever
        // drives the callbacks.
        recreateTimer();
        timer.start();
        isRunning = true;
    }

    /**
     * Stops the timer.
     */
    public void stop() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        isRunning = false;
    }

    /**
     * Stops the timer and sets msLeftUntilFinished to the param value.
     * @param amountOfLeftTime total number of time for timer in ms.
     */
    public void reset(long amountOfLeftTime) {
        // The new value takes effect only on the next start(); reset alone leaves the timer
        // stopped.
        stop();
        this.msLeftUntilFinished = amountOfLeftTime;
    }

    /**
     * Stops the timer, and starts the timer with the new param value.
     * @param amountOfLeftTime total number of time for timer in ms.
     */
    public void restart(long amountOfLeftTime) {
        reset(amountOfLeftTime);
        start();
    }

    public long getMsLeftUntilFinished() {
        return msLeftUntilFinished;
    }

    public boolean isRunning() {
        return isRunning;
    }

}
