/*
 * Times named intervals through a lazily created singleton backed by one static map of start times
 * in nanoseconds.
 */
package com.amazon.music.playback;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class MetricTimer {
    static {
        timers = new HashMap<>();
    }

    private static MetricTimer instance = null;
    private static final Map<String, Long> timers;

    private MetricTimer() {
    }

    public static synchronized MetricTimer getInstance() {
        if (null == instance) {
            instance = new MetricTimer();
        }
        return instance;
    }

    public void startTimer(String key) {
        timers.put(key, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Returns -1 for a key never started or already stopped. For example, a start at 1,000,000 and
     * a stop at 3,500,000 give 2,500,000. A second start for the same key overwrites the first.
     */
    public long stopTimer(String key) {
        if (!timers.containsKey(key)) {
            return -1;
        }

        return SystemClock.elapsedRealtimeNanos() - timers.remove(key);
    }
}
