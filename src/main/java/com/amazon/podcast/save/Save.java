/*
 * Holds one saved episode's metadata, its saved flag and update time, plus playback mode, content
 * traits, available upsells, availability date and show and episode variant ids. Values are set
 * only through the two constructors and read through getters; there are no setters, so changing a
 * record means building a new Save. The first constructor rebuilds a record from fresh metadata
 * while carrying over three values from an existing Save.
 */
package com.amazon.podcast.save;

import java.util.List;

public class Save {
    private String id;
    private String podcastId;
    private String podcastTitle;
    private String title;
    private String image;
    private String podcastImage;
    private String publishDate;
    private String description;
    private String authors;
    private String seasonNumber;
    /**
     * Duration, saved flag and update time are the three values the first constructor takes from
     * an existing Save rather than from its own parameters.
     */
    private long totalDurationMilliseconds;
    private boolean saved;
    private long updatedTime;
    private String playbackMode;
    /**
     * Both lists keep the reference handed to the constructor, and their getters return that same
     * list, so a change a caller makes to it shows up in this Save.
     */
    private List<String> contentTraits;
    private List<String> availableUpsells;
    private String availabilityDate;
    private String podcastShowVariantId;
    private String podcastEpisodeVariantId;

    /**
     * Builds a Save from new metadata but takes totalDurationMilliseconds, saved and updatedTime
     * from save; every other field of save is ignored. Passing a null save throws
     * NullPointerException at the first getter call.
     */
    public Save(Save save, String id, String podcastId, String podcastTitle, String title, String image, String podcastImage, String publishDate, String description, String authors, String seasonNumber, String playbackMode, List<String> contentTraits, List<String> availableUpsells, String availabilityDate, String podcastShowVariantId, String podcastEpisodeVariantId) {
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
        // Copying these three from the existing record keeps its saved state and timestamp while
        // every other field is replaced by the arguments.
        this.totalDurationMilliseconds = save.getTotalDurationMilliseconds();
        this.saved = save.isSaved();
        this.updatedTime = save.getUpdatedTime();
        this.playbackMode = playbackMode;
        this.contentTraits = contentTraits;
        this.availableUpsells = availableUpsells;
        this.availabilityDate = availabilityDate;
        this.podcastShowVariantId = podcastShowVariantId;
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
    }

    /**
     * Sets every field directly from its argument, with no checks, so null strings and lists are
     * stored as given.
     */
    public Save(String id, String podcastId, String podcastTitle, String title, String image, String podcastImage, String publishDate, String description, String authors, String seasonNumber, long totalDurationMilliseconds, boolean saved, long updatedTime, String playbackMode, List<String> contentTraits, List<String> availableUpsells, String availabilityDate, String podcastShowVariantId, String podcastEpisodeVariantId) {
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
        this.totalDurationMilliseconds = totalDurationMilliseconds;
        this.saved = saved;
        this.updatedTime = updatedTime;
        this.playbackMode = playbackMode;
        this.contentTraits = contentTraits;
        this.availableUpsells = availableUpsells;
        this.availabilityDate = availabilityDate;
        this.podcastShowVariantId = podcastShowVariantId;
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
    }

    public String getAuthors() {
        return authors;
    }

    public String getAvailabilityDate() {
        return availabilityDate;
    }

    /**
     * Returns the stored list itself, which is null if null was passed to the constructor.
     */
    public List<String> getAvailableUpsells() {
        return availableUpsells;
    }

    public List<String> getContentTraits() {
        return contentTraits;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPlaybackMode() {
        return playbackMode;
    }

    public String getPodcastEpisodeVariantId() {
        return podcastEpisodeVariantId;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastImage() {
        return podcastImage;
    }

    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }

    public String getPodcastTitle() {
        return podcastTitle;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isSaved() {
        return saved;
    }
}
