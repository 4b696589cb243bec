package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** This is an object representing a seed input for podcast show. */
public final class PodcastShowSeedInput {
    /**
     * No constructor or setter is shown, so these fields stay null unless set by other means.
     */
    private String podcastId;
    private String episodeId;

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
            PodcastShowSeedInput podcastShowSeedInput = (PodcastShowSeedInput) obj;
            // Both ids are compared with null-safe equality, so null matches null.
            return ObjectsCompat.equals(getPodcastId(), podcastShowSeedInput.getPodcastId()) && ObjectsCompat.equals(getEpisodeId(), podcastShowSeedInput.getEpisodeId());
        }
    }

    /**
     * Implements hashCode for this class.
     * @return the hash code.
     */
    @Override
    public int hashCode() {
        // Both ids are joined as strings before hashing, so a null id adds "null". Shifting
        // characters between the two ids can collide, as with "ab"+"c" versus "a"+"bc", though
        // equal objects still hash alike.
        return (getPodcastId() + getEpisodeId()).hashCode();
    }

    public static interface PodcastIdStep {
    }

    public static interface BuildStep {
    }

    /** PodcastShowSeedInput builder helper */
    public static class Builder implements PodcastIdStep, BuildStep {
    }

    public final class CopyOfBuilder extends Builder {

    }
}
