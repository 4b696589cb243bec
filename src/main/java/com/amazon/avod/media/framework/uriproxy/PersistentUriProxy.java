package com.amazon.avod.media.framework.uriproxy;

import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.storage.DiskStorage;
import com.amazon.avod.util.DLog;
import com.google.common.collect.Lists;
import com.google.common.primitives.Longs;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * A {@link UriProxy} that manages persistent files. This system is used to download and cache ads on disk.
 */
public class PersistentUriProxy extends UriProxy {
    private final long mMaxSizeBytes;

    public PersistentUriProxy(final DownloadService downloadService, final FileSystem fileSystem,
                              final ExecutorService executorService, final String cacheDirectory,
                              final long downloadTimeoutInNanos, final long maxSizeBytes, final PriorityTier priorityTier) {
        this(downloadService, fileSystem, executorService, cacheDirectory, new DiskStorage(),
                downloadTimeoutInNanos, maxSizeBytes, priorityTier);
    }

    PersistentUriProxy(final DownloadService downloadService, final FileSystem fileSystem,
                       final ExecutorService executorService, final String cacheDirectory,
                       final DiskStorage storage, final long downloadTimeoutInNanos, final long maxSizeBytes,
                       final PriorityTier priorityTier) {
        super(downloadService, fileSystem, executorService, cacheDirectory, storage, downloadTimeoutInNanos,
                priorityTier);
        mMaxSizeBytes = maxSizeBytes;
    }

    @Override
    public void cleanup() {
        // Trimming runs in the background only once the tracked total exceeds the limit; a total
        // equal to the limit leaves the cache as is.
        if (mDownloadedItems.getTotalSizeInBytes() > mMaxSizeBytes) {
            mExecutorService.execute(new TrimTask());
        }
    }

    @Override
    public URI lookup(final EnhancedURI remoteUri) {
        // Override for file system updates.
        if (remoteUri == null) {
            return null;
        }

        final URI uri = translateToLocalUri(remoteUri);
        // This lookup also moves the entry to the most recently used end, so it is trimmed last.
        if (mDownloadedItems.containsThenUpdates(uri)) {
            // Touching the file keeps its modified time in step with its recent use, so a later
            // rebuild from disk keeps the same least-recently-used order.
            mExecutorService.execute(new SetLastModifiedTimeTask(uri.getPath()));
            return uri;
        } else {
            return null;
        }
    }

    /**
     * Syncs the {@link #mDownloadedItems} set with files in the cache directory to remove any files that are manually
     * added to or removed from disk.
     */
    public void sync() {
        mExecutorService.execute(new SyncTask());
    }

    /**
     * A task to sync URIs from disk.
     */
    class SyncTask implements Runnable {
        @Override
        public void run() {
            // A missing cache directory means nothing is on disk, so every tracked entry is
            // dropped.
            if (!mStorage.contains(mCacheDirectory)) {
                synchronized (mSetsLock) {
                    mDownloadedItems.clear();
                }
                return;
            }

            final List<File> files = mStorage.getChildrenOf(mCacheDirectory);
            final List<URI> itemsToKeep = Lists.newArrayList();
            boolean requiresExpensiveRebuild = false;

            synchronized (mSetsLock) {
                for (final File file : files) {
                    final URI uri = file.toURI();
                    itemsToKeep.add(uri);

                    // A file on disk that is not tracked means the order and sizes in the map
                    // cannot be trusted, so the whole map is rebuilt.
                    if (!mDownloadedItems.contains(uri)) {
                        requiresExpensiveRebuild = true;
                    }
                }

                if (requiresExpensiveRebuild) {
                    // Clear and rebuild the set from disk, ordered by last modified time.
                    Collections.sort(files, COMPARE_BY_LAST_MODIFIED_TIME);
                    mDownloadedItems.clear();
                    for (final File file : files) {
                        // Sizes come from the file lengths on disk, not from download statistics.
                        mDownloadedItems.add(file.toURI(), file.length());
                    }
                } else if (mDownloadedItems.size() > itemsToKeep.size()) {
                    // Known items are all valid but we have more in our set.
                    // So prune valid items to prevent holding onto stale data forever.
                    mDownloadedItems.trimIfNotIn(itemsToKeep);
                }
            }
        }
    }

    /**
     * A task to trim items out of the disk cache based on size and last modified time.
     */
    class TrimTask implements Runnable {
        @Override
        public void run() {
            // This check is made outside the lock and may be stale; trimTo rechecks the total
            // under the map's lock.
            if (mDownloadedItems.getTotalSizeInBytes() < mMaxSizeBytes) {
                return;
            }

            synchronized (mSetsLock) {
                // Removed entries come back oldest first, and they leave the map before their
                // files are deleted.
                final List<URI> uris = mDownloadedItems.trimTo(mMaxSizeBytes);

                // Files are deleted newest first, in reverse order of removal. A failed delete
                // leaves the file on disk, but its entry is already gone.
                for (int i = uris.size() - 1; i >= 0; --i) {
                    try {
                        DLog.logf("Persistent ad cache trimmed: %s", uris.get(i));
                        mStorage.delete(uris.get(i).getPath());
                    } catch (IOException e) {
                        DLog.warnf("Failed to delete cached file: %s", uris.get(i));
                    }
                }
            }
        }
    }

    /**
     * A task to set the last modified time of a file.
     */
    class SetLastModifiedTimeTask implements Runnable {
        private final String mFilePath;

        public SetLastModifiedTimeTask(final String path) {
            mFilePath = path;
        }

        @Override
        public void run() {
            mStorage.touch(mFilePath);
        }
    }

    private static final Comparator<File> COMPARE_BY_LAST_MODIFIED_TIME = new Comparator<File>() {
        @Override
        public int compare(final File lhs, final File rhs) {
            // This gives ascending order by modified time, so the oldest file sorts first.
            return Longs.compare(lhs.lastModified(), rhs.lastModified());
        }
    };
}
