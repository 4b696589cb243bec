// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

/** A metric event that records nothing. */
public class NullMetricEvent implements MetricEvent {
    private final String program;
    private final String source;

    public NullMetricEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    @Override
    public String getProgram() {
        return program;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void incrementCounter(String name, double value) {
        // A null event drops what it is given.
    }

    @Override
    public void startTimer(String name) {
        // A null event drops what it is given.
    }

    @Override
    public void stopTimer(String name) {
        // A null event drops what it is given.
    }

    @Override
    public void addCounter(String name, double value) {
        // A null event drops what it is given.
    }

    @Override
    public void addString(String name, String value) {
        // A null event drops what it is given.
    }

    @Override
    public void addTimer(String name, double milliseconds) {
        // A null event drops what it is given.
    }
}
