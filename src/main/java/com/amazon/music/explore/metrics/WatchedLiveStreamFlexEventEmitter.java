/*
 * Sends one watchedLiveStream Flex event after 30 seconds of resumed time, counted across pause
 * and resume. Pausing cancels the timer but keeps the remaining time from the last tick, and
 * resuming starts a new timer from that value. The stream id and artist asin are read when the
 * event is sent, so they must be set before then.
 */
package com.amazon.music.explore.metrics;

import android.os.CountDownTimer;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.music.platform.metrics.event.FlexWrapper;
import com.amazon.music.platform.providers.MetricsProvider;

/**
 * Responsible for emitting watchedLiveStream Flex event after specified
 * amount of active and visible time.
 */
public class WatchedLiveStreamFlexEventEmitter implements DefaultLifecycleObserver {
    static private final String FLEX_EVENT_NAME = "watchedLiveStream";
    static private final long EMIT_EVENT_AFTER_MS = 30 * 1000; // 30 seconds
    static private final long TIMER_INTERVAL_MS = 1000; // Update timer after 1 second

    private CountDownTimer timer;
    /**
     * Updated only on ticks about one second apart, so a pause loses any progress made since the
     * last tick.
     */
    private long msLeftUntilEmission = EMIT_EVENT_AFTER_MS;

    private final MetricsProvider metricsProvider;

    private boolean eventEmitted = false;

    private String liveStreamId;
    private String artistAsin;

    public WatchedLiveStreamFlexEventEmitter(MetricsProvider metricsProvider) {
        this.metricsProvider = metricsProvider;
    }

    private void continueCountdown() {
        // Prevents a second timer while one is running and keeps the countdown from restarting
        // once the event has been sent.
        if (timer != null || eventEmitted) {
            // timer either already started or finished
            return;
        }
        timer = new CountDownTimer(msLeftUntilEmission, TIMER_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                msLeftUntilEmission = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                emitFlexEvent();
            }
        }.start();
    }

    /**
     * Stops and clears the timer even when the event was already sent. eventEmitted then makes
     * later resumes do nothing.
     */
    private void emitFlexEvent() {
        if (!eventEmitted) {
            FlexWrapper event =
                    new FlexWrapper.Builder()
                            .withName(FLEX_EVENT_NAME)
                            .withHcStr1(liveStreamId)
                            .withHcStr2(artistAsin)
                            .build();
            metricsProvider.sendMetricsEvent(event);
            eventEmitted = true;
        }
        pauseCountdown();
    }

    private void pauseCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        pauseCountdown();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        continueCountdown();
    }

    @Override public void onCreate(LifecycleOwner owner) {}

    @Override public void onDestroy(LifecycleOwner owner) {}

    @Override public void onStart(LifecycleOwner owner) {}

    @Override public void onStop(LifecycleOwner owner) {}

    public void setArtistAsin(String artistAsin) {
        this.artistAsin = artistAsin;
    }

    public void setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
    }
}
