package com.amazon.avod.threading;

import android.os.SystemClock;

import com.google.common.base.Ticker;

/**
 * {@link Ticker}s for timing in the player.
 */
public final class Tickers {
    /**
     * Reads SystemClock.elapsedRealtimeNanos, which keeps counting in deep sleep and does not
     * move with wall-clock changes.
     */
    private static final Ticker ANDROID_TICKER = new Ticker() {
        @Override
        public long read() {
            return SystemClock.elapsedRealtimeNanos();
        }
    };

    private Tickers() {
    }

    public static Ticker androidTicker() {
        // One shared instance; it holds no state.
        return ANDROID_TICKER;
    }

    public static Ticker systemTicker() {
        // Guava reads System.nanoTime here, which on Android stops counting in deep sleep, unlike
        // androidTicker.
        return Ticker.systemTicker();
    }
}
