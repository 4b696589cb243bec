package com.amazon.avod.userdownload.internal;

import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.filter.PlaybackDownloadFilter;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.google.common.primitives.Ints;

import java.io.Serializable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Vends PlaybackDownloadQueues for use by PlaybackDownloadQueueManager
 */
public class PlaybackDownloadQueueFactory extends BaseDownloadQueueFactory {

    /**
     * The download and delete filters pick their states from DOWNLOAD_STATES and DELETE_STATES in
     * BaseDownloadQueueFactory. The queue manager maps those same sets to job states, so changing
     * them changes both classes.
     */
    private static final PlaybackDownloadFilter DOWNLOAD_STATE_FILTER =
            PlaybackDownloadFilter.newMatchingStateFilter(DOWNLOAD_STATES);
    private static final PlaybackDownloadFilter DELETE_STATE_FILTER =
            PlaybackDownloadFilter.newMatchingStateFilter(DELETE_STATES);
    /**
     * Both queues share one stateless comparator that orders by ascending queue position, so the
     * lowest position comes first.
     */
    private static final Ordering<PlaybackDownload> QUEUE_POSITION_COMPARATOR =
            new QueuePositionComparator();

    private final PlaybackDownloadPersistence mDownloadPersistence;

    public PlaybackDownloadQueueFactory(final PlaybackDownloadPersistence downloadPersistence) {
        mDownloadPersistence = checkNotNull(downloadPersistence, "downloadPersistence");
    }

    /**
     * @return a PlaybackDownloadQueue for queuing PlaybackDownloads to be deleted.
     */
    public PlaybackDownloadQueue newDeletionQueue() {
        return new PlaybackDownloadQueue() {
            @Override
            Ordering<PlaybackDownload> getQueueComparator() {
                return QUEUE_POSITION_COMPARATOR;
            }

            @Override
            PlaybackDownloadFilter getQueueFilter() {
                return DELETE_STATE_FILTER;
            }
        };
    }

    /**
     * @return a PlaybackDownloadQueue for queuing PlaybackDownloads to be downloaded.
     */
    public PlaybackDownloadQueue newDownloadQueue() {
        return new PlaybackDownloadQueue() {
            @Override
            Ordering<PlaybackDownload> getQueueComparator() {
                return QUEUE_POSITION_COMPARATOR;
            }

            @Override
            PlaybackDownloadFilter getQueueFilter() {
                return DOWNLOAD_STATE_FILTER;
            }
        };
    }

    /**
     * Base class for PlaybackDownload queues. Implementing classes provide a ordering comparator
     * and a filter to determine whether a PlaybackDownload is included in the queue or not.
     */
    public abstract class PlaybackDownloadQueue {
        abstract Ordering<PlaybackDownload> getQueueComparator();

        abstract PlaybackDownloadFilter getQueueFilter();

        /**
         * Provide a point-in-time snapshot of the PlaybackDownloads that fulfill the queue
         * criteria.
         */
        public ImmutableList<PlaybackDownload> getQueueSnapshot() {
            // The persistence getAllDownloads() already returns an immutable copy. The filter is
            // applied lazily to that copy, so persistence locks are never held while the filter
            // runs.
            final Iterable<PlaybackDownload> queueItems = Collections2.filter(
                    mDownloadPersistence.getAllDownloads(),
                    getQueueFilter());
            // The sort runs over the filtered copy, so later changes to persistence do not affect
            // a snapshot that has already been returned.
            return getQueueComparator().immutableSortedCopy(queueItems);
        }

        /**
         * Only the filter is checked here. The record passed in need not be present in
         * persistence.
         */
        public boolean isInQueue(final PlaybackDownload download) {
            return getQueueFilter().apply(download);
        }
    }

    /**
     * Default comparator for sorting PlaybackDownloads based on their queue position.
     */
    private static class QueuePositionComparator extends Ordering<PlaybackDownload> implements Serializable {

        @Override
        public int compare(final PlaybackDownload left, final PlaybackDownload right) {
            // A null download is treated as position 0, so it sorts among any downloads that have
            // non-negative positions.
            final int leftQueuePosition = left == null ? 0 : left.getQueuePosition();
            final int rightQueuePosition = right == null ? 0 : right.getQueuePosition();
            // Ints.compare is used instead of subtracting, so very large or very negative
            // positions cannot overflow the result.
            return Ints.compare(leftQueuePosition, rightQueuePosition);
        }
    }
}
