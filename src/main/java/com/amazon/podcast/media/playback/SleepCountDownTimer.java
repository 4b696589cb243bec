package com.amazon.podcast.media.playback;

import android.os.CountDownTimer;

/**
 * Extension of CountDownTimer to work with {@link Playback}
 */
class SleepCountDownTimer extends CountDownTimer {
    /**
     * Held for the lifetime of the timer; every tick and the finish are forwarded to this
     * playback, so a timer left running keeps updating it.
     */
    private final Playback playback;
    
    /**
     * Create a new CountDownTimer
     *
     * @param playback The playback to notify while counting down
     * @param millisInFuture The number of millis in the future from the call
     *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                       is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks
     */
    public SleepCountDownTimer(final Playback playback,
                               final long millisInFuture,
                               final long countDownInterval) {
        // CountDownTimer delivers onTick and onFinish on the thread whose looper created it, so
        // construct this on the thread that should receive the callbacks.
        super(millisInFuture, countDownInterval);
        this.playback = playback;
    }
    
    /**
     * Callback fired when the time is up
     */
    @Override
    public void onFinish() {
        // Called once when the full duration has passed; a cancelled timer never reaches this.
        playback.onSleepTimerElapsed();
    }
    
    /**
     * Callback fired on every count down interval
     *
     * @param millisUntilFinished The amount of time remaining
     */
    @Override
    public void onTick (final long millisUntilFinished) {
        // Pushes the remaining milliseconds to playback each interval, so the shown value lags by
        // up to one interval.
        playback.setSleepTimerRemainingDuration(millisUntilFinished);
    }
}
