/*
 * Times two backend responses against one start time and sends a single Flex event holding both
 * durations in milliseconds and a flag that is 1 when explore took longer. Each timestamp is kept
 * only from its first call, and the responses may arrive in either order. Whichever response call
 * completes the set sends the event, and later calls do nothing.
 */
package com.amazon.music.explore.metrics;

import com.amazon.music.platform.metrics.event.FlexWrapper;
import com.amazon.music.platform.providers.MetricsProvider;

/**
 * This class keeps track and emits the time taken to get a response from the
 * roots and branches backend queries for ExploreArtistInfluences
 */
public class RootsAndBranchesPerformanceTracker {

    private static String FLEX_NAME = "renderingArtistInfluences";

    private long startTimeNs = -1;
    private long brushEndTimeNs = -1;
    private long exploreEndTimeNs = -1;

    private boolean didEmitEvent = false;

    private final MetricsProvider metricsProvider;

    public RootsAndBranchesPerformanceTracker(MetricsProvider metricsProvider) {
        this.metricsProvider = metricsProvider;
    }

    private void attemptEventEmission() {
        if (didEmitEvent) {
            return;
        }
        // -1 marks a timestamp that has not been recorded. An event is sent only once all three
        // exist.
        if (startTimeNs == -1 || brushEndTimeNs == -1 || exploreEndTimeNs == -1) {
            return;
        }
        // Integer division truncates to whole milliseconds, for example 2,900,000 ns gives 2 ms.
        // The comparison uses the truncated values, so 2.9 ms against 2.1 ms gives a flag of 0.
        long durationMsForExplore = (exploreEndTimeNs - startTimeNs) / (1000 * 1000);
        long durationMsForBrush = (brushEndTimeNs - startTimeNs) / (1000 * 1000);
        boolean didExploreTakeLonger = durationMsForExplore > durationMsForBrush;

        FlexWrapper event = new FlexWrapper.Builder()
                .withName(FLEX_NAME)
                .withNum1((float) durationMsForExplore)
                .withNum2((float) durationMsForBrush)
                .withNum3(didExploreTakeLonger ? 1f : 0f)
                .build();
        metricsProvider.sendMetricsEvent(event);

        didEmitEvent = true;
    }

    public void startTiming() {
        if (startTimeNs == -1) {
            startTimeNs = System.nanoTime();
        }
    }

    public void timeBrushResponse() {
        if (brushEndTimeNs == -1) {
            brushEndTimeNs = System.nanoTime();
        }
        attemptEventEmission();
    }

    public void timeExploreResponse() {
        if (exploreEndTimeNs == -1) {
            exploreEndTimeNs = System.nanoTime();
        }
        attemptEventEmission();
    }
}
