package com.amazon.avod.media.contentcache.internal.executor;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Optional;

/**
 * Represents a queue from which {@link DownloadExecutor}s can pull work items and upon which they can report their status.
 * The owner of the queue determines which items are present within the queue and in what order they will occur.
 */
public interface DownloadQueue {

    /**
     * Returns the next in-order download item that is eligible to be worked upon.
     *
     * @return The next-to-be-processed download item, or null if there are no more eligible work items.
     */
    Downloadable getNextItem();

    /**
     * Updates the state of the downloadable after a task has worked on it.
     *
     * @param dItem
     *            The download item for which to update.
     * @param newState
     *            The new state that this item should obtain.
     * @param sessionData
     *            The new session data (content session) that is to be associated with this item. (optional: can be left 'null')
     * @param offlineKeyId
     *            The offline key id that is associated with this item's offline content. (optional: can be left 'Optional.absent()')
     * @param durationCached
     *            The amount of time downloaded into cache.
     * @param sizeGainedInKilobytes
     *            Kilobytes gained by the task that worked on this item.
     */
    void updateItem(Downloadable dItem,
            Downloadable.DownloadableState newState,
            ContentSession sessionData,
            Optional<String> offlineKeyId,
            TimeSpan durationCached,
            long sizeGainedInKilobytes);
}
