/*
 * Runs a one-shot timeout. After start(), once timeoutMillis have passed, the Android
 * CountDownTimer calls the listener's onTimerExpired with the termination reason given to the
 * constructor, and stop() cancels the countdown.
 */
package com.amazon.music.casting.session;

import android.os.CountDownTimer;

import com.amazon.music.metrics.mts.event.types.TerminationReason;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CastingSessionTimer {

    private static final Logger LOG = LoggerFactory.getLogger(CastingSessionTimer.class);

    /**
     * Tick period of 1000 ms; onTick does nothing, so only onFinish matters.
     */
    private static final long COUNT_DOWN_INTERVAL = TimeUnit.SECONDS.toMillis(1);

    protected CountDownTimer timer;

    private TerminationReason terminationReason;

    /**
     * Creates a timer that notifies the listener with the given termination reason once
     * timeoutMillis have passed after {@link #start()}.
     */
    public CastingSessionTimer(final CastingSessionTimerListener listener, long timeoutMillis, TerminationReason reason) {

        Validate.notNull(listener);
        // A null listener throws a NullPointerException and a timeout of zero or less throws an
        // IllegalArgumentException, so no timer is ever built for them.
        Validate.isTrue(timeoutMillis > 0);

        this.timer = createCountDownTimer(listener, timeoutMillis);
        // Assigned after the timer is built, which works because onFinish reads the field only
        // when the timer fires.
        this.terminationReason = reason;

        LOG.debug("Created CastingSessionTimer with timeoutMillis: " + timeoutMillis);

    }

    protected CountDownTimer createCountDownTimer(final CastingSessionTimerListener listener, long timeoutMillis) {
        return new CountDownTimer(timeoutMillis, COUNT_DOWN_INTERVAL) {

            @Override
            public void onFinish() {
                listener.onTimerExpired(terminationReason);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                //do nothing
            }
        };
    }

    public synchronized void start() {
        timer.start();
    }

    public synchronized void stop() {
        timer.cancel();
    }

    public interface CastingSessionTimerListener {
        void onTimerExpired(TerminationReason terminationReason);
    }

}
