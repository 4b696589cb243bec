package com.amazon.music.playback.metrics;

import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode;

import java.util.Map;

/**
 * Supplies per-track metrics data to playback. Callers fetch Alexa timings by track id and clear
 * them once they are used.
 */
public interface MetricsDataProvider {

    /** Returns the content subscription mode. */
    ContentSubscriptionMode getContentSubscriptionMode();

    /** Returns the trackId based metrics context. */
    Map<String, String> getMetricsContext(String trackId);

    /** Returns the trackId based alexa metrics. */
    AlexaPlaybackMetrics getAlexaMetrics(String trackId);

    /** Clears alexa timing metrics associated with the provided trackId. */
    void clearMetrics(String trackId);

    /**
     * Immutable pair of Alexa timings for one track. Both values are in milliseconds.
     */
    class AlexaPlaybackMetrics {

        /**
         * Gets the time in milliseconds between when the endOfTtsMessage event is received and when audio actually starts
         * playing on the device audio pipeline.
         */
        public final long alexaTtsIpdMilliseconds;

        /**
         * The Epoch time in milliseconds when the endOfTtsMessage event is received.
         */
        public final long endOfTtsMessageTimeMilliseconds;

        public AlexaPlaybackMetrics(long alexaTtsIpdMilliseconds, long endOfTtsMessageTimeMilliseconds) {
            this.alexaTtsIpdMilliseconds = alexaTtsIpdMilliseconds;
            this.endOfTtsMessageTimeMilliseconds = endOfTtsMessageTimeMilliseconds;
        }
    }
}
