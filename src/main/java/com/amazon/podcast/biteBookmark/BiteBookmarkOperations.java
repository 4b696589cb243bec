/*
 * Room entity for the bite_bookmark_operations table, which queues local bookmark writes until
 * they are reported. Each row has a random UUID as its operationId, so repeated writes to the same
 * bookmark id stay as separate rows. The processed flag starts false. Rows flip to true when they
 * are packed into client state, and they are deleted by operationId once the engine calls
 * deleteOperations.
 */
package com.amazon.podcast.biteBookmark;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "bite_bookmark_operations")
public class BiteBookmarkOperations {
    @PrimaryKey @NonNull
    private String operationId;
    /**
     * Bookmark id that the operation targets. It is not unique in this table, and it becomes the
     * id of the outgoing write element.
     */
    private String id;
    private String podcastId;
    private String episodeId;
    private long totalDurationMilliseconds;
    private long progressMilliseconds;
    /**
     * Sent as the updatedTime of the operation's TimeConditionElement, not inside the bookmark
     * element.
     */
    private long updatedTime;
    /**
     * The column name must stay isProcessed, because the raw queries in the DAO filter and update
     * by that name.
     */
    @ColumnInfo(name = "isProcessed")
    private boolean processed;

    public BiteBookmarkOperations(
            @NonNull String operationId,
            String id,
            String podcastId,
            String episodeId,
            long totalDurationMilliseconds,
            long progressMilliseconds,
            long updatedTime,
            boolean processed) {
        this.operationId = operationId;
        this.id = id;
        this.podcastId = podcastId;
        this.episodeId = episodeId;
        this.totalDurationMilliseconds = totalDurationMilliseconds;
        this.progressMilliseconds = progressMilliseconds;
        this.updatedTime = updatedTime;
        this.processed = processed;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getId() {
        return id;
    }

    public String getOperationId() {
        return operationId;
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

    public boolean isProcessed() {
        return processed;
    }
}
