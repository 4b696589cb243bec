/*
 * Describes one queued save change: an operationId, the episode metadata that Save also carries
 * (without its playback, upsell, availability and variant fields), the saved flag, an update time
 * and an isProcessed flag. SaveOperationsDoa_Impl binds these fields in order into the
 * save_operations table and rebuilds instances from its rows.
 */
package com.amazon.podcast.save;

public class SaveOperations {
    /**
     * operationId is the value deleteIds and updateToProcessing match rows against.
     */
    private String operationId;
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
    private long totalDurationMilliseconds;
    private boolean saved;
    private long updatedTime;
    /**
     * Rows stored with this false are the only ones getUnProcessed returns; updateToProcessing
     * sets it to 1 in the table, though not on instances already read.
     */
    private boolean isProcessed;

    /**
     * SaveOperationsDoa_Impl calls this with cursor values in exactly this parameter order, so
     * reordering parameters would silently swap same-typed fields such as the strings.
     */
    public SaveOperations(String operationId, String id, String podcastId, String podcastTitle, String title, String image, String podcastImage, String publishDate, String description, String authors, String seasonNumber, long totalDurationMilliseconds, boolean saved, long updatedTime, boolean isProcessed) {
        this.operationId = operationId;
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
        this.isProcessed = isProcessed;
    }

    public String getAuthors() {
        return authors;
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

    public String getOperationId() {
        return operationId;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastImage() {
        return podcastImage;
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

    public boolean isProcessed() {
        return isProcessed;
    }

    public boolean isSaved() {
        return saved;
    }
}
