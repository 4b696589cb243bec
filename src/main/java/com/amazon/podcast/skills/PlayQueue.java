package com.amazon.podcast.skills;

import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.storage.PodcastRoomDatabase;

/**
 * An enum singleton that represents a queue/playlist of downloaded items to keep track of
 * next/prev/current.
 */
enum PlayQueue {
    /**
     * One process-wide cursor shared by every play, next, previous and restore skill, so any of
     * them moves the position for all the others.
     */
    INSTANCE;

    /**
     * Position is the updated time of the current download, not an index. Zero is the value before
     * any start, next or previous call has found a download.
     */
    private long currentUpdateTime = 0;

    /**
     * Gets the next download in the queue.
     * @param podcastRoomDatabase the database
     * @return the next download item
     */
    public Download next(final PodcastRoomDatabase podcastRoomDatabase) {
        // The DAO picks the neighbour by updated time, so two downloads with the same updated time
        // are not told apart by this cursor.
        final Download download = podcastRoomDatabase.downloadsDao().getNext(currentUpdateTime);

        if (download == null) {
            return null;
        }

        // Only a found download moves the cursor; a null result leaves the position unchanged.
        currentUpdateTime = download.getUpdatedTime();

        return download;
    }

    /**
     * Get the previous item in the queue.
     * @param podcastRoomDatabase the database
     * @return the prev download item
     */
    public Download previous(PodcastRoomDatabase podcastRoomDatabase) {
        final Download download = podcastRoomDatabase.downloadsDao().getPrevious(currentUpdateTime);

        if (download == null) {
            return null;
        }

        currentUpdateTime = download.getUpdatedTime();

        return download;
    }

    /**
     * This is the marker spot of the 'next' method.
     * @param episodeId the episode id to start at.
     * @param podcastRoomDatabase the database
     * @return the marked download item
     */
    public Download startAt(final String episodeId, final PodcastRoomDatabase podcastRoomDatabase) {
        // Looks up the episode directly by id and anchors the cursor on its updated time.
        final Download download = podcastRoomDatabase.downloadsDao().get(episodeId);

        if (download == null) {
            return null;
        }

        currentUpdateTime = download.getUpdatedTime();

        return download;
    }
}
