package com.amazon.podcast.redhoodPlus;

import org.apache.commons.lang3.StringUtils;

public final class MetricsEntityIds {
    /**
     * @return The episode ID that features are supposed to tag metrics with.
     */
    public static final String podcastEpisode(
            final boolean metricsEnabled,
            final String metadataEpisodeId,
            final String metricsEpisodeId) {
        // With metrics disabled the metadata ID is always used, even when a metrics ID is present.
        if (!metricsEnabled) {
            return metadataEpisodeId;
        }
        // A null, empty or whitespace metrics ID falls back to the metadata ID.
        return !StringUtils.isBlank(metricsEpisodeId) ? metricsEpisodeId : metadataEpisodeId;
    }

    /**
     * @return The show ID that features are supposed to tag metrics with.
     */
    public static final String podcastShow(
            final boolean metricsEnabled,
            final String metadataShowId,
            final String metricsShowId) {
        if (!metricsEnabled) {
            return metadataShowId;
        }
        return !StringUtils.isBlank(metricsShowId) ? metricsShowId : metadataShowId;
    }
}
