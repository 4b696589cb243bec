/*
 * Calls the callback once a second on a daemon timer, starting one second after start(), until
 * stop(). The atomic reference holds at most one live timer, so start and stop may be repeated in
 * any order.
 */
package com.amazon.music.playback;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

final class PlayerProgressUpdater {

    private static final long TICK = TimeUnit.SECONDS.toMillis(1);

    private final AtomicReference<Timer> timer = new AtomicReference<>(null);

    private final Callback callback;

    interface Callback {
        void onProgressUpdated();
    }

    public PlayerProgressUpdater(Callback callback){
        this.callback = callback;
    }

    public void start() {
        Timer t = new Timer(true);
        // Only the call that swaps null for its own timer schedules it; while a timer is held,
        // start schedules nothing.
        boolean success = timer.compareAndSet(null, t);
        if (success) {
            final TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    callback.onProgressUpdated();
                }
            };
            t.scheduleAtFixedRate(tt, TICK, TICK);
        }
    }

    public void stop() {
        // Clearing the reference first means only one caller cancels a given timer, and a later
        // start can install a new one.
        Timer t = timer.getAndSet(null);
        if (t != null) {
            t.cancel();
            t.purge();
        }
    }
}
