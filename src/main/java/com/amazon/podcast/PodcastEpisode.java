/*
 * Immutable value holding one episode's metadata and playback state for display. The Jump Back In
 * code builds new instances, rather than changing existing ones, when bookmarks update.
 */
package com.amazon.podcast;

/**
 * An episode with its metadata and playback progress for the UI layer
 */
public final class PodcastEpisode {

    /**
     * Key used to match bookmarks to episodes and to detect changes in list order.
     */
    private final String episodeId;
    private final String podcastId;
    private final String title;
    private final String podcastTitle;
    private final String image;
    private final String description;
    private final String authors;
    private final String deeplink;
    /**
     * Primitive, so the constructor unboxes its Integer argument, and a null there throws
     * NullPointerException.
     */
    private final int totalDurationMilliseconds;
    private final String totalDurationText;
    /**
     * Nullable. The Jump Back In code leaves it null when there is no bookmark or no known
     * duration. Otherwise it stores the milliseconds played, raised to the full duration when one
     * second or less remains.
     */
    private final Integer progress;
    /**
     * Holds the remaining-time text, or the total duration text when one second or less remains or
     * no progress is known.
     */
    private final String remainingDurationText;
    private final String podcastEpisodeVariantId;

    public PodcastEpisode(final String episodeId,
                          final String podcastId,
                          final String title,
                          final String podcastTitle,
                          final String image,
                          final String description,
                          final String authors,
                          final String deeplink,
                          final Integer totalDurationMilliseconds,
                          final String totalDurationText,
                          final Integer progress,
                          final String remainingDurationText,
                          final String podcastEpisodeVariantId) {
        this.episodeId = episodeId;
        this.podcastId = podcastId;
        this.title = title;
        this.podcastTitle = podcastTitle;
        this.image = image;
        this.description = description;
        this.authors = authors;
        this.deeplink = deeplink;
        this.totalDurationMilliseconds = totalDurationMilliseconds;
        this.totalDurationText = totalDurationText;
        this.progress = progress;
        this.remainingDurationText = remainingDurationText;
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
    }

    public String getAuthors() {
        return authors;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDescription() {
        return description;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getImage() {
        return image;
    }

    public String getPodcastEpisodeVariantId() {
        return podcastEpisodeVariantId;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastTitle() {
        return podcastTitle;
    }

    public Integer getProgress() {
        return progress;
    }

    public String getRemainingDurationText() {
        return remainingDurationText;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never null, unlike getProgress.
     */
    public int getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    public String getTotalDurationText() {
        return totalDurationText;
    }
}
