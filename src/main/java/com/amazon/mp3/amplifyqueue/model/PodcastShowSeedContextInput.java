package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Podcast show seed input carrying a metrics context. */
public final class PodcastShowSeedContextInput {
    /**
     * No constructor or setter is shown, so these fields stay null unless set by other means.
     */
    private String podcastId;
    private String episodeId;
    private MetricsContextInput metricsContext;

    /**
     * Gets the podcastId.
     * @return the podcastId.
     */
    public String getPodcastId() {
        return podcastId;
    }

    /**
     * Gets the episodeId.
     * @return the episodeId.
     */
    public String getEpisodeId() {
        return episodeId;
    }

    /**
     * Gets the metricsContext.
     * @return the metricsContext.
     */
    public MetricsContextInput getMetricsContext() {
        return metricsContext;
    }

    /**
     * Implements equals for this class.
     * @return true if this object and the other object are equal, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        } else {
            PodcastShowSeedContextInput podcastShowSeedContextInput = (PodcastShowSeedContextInput) obj;
            // Fields are compared with null-safe equality, so two instances whose fields are all
            // null are equal.
            return ObjectsCompat.equals(getPodcastId(), podcastShowSeedContextInput.getPodcastId()) && ObjectsCompat.equals(getEpisodeId(), podcastShowSeedContextInput.getEpisodeId()) && ObjectsCompat.equals(getMetricsContext(), podcastShowSeedContextInput.getMetricsContext());
        }
    }

    /**
     * Implements hashCode for this class.
     * @return the hash code.
     */
    @Override
    public int hashCode() {
        // The hash is taken over the concatenated strings, so a null field adds the text "null".
        // Two objects that are equal under equals always get the same hash, but different field
        // splits can collide: podcastId "ab" with episodeId "c" hashes the same as "a" with "bc".
        return (getPodcastId() + getEpisodeId() + getMetricsContext()).hashCode();
    }

    public static interface PodcastIdStep {
    }

    /** PodcastShowSeedContextInput builder helper */
    public static class Builder implements PodcastIdStep, MetricsContextStep, BuildStep {
    }

    public static interface MetricsContextStep {
    }

    public static interface BuildStep {
    }

    public final class CopyOfBuilder extends Builder {

    }
}
