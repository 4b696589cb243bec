// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

/** A named set of counters and timers of one program and source. */
public interface MetricEvent {
    String getProgram();

    String getSource();

    void incrementCounter(String name, double value);

    void startTimer(String name);

    void stopTimer(String name);
}
