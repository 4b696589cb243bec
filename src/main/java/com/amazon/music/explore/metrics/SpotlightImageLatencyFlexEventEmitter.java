/*
 * Sends one Flex event with the milliseconds elapsed between the first startTiming call and the
 * first emitFlexEvent call after it. An emit before any start does nothing, and later emits are
 * ignored.
 */
package com.amazon.music.explore.metrics;

import com.amazon.music.platform.metrics.event.FlexWrapper;
import com.amazon.music.platform.providers.MetricsProvider;

public class SpotlightImageLatencyFlexEventEmitter {

    private static String FLEX_NAME = "spotlightImageLoadingLatency";

    private long startTimeNs = -1;

    private boolean didEmitEvent = false;

    private final MetricsProvider metricsProvider;

    public SpotlightImageLatencyFlexEventEmitter(MetricsProvider metricsProvider) {
        this.metricsProvider = metricsProvider;
    }

    public void emitFlexEvent() {
        if (startTimeNs == -1 || didEmitEvent) {
            return;
        }
        // Truncated to whole milliseconds, so 1,999,999 ns reports 1 ms.
        long durationMs = (System.nanoTime() - startTimeNs) / (1000 * 1000);
        FlexWrapper event = new FlexWrapper.Builder()
                .withName(FLEX_NAME)
                .withNum1((float) durationMs)
                .build();
        metricsProvider.sendMetricsEvent(event);
        didEmitEvent = true;
    }

    public void startTiming() {
        if (startTimeNs == -1) {
            startTimeNs = System.nanoTime();
        }
    }
}
