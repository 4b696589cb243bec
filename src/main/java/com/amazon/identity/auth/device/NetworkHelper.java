/*
 * Keeps one counter per name for the life of the process, creating it on first use, and logs each
 * new count under the NetworkHelper tag.
 */
package com.amazon.identity.auth.device;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the network failures seen by the library's components, by counter name.
 */
public final class NetworkHelper {
    private static final String TAG = "NetworkHelper";
    private static final Map<String, AtomicLong> COUNTERS = new ConcurrentHashMap<>();

    private NetworkHelper() {
    }

    public static void incrementCounter(String name) {
        AtomicLong counter = COUNTERS.get(name);
        if (counter == null) {
            AtomicLong created = new AtomicLong();
            // putIfAbsent settles two threads creating the same counter at once: the loser gets
            // the winner's counter back and drops its own, so no increment is lost.
            counter = COUNTERS.putIfAbsent(name, created);
            if (counter == null) {
                counter = created;
            }
        }
        Log.i(TAG, name + " = " + counter.incrementAndGet());
    }
}
