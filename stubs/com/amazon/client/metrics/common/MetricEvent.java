// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

/** A named set of counters and timers of one program and source. */
public interface MetricEvent {
    String getProgram();

    String getSource();

    void incrementCounter(String name, double value);

    void startTimer(String name);

    void stopTimer(String name);

    /** Adds the value to the named counter. */
    void addCounter(String name, double value);

    /** Sets a named string value of the event. */
    void addString(String name, String value);

    /** Adds a finished duration (ms) to the named timer. */
    void addTimer(String name, double milliseconds);
}
