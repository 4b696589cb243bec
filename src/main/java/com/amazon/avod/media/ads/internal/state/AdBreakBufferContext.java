package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.threading.Tickers;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * The buffering of the ad break playing now: how many times it has rebuffered and how long it has spent buffering
 * in all. Reset as each break begins.
 */
public class AdBreakBufferContext {
    /**
     * Every method locks this object, so the count and the stopwatch are read and changed together
     * across threads.
     */
    private final Stopwatch mBufferStopwatch = Stopwatch.createUnstarted(Tickers.systemTicker());
    private int mCurrentBreakBuffersCount;

    /** Starts a new break: no buffers, no buffering time. */
    public synchronized void reset() {
        mBufferStopwatch.reset();
        mCurrentBreakBuffersCount = 0;
    }

    /** Counts one more rebuffer of the break. */
    public synchronized void incrementCurrentBreakBuffersCount() {
        mCurrentBreakBuffersCount++;
    }

    public synchronized int getCurrentBreakBuffersCount() {
        return mCurrentBreakBuffersCount;
    }

    /** A buffer begins: its time counts from now (if it is not counting already). */
    public synchronized void startBufferStopwatch() {
        if (!mBufferStopwatch.isRunning()) {
            // A Guava Stopwatch throws if it is started while already running, so this check makes
            // a repeated start harmless.
            mBufferStopwatch.start();
        }
    }

    /** The buffer ends: its time is added to the break's (does nothing while no buffer is counting). */
    public synchronized void stopBufferStopwatch() {
        if (mBufferStopwatch.isRunning()) {
            // Stopping a stopwatch that is not running also throws, so this check makes a repeated
            // or early stop harmless.
            mBufferStopwatch.stop();
        }
    }

    /** @return the time the break has spent buffering, the current buffer included. */
    @Nonnull
    public synchronized TimeSpan getBufferStopwatchTime() {
        // Elapsed time adds up across starts and stops: buffers of 300 ms and 700 ms read as 1000
        // ms.
        return TimeSpan.fromMilliseconds(mBufferStopwatch.elapsed(TimeUnit.MILLISECONDS));
    }
}
