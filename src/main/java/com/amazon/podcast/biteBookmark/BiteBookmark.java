/*
 * Room entity for the bite_bookmarks table, with one row per bookmark id. Each row holds the
 * podcast and episode ids, the total duration and progress in milliseconds, and the time of the
 * last write. Rows are built once through the constructor and exposed only through getters.
 * BiteBookmarkSyncData.writeState creates them, and BiteBookmarksDao inserts them with REPLACE, so
 * a later write for the same id overwrites the earlier row.
 */
package com.amazon.podcast.biteBookmark;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "bite_bookmarks")
public class BiteBookmark {
    /**
     * Primary key of the table. BiteBookmarksDao.insert replaces any row that already has this id.
     */
    @PrimaryKey @NonNull
    private String id;
    private String podcastId;
    private String episodeId;
    private long totalDurationMilliseconds;
    private long progressMilliseconds;
    /**
     * Timestamp of the stored write. writeState compares it with an incoming time condition and
     * skips the incoming write when this value is strictly greater.
     */
    private long updatedTime;

    public BiteBookmark(
            @NonNull String id,
            String podcastId,
            String episodeId,
            long totalDurationMilliseconds,
            long progressMilliseconds,
            long updatedTime)
    {
        this.id = id;
        this.podcastId = podcastId;
        this.episodeId = episodeId;
        this.totalDurationMilliseconds = totalDurationMilliseconds;
        this.progressMilliseconds = progressMilliseconds;
        this.updatedTime = updatedTime;
    }


    public String getEpisodeId() {
        return episodeId;
    }

    public String getId() {
        return id;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public long getProgressMilliseconds() {
        return progressMilliseconds;
    }

    public long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    @NonNull
    @Override
    public String toString() {
        return  ("id : " + getId() + " ") +
                ("getPodcastId : " + getPodcastId() + " ") +
                ("getEpisodeId : " + getEpisodeId()) +
                ("getTotalDurationMilliseconds : " + getTotalDurationMilliseconds()) +
                ("getProgressMilliseconds : " + getProgressMilliseconds()) +
                ("getUpdatedTime : " + getUpdatedTime());
    }


}
