// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps counters and timers in memory; recording an event writes it to the log. */
public final class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static final String TAG = "ClientMetrics";
    private static AndroidMetricsFactoryImpl instance;
    private static com.amazon.client.metrics.common.transport.OAuthHelper oAuthHelper;
    private static String deviceType;
    private static String deviceId;

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized AndroidMetricsFactoryImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidMetricsFactoryImpl();
        }
        return instance;
    }

    /** The helper that signs uploads; nothing is uploaded here, so it is only held. */
    public static synchronized void setOAuthHelper(Context context, com.amazon.client.metrics.common.transport.OAuthHelper helper) {
        oAuthHelper = helper;
    }

    /** The device type written with each recorded event. */
    public static synchronized void setDeviceType(Context context, String type) {
        deviceType = type;
    }

    /** The device id written with each recorded event. */
    public static synchronized void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new InMemoryMetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent event) {
        Log.i(TAG, deviceType + "/" + deviceId + " " + event.getProgram() + "/" + event.getSource() + ": " + event);
    }

    @Override
    public void record(MetricEvent event, Priority priority, Channel channel) {
        Log.i(TAG, "[" + priority + "/" + channel + "] " + deviceType + "/" + deviceId + " " + event.getProgram() + "/" + event.getSource() + ": " + event);
    }

    /** Counters and finished timer durations (ms) held in memory until recorded. */
    static final class InMemoryMetricEvent implements MetricEvent {
        private final String program;
        private final String source;
        private final Map<String, Double> counters = new LinkedHashMap<>();
        private final Map<String, Double> timers = new LinkedHashMap<>();
        private final Map<String, Long> running = new HashMap<>();
        private final Map<String, String> strings = new LinkedHashMap<>();

        InMemoryMetricEvent(String program, String source) {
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
        public synchronized void incrementCounter(String name, double value) {
            Double old = counters.get(name);
            counters.put(name, old == null ? value : old + value);
        }

        @Override
        public synchronized void startTimer(String name) {
            running.put(name, System.currentTimeMillis());
        }

        @Override
        public synchronized void stopTimer(String name) {
            Long start = running.remove(name);
            if (start != null) {
                Double old = timers.get(name);
                double elapsed = System.currentTimeMillis() - start;
                timers.put(name, old == null ? elapsed : old + elapsed);
            }
        }

        @Override
        public void addCounter(String name, double value) {
            incrementCounter(name, value);
        }

        @Override
        public synchronized void addString(String name, String value) {
            strings.put(name, value);
        }

        @Override
        public synchronized void addTimer(String name, double milliseconds) {
            Double old = timers.get(name);
            timers.put(name, old == null ? milliseconds : old + milliseconds);
        }

        @Override
        public synchronized String toString() {
            return "counters=" + counters + " timers=" + timers + " strings=" + strings;
        }
    }
}
