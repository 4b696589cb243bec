/*
 * Turns each login attempt into a one-count increment on an event named LoginMetrics, using the
 * recorder's factory and program name. The Source value picks the counter name. The event is sent
 * at once, with no dedup or time window, so every call adds one.
 */
package com.amazon.mp3.service.metrics;

import com.amazon.mp3.util.Log;

public class LoginMetricsMarket implements LoginMetrics {

    private static final String TAG = LoginMetricsMarket.class.getSimpleName();

    private final BaseMetricsRecorder mRecorder;

    public LoginMetricsMarket(BaseMetricsRecorder recorder) {
        mRecorder = recorder;
    }

    /**
     * A new event is created on each call, so nothing accumulates on the client between calls.
     */
    private BaseMetricsRecorder.MetricEventWrapper createMetricEvent() {
        return mRecorder.getMetricsFactory().createMetricEvent(
                mRecorder.getMetricsProgramName(), "LoginMetrics");
    }

    /**
     * Increment associated counter for a given metric name.
     *
     * @param metricName Metric name for counter.
     */
    private boolean recordIncrementalMetric(String metricName) {
        // Increment counter for given metric.
        BaseMetricsRecorder.MetricEventWrapper metricEvent = createMetricEvent();
        metricEvent.incrementCounter(metricName, 1);
        mRecorder.getMetricsFactory().record(metricEvent);
        Log.verbose(TAG, metricName);
        // Always returns true, and recordLoginAttempt ignores the result.
        return true;
    }

    @Override
    public void recordLoginAttempt(Source source) {
        String metricName;
        switch (source) {
            case CLOUD:
                metricName = "LoginAttemptFromCloud";
                break;
            case DEVICE:
                metricName = "LoginAttemptFromDevice";
                break;
            case STORE:
                metricName = "LoginAttemptFromStore";
                break;
            default:
                // Reached only by an enum constant that has no case here. A null source throws
                // NullPointerException at the switch before this point.
                throw new IllegalArgumentException("Invalid source");
        }

        recordIncrementalMetric(metricName);
    }
}
