/*
 * Wraps java.util.Timer to run one task after a fixed timeout. A timeout of TimeSpan.MAX_VALUE
 * means no timeout, so start then schedules nothing, and stop cancels any scheduled timer.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import java.util.Timer;
import java.util.TimerTask;

public class AdEnabledPlaybackTimer {
    private final TimeSpan mTimeout;
    private Timer mTimer;

    public AdEnabledPlaybackTimer(final TimeSpan timeout) {
        mTimeout = timeout;
    }

    public TimeSpan getTimeout() {
        return mTimeout;
    }

    /**
     * An overridable factory, so a subclass can supply its own Timer.
     */
    protected Timer newTimer() {
        return new Timer();
    }

    public void start(final TimerTask task) {
        if (!mTimeout.equals(TimeSpan.MAX_VALUE)) {
            // The task is null-checked only when it will actually be scheduled.
            Preconditions.checkNotNull(task);
            mTimer = newTimer();
            mTimer.schedule(
                    task,
                    mTimeout.getTotalMilliseconds());
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
