/*
 * Immutable holder of one podcast item's display and playback data, set once in the constructor;
 * only artwork, duration, subtitle and title have getters.
 */
package com.amazon.podcast.external.car;

public final class PodcastMediaMetadata {
    private final String artwork;
    private final Long durationSeconds;
    private final String mediaCollectionId;
    private final String mediaId;
    private final String playbackDeeplink;
    private final String subtitle;
    private final String title;

    /**
     * The argument order differs from the field order: deeplink, collection id, media id,
     * subtitle, title, artwork, then duration. durationSeconds is a boxed Long, so it may be null.
     */
    public PodcastMediaMetadata(String playbackDeeplink, String mediaCollectionId, String mediaId, String subtitle, String title, String artwork, Long durationSeconds) {
        this.playbackDeeplink = playbackDeeplink;
        this.mediaCollectionId = mediaCollectionId;
        this.mediaId = mediaId;
        this.subtitle = subtitle;
        this.title = title;
        this.artwork = artwork;
        this.durationSeconds = durationSeconds;
    }

    public String getArtwork() {
        return this.artwork;
    }

    public Long getDurationSeconds() {
        return this.durationSeconds;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }
}
