/*
 * Measures how long an operation takes and logs it through DLog, either every time or only when a
 * threshold is exceeded. Call start() first, then one of the stop() overloads; one stopwatch is
 * reused across cycles.
 */
package com.amazon.avod.media.playback.pipeline;

import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

public class ConditionalLoggingTimer {
    private final Stopwatch mStopwatch;
    /**
     * Appended to every log line; stays null until setTag is called.
     */
    private String mTag;

    private ConditionalLoggingTimer() {
        mStopwatch = Stopwatch.createUnstarted(Tickers.androidTicker());
        mTag = null;
    }

    public static ConditionalLoggingTimer create() {
        return new ConditionalLoggingTimer();
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void start() {
        if (mStopwatch.isRunning()) {
            mStopwatch.stop();
        }

        // A second start() throws away any measurement in progress.
        mStopwatch.reset().start();
    }

    public void stop(String traceName) {
        stop(traceName, TimeUnit.MILLISECONDS);
    }

    public void stop(String traceName, long thresholdTimeInMillis) {
        stop(traceName, thresholdTimeInMillis, TimeUnit.MILLISECONDS);
    }

    public void stop(String traceName, long threshold, TimeUnit unit) {
        // A stop() with no running timer, such as a second stop() after one cycle, does nothing.
        if (!mStopwatch.isRunning()) {
            return;
        }

        long actualDuration = mStopwatch.stop().elapsed(unit);
        // Strictly greater: with threshold 100 ms, 100 ms elapsed logs nothing and 101 logs.
        if (actualDuration > threshold) {
            // A null traceName only throws when the threshold is exceeded.
            DLog.logf("Operation %s exceeded threshold (expected %s, actual %s, unit %s, tag %s)",
                    Preconditions.checkNotNull(traceName, "traceName"), threshold, actualDuration, unit, mTag);
        }
    }

    public void stop(String traceName, TimeUnit unit) {
        if (!mStopwatch.isRunning()) {
            return;
        }

        long actualDuration = mStopwatch.stop().elapsed(unit);
        // Logs on every timed stop, whatever the duration.
        DLog.logf("Operation %s took duration %s (unit %s, tag %s)",
                Preconditions.checkNotNull(traceName, "traceName"), actualDuration, unit, mTag);
    }
}
