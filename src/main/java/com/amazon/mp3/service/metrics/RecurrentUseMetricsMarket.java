/*
 * Sends a one-count record through the static Minerva factory on every sign-in and every sign-out,
 * with no dedup or time window. Each record pairs fixed identifier strings with a Counter of 1 and
 * a MetricName. A verbose log line follows each send.
 */
package com.amazon.mp3.service.metrics;

import com.amazon.mp3.service.metrics.minerva.MinervaMetricsFactory;
import com.amazon.mp3.util.Log;

public class RecurrentUseMetricsMarket implements RecurrentUseMetrics {

    private static final String TAG = RecurrentUseMetricsMarket.class.getSimpleName();

    private final BaseMetricsRecorder mRecorder;

    public RecurrentUseMetricsMarket(BaseMetricsRecorder recorder) {
        mRecorder = recorder;
    }

    @Override
    public void recordUserSignedIn() {
        MinervaMetricsFactory.record("vrzx4wil",
                "5w32/2/02330400",
                "Counter", 1L,
                "MetricName", "UserSignedIn");

        Log.verbose(TAG, "UserSignedIn");
    }

    @Override
    public void recordUserSignedOut() {
        MinervaMetricsFactory.record("vrzx4wil",
                "6ad6/2/02330400",
                "Counter", 1L,
                "MetricName", "UserSignedOut");

        Log.verbose(TAG, "UserSignedOut");
    }
}
