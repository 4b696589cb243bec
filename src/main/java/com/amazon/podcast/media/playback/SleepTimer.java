/*
 * Keeps at most one sleep countdown for the playback from Podcast.getPlayback(). startTimer
 * replaces any running countdown and publishes its duration, and stopTimer cancels it and
 * publishes 0.
 */
package com.amazon.podcast.media.playback;

import android.os.CountDownTimer;

import com.amazon.podcast.Podcast;

public class SleepTimer {

    private CountDownTimer timer;
    private final Object timerLock = new Object();

    /**
     * Start a new sleep timer
     *
     * @param durationMs Number of milliseconds to count down
     */
    public void startTimer(final long durationMs) {
        final Playback playback = Podcast.getPlayback();

        stopTimer();

        playback.setSleepTimerRemainingDuration(durationMs);
        // A second check under the lock cancels a timer that another thread may have started after
        // stopTimer returned.
        synchronized (timerLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // Ticks every 1000 ms, and each tick updates the remaining duration on playback.
            timer = new SleepCountDownTimer(playback, durationMs, 1 * 1000);
            timer.start();
        }
    }

    /**
     * Stop and clear the existing sleep timer
     */
    public void stopTimer() {
        Podcast.getPlayback().setSleepTimerRemainingDuration(0);

        synchronized (timerLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
