/*
 * Holds one row of the download_operations table as DownloadOperationsDao_Impl writes and reads
 * it: a download's episode metadata plus an operationId and a processed flag. Every field is set
 * once by the constructor and read through getters. The DAO's update and delete queries pick rows
 * by operationId, and getUnProcessed selects rows whose processed flag is stored as 0.
 */
package com.amazon.podcast.downloads;

public class DownloadOperations {
    private String authors;
    private String description;
    private long durationMilliseconds;
    private boolean explicit;
    private String id;
    private String image;
    /**
     * Stored as 1 or 0 in the isProcessed column. updateToProcessing sets it to 1, and
     * getUnProcessed returns only rows where it is 0.
     */
    private boolean processed;
    /**
     * Written to and read from a column named localAudioUrl; the DAO pairs them by position and by
     * name.
     */
    private String localAudioUri;
    private String operationId;
    private String podcastId;
    private String podcastImage;
    private String podcastTitle;
    private String publishDate;
    private String seasonNumber;
    private String state;
    private String title;
    private long updatedTime;

    /**
     * Parameter order matches the DAO's INSERT column order and its row mapping: operationId
     * first, processed last.
     */
    public DownloadOperations(String operationId, String id, String podcastId, String podcastTitle, String title, String image, String podcastImage, String publishDate, String description, String authors, String seasonNumber, long durationMilliseconds, boolean explicit, String state, String localAudioUri, long updatedTime, boolean processed) {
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
        this.durationMilliseconds = durationMilliseconds;
        this.explicit = explicit;
        this.state = state;
        this.localAudioUri = localAudioUri;
        this.updatedTime = updatedTime;
        this.processed = processed;
    }

    public String getAuthors() {
        return this.authors;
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

    public String getOperationId() {
        return this.operationId;
    }

    public String getPodcastId() {
        return this.podcastId;
    }

    public String getPodcastImage() {
        return this.podcastImage;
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

    public boolean isProcessed() {
        return this.processed;
    }
}
