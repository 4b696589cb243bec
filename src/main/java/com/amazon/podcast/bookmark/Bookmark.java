/*
 * Holds one podcast episode bookmark: episode and podcast metadata strings plus the media
 * duration, play position and an update time. One constructor takes every value. The other takes
 * fresh metadata but copies only duration, progress and update time from an existing Bookmark, so
 * metadata can be swapped while playback state carries over. Fields are set only in the
 * constructors and read through getters, with no setters, so an instance does not change once
 * built.
 */
package com.amazon.podcast.bookmark;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

public class Bookmark {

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

    /**
     * The season number is kept as text and passed through unchanged, with no parsing.
     */
    private String seasonNumber;

    /**
     * duration media in milliseconds.
     */
    private long totalDurationMilliseconds;

    /**
     * position in milliseconds of media play
     */
    private long progressMilliseconds;

    /**
     * Carried over by the copying constructor together with the two playback values; no unit is
     * applied anywhere in this class.
     */
    private long updatedTime;

    /**
     * sharedBookmark must be non-null, since it is dereferenced for the three playback values; its
     * id and metadata are ignored in favour of the arguments.
     */
    public Bookmark(final Bookmark sharedBookmark,
                    final String id,
                    final String podcastId,
                    final String podcastTitle,
                    final String title,
                    final String image,
                    final String podcastImage,
                    final String publishDate,
                    final String description,
                    final String authors,
                    final String seasonNumber) {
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

        // Example: a source with duration 3,600,000 and progress 1,200,000 yields a bookmark
        // resuming at the 20-minute mark of a 60-minute episode, whatever the new title.
        this.totalDurationMilliseconds = sharedBookmark.getTotalDurationMilliseconds();
        this.progressMilliseconds = sharedBookmark.getProgressMilliseconds();
        this.updatedTime = sharedBookmark.getUpdatedTime();
    }

    /**
     * There are no range checks, so negative values or progress beyond the duration are stored as
     * given.
     */
    public Bookmark(final String id,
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
                    long updatedTime) {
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

    /**
     * Joins labelled values for logging; null fields print as the text null through
     * StringBuilder.append.
     */
    @Override
    public String toString() {
        StringBuilder bookmark = new StringBuilder();
        bookmark.append("id : ").append(getId()).append(" ");
        bookmark.append("getPodcastId : ").append(getPodcastId()).append(" ");
        bookmark.append("getPodcastTitle : ").append(getPodcastTitle());
        bookmark.append("getTitle : ").append(getTitle());
        bookmark.append("getImage : ").append(getImage());
        bookmark.append("getPodcastImage : ").append(getPodcastImage());
        bookmark.append("getPublishDate : ").append(getPublishDate());
        bookmark.append("getDescription : ").append(getDescription());
        bookmark.append("getAuthors : ").append(getAuthors());
        bookmark.append("getTotalDurationMilliseconds : ").append(getTotalDurationMilliseconds());
        bookmark.append("getProgressMilliseconds : ").append(getProgressMilliseconds());
        bookmark.append("getUpdatedTime : ").append(getUpdatedTime());
        return bookmark.toString();
    }
}
