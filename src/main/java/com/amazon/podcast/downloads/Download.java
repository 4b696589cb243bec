/*
 * Holds one episode download's metadata and state. Every field is set once in the constructor and
 * read through getters, and the class has no setters. fromState is how the state changes: it
 * builds a new instance that copies every other field and takes state from the given
 * DownloadState's value. The two lists are stored and returned as passed in, so a copy made by
 * fromState and its source share the same list objects.
 */
package com.amazon.podcast.downloads;

import java.util.List;

public class Download {
    private String authors;
    private String availabilityDate;
    private List<String> availableUpsells;
    private List<String> contentTraits;
    private String description;
    private long durationMilliseconds;
    private boolean explicit;
    private String id;
    private String image;
    private String localAudioUri;
    private String playbackMode;
    private String podcastEpisodeVariantId;
    private String podcastId;
    private String podcastImage;
    private String podcastShowVariantId;
    private String podcastTitle;
    private String publishDate;
    private String seasonNumber;
    /**
     * Holds the string value of a DownloadState, as fromState stores it, rather than a
     * DownloadState object.
     */
    private String state;
    private String title;
    /**
     * Carried over unchanged by fromState, so a state change alone does not move this value.
     */
    private long updatedTime;

    /**
     * Parameters come in a different order from the field declarations. fromState calls this in
     * parameter order, so a new field needs the same position in both the signature and that call.
     */
    public Download(String id, String podcastId, String podcastTitle, String title, String image, String podcastImage, String publishDate, String description, String authors, String seasonNumber, long durationMilliseconds, boolean explicit, String state, String localAudioUri, long updatedTime, String playbackMode, List<String> contentTraits, List<String> availableUpsells, String availabilityDate, String podcastShowVariantId, String podcastEpisodeVariantId) {
        this.id = id;
        this.podcastId = podcastId;
        this.podcastTitle = podcastTitle;
        this.title = title;
        this.image = image;
        this.podcastImage = podcastImage;
        this.publishDate = publishDate;
        this.description = description;
        this.authors = authors;
        this.seasonNumber = seasonNumber;
        this.durationMilliseconds = durationMilliseconds;
        this.explicit = explicit;
        this.state = state;
        this.localAudioUri = localAudioUri;
        this.updatedTime = updatedTime;
        this.playbackMode = playbackMode;
        this.contentTraits = contentTraits;
        this.availableUpsells = availableUpsells;
        this.availabilityDate = availabilityDate;
        this.podcastShowVariantId = podcastShowVariantId;
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
    }

    /**
     * Copies download field by field into a new instance, replacing only state with
     * downloadState.getValue(). A null download or downloadState throws NullPointerException
     * before anything is built.
     */
    public static Download fromState(Download download, DownloadState downloadState) {
        Download copy = new Download(download.id, download.podcastId, download.podcastTitle, download.title, download.image, download.podcastImage, download.publishDate, download.description, download.authors, download.seasonNumber, download.durationMilliseconds, download.explicit, downloadState.getValue(), download.localAudioUri, download.updatedTime, download.playbackMode, download.contentTraits, download.availableUpsells, download.availabilityDate, download.podcastShowVariantId, download.podcastEpisodeVariantId);
        return copy;
    }

    public String getAuthors() {
        return this.authors;
    }

    public String getAvailabilityDate() {
        return this.availabilityDate;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object and in any
     * copy made by fromState.
     */
    public List<String> getAvailableUpsells() {
        return this.availableUpsells;
    }

    public List<String> getContentTraits() {
        return this.contentTraits;
    }

    public String getDescription() {
        return this.description;
    }

    public long getDurationMilliseconds() {
        return this.durationMilliseconds;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getLocalAudioUri() {
        return this.localAudioUri;
    }

    public String getPlaybackMode() {
        return this.playbackMode;
    }

    public String getPodcastEpisodeVariantId() {
        return this.podcastEpisodeVariantId;
    }

    public String getPodcastId() {
        return this.podcastId;
    }

    public String getPodcastImage() {
        return this.podcastImage;
    }

    public String getPodcastShowVariantId() {
        return this.podcastShowVariantId;
    }

    public String getPodcastTitle() {
        return this.podcastTitle;
    }

    public String getPublishDate() {
        return this.publishDate;
    }

    public String getSeasonNumber() {
        return this.seasonNumber;
    }

    public String getState() {
        return this.state;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdatedTime() {
        return this.updatedTime;
    }

    public boolean isExplicit() {
        return this.explicit;
    }
}
