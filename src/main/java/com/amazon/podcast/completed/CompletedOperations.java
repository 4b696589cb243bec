/*
 * Records one change to an episode's completion state as a row of the completed_operations table,
 * keyed by its own operation id. Because the key is the operation id, the table can hold several
 * rows for the same episode. Each row repeats the episode metadata, completed flag and update time
 * of a Completed record, plus an isProcessed flag. CompletedOperationsDoa reads rows whose flag is
 * 0, sets the flag to 1 for a list of operation ids, and deletes rows by operation id.
 */
package com.amazon.podcast.completed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "completed_operations")
public class CompletedOperations {
    /**
     * Primary Key is the id of the operation.
     */
    @PrimaryKey()
    @NonNull
    private String operationId;
    /**
     * Episode id, as in Completed; here it is not a key, so several operations may name the same
     * episode.
     */
    private String id;
    private String podcastId;
    private String podcastTitle;
    private String title;
    private String image;
    private String podcastImage;
    private String publishDate;
    private String description;
    private String authors;
    @Nullable
    private String seasonNumber;

    private boolean completed;
    private long updatedTime;

    /**
     * set once the operation has been picked up for processing, so getUnProcessed skips it.
     */
    private boolean isProcessed;

    /**
     * isProcessed is taken from the caller, and the row reader passes back the stored flag, so a
     * new operation must be built with false to be returned by getUnProcessed.
     */
    public CompletedOperations(
        @NonNull String operationId,
        @NonNull String id,
        String podcastId,
        String podcastTitle,
        String title,
        String image,
        String podcastImage,
        String publishDate,
        String description,
        @Nullable String authors,
        @Nullable String seasonNumber,
        boolean completed,
        long updatedTime,
        boolean isProcessed
    ) {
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
        this.completed = completed;
        this.updatedTime = updatedTime;
        this.isProcessed = isProcessed;
    }

    public String getAuthors() {
        return authors;
    }

    public String getDescription() {
        return description;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @NonNull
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

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isProcessed() {
        return isProcessed;
    }
}
