/*
 * Holds one episode's completion record as a Room row: display metadata, a completed flag and the
 * time of its last update. One constructor builds a row from scratch. The other takes fresh
 * metadata but carries the completed flag and update time over from an existing record. Fields are
 * set only in the constructors, and only getters read them back.
 */
package com.amazon.podcast.completed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the "completions" table, one row per episode id holding display metadata plus the
 * completed flag and its update time.
 */
@Entity(tableName = "completions")
public class Completed {

    @PrimaryKey()
    @NonNull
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

    /**
     * Each list query in CompletedDao filters on this column.
     */
    private boolean completed;
    private long updatedTime;

    /**
     * Metadata comes from the arguments, but completed and updatedTime are copied from the given
     * record, so refreshing titles or images keeps the stored state. For example, an old record
     * with completed true and updatedTime 1000, given a new title, yields a row with the new
     * title, true and 1000. A null record throws NullPointerException at the copy.
     */
    public Completed(
        Completed completed,
        @NonNull String id,
        String podcastId,
        String podcastTitle,
        String title,
        String image,
        String podcastImage,
        String publishDate,
        String description,
        @Nullable String authors,
        @Nullable String seasonNumber
    ) {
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
        this.completed = completed.getCompleted();
        this.updatedTime = completed.getUpdatedTime();
    }

    /**
     * Sets every column directly, including the flag and updatedTime chosen by the caller, for
     * when the completion state itself changes.
     */
    public Completed(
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
        long updatedTime
    ) {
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
    }

    public String getAuthors() {
        return authors;
    }

    public boolean getCompleted() {
        return completed;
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
}
