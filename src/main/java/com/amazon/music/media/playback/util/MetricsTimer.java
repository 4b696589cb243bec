package com.amazon.music.media.playback.util;

/**
 * A named stopwatch for playback metrics. Time accumulates across start/stop runs; extra time
 * can be added for work that began before the timer was started.
 */
public class MetricsTimer {

    private final String name;
    private long accumulatedMillis;
    private long startedAt;
    private boolean running;

    public MetricsTimer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Starts the timer; does nothing if it is already running. */
    public synchronized void start() {
        if (!running) {
            // Reads the installed Clock, so tests that call Clock.setClock control the measured
            // times.
            startedAt = Clock.now();
            running = true;
        }
    }

    /** Stops the timer, keeping the time of this run. */
    public synchronized void stop() {
        if (running) {
            // For example, a start at 1000 and a stop at 1250 add 250 ms to the total.
            accumulatedMillis += Clock.now() - startedAt;
            running = false;
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void addElapsedTimeMillis(long millis) {
        accumulatedMillis += millis;
    }

    /** @return the time of all runs so far, including the current one if running. */
    public synchronized long getElapsedTimeMillis() {
        // Reading the time does not stop the timer. A running timer with 300 ms saved that started
        // 40 ms ago reports 340.
        return running ? accumulatedMillis + (Clock.now() - startedAt) : accumulatedMillis;
    }

    @Override
    public String toString() {
        return name + "=" + getElapsedTimeMillis() + "ms";
    }
}
