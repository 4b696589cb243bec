/*
 * Elapsed time is the initial value plus the wall-clock time since creation while the timer runs,
 * and it is frozen at finish. Reads and finish are both synchronized on the timer.
 */
package com.amazon.alexa.mobilytics.event.operational;

/**
 * A timer for one named operation of a component: it starts from an initial elapsed time, runs
 * from its creation when asked to, and stops counting once finished.
 */
public class DefaultMobilyticsMetricsTimer implements MobilyticsMetricsTimer {
    private final String name;
    private final String component;
    private final String subComponent;
    private final String ownerIdentifier;
    private final long initialElapsedTime;
    private long startTime;
    private boolean running;
    /**
     * Starts as initialElapsedTime, so a timer that was never started reports that value forever.
     */
    private long elapsedAtFinish;

    public DefaultMobilyticsMetricsTimer(String name, String component, String subComponent,
                                         long initialElapsedTime, boolean startTimer,
                                         String ownerIdentifier) {
        this.name = name;
        this.component = component;
        this.subComponent = subComponent;
        this.ownerIdentifier = ownerIdentifier;
        this.initialElapsedTime = initialElapsedTime;
        this.elapsedAtFinish = initialElapsedTime;
        if (startTimer) {
            startTime = System.currentTimeMillis();
            running = true;
        }
    }

    @Override
    public synchronized long getElapsedTime() {
        // Example: with an initial value of 500 and the timer started, this returns 700 after 200
        // ms. After finishTimer it keeps returning the value from that moment.
        return running ? initialElapsedTime + (System.currentTimeMillis() - startTime) : elapsedAtFinish;
    }

    @Override
    public synchronized void finishTimer() {
        // Only the first finish records a value; later calls, or a finish on a timer never
        // started, change nothing. Calling getElapsedTime inside this synchronized method works
        // because the lock is reentrant.
        if (running) {
            elapsedAtFinish = getElapsedTime();
            running = false;
        }
    }

    public String getName() {
        return name;
    }

    public String getComponent() {
        return component;
    }

    public String getSubComponent() {
        return subComponent;
    }

    public String getOwnerIdentifier() {
        return ownerIdentifier;
    }
}
