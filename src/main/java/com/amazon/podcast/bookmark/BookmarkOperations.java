/*
 * Room entity for the bookmark_operations table: each row is a queued change to one bookmark. It
 * carries the same metadata and playback fields as Bookmark, plus its own operationId key and an
 * isProcessed flag. BookmarkOperationsDoa inserts rows, lists those whose flag is 0, sets the flag
 * to 1 for chosen operationIds and deletes rows by operationId. Only operationId is unique, so
 * several queued rows may refer to the same bookmark id.
 */
package com.amazon.podcast.bookmark;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A queued bookmark operation, stored in the bookmark_operations table.
 */
@Entity(tableName = "bookmark_operations", indices = {@Index(value = "operationId", unique = true)})
public class BookmarkOperations {

    // This is the primary key and has a unique index, so inserting an existing operationId through
    // the DAO's REPLACE strategy overwrites that row instead of adding one.
    @NonNull
    @PrimaryKey
    private String operationId;

    // Identifies the bookmark this operation targets; @NonNull makes Room declare the column NOT
    // NULL, so a null id fails on insert.
    @NonNull
    private String id;

    private String podcastId;

    private String podcastTitle;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "image")
    private String image;

    private String podcastImage;

    private String publishDate;

    private String description;

    private String authors;

    private String seasonNumber;

    /**
     * duration media in milliseconds.
     */
    private long totalDurationMilliseconds;

    /**
     * position in milliseconds of media play
     */
    private long progressMilliseconds;

    // Stored as an INTEGER column and copied to and from rows unchanged.
    private long updatedTime;

    /**
     * Whether this operation has been marked as processed.
     */
    private boolean isProcessed;

    // Room rebuilds rows through this constructor, matching parameter names to fields, since the
    // class has no setters.
    public BookmarkOperations(final String operationId,
                              final String id,
                              final String podcastId,
                              final String podcastTitle,
                              final String title,
                              final String image,
                              final String podcastImage,
                              final String publishDate,
                              final String description,
                              final String authors,
                              final String seasonNumber,
                              long totalDurationMilliseconds,
                              long progressMilliseconds,
                              long updatedTime,
                              boolean isProcessed) {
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
        this.progressMilliseconds = progressMilliseconds;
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

    public long getProgressMilliseconds() {
        return progressMilliseconds;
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

    // Persisted as integer 1 for true and 0 for false, which the DAO's WHERE isProcessed == 0
    // filter relies on.
    public boolean isProcessed() {
        return isProcessed;
    }
}
