/*
 * Downloads remote content into a per-instance cache directory and tracks which local files are
 * ready. load submits a download request unless the source is already pending or cached, and
 * records the request in mPendingItems. UriProxyDownloadListener removes that entry on cancel or
 * failure, and on success moves it into mDownloadedItems with the byte count. The save callback
 * writes to the path from translateToLocalUri, so a source always maps to the same local file that
 * contains and lookup check. Both collections are read and changed under mSetsLock, and cleanup
 * defers cancelling downloads and deleting files to the executor.
 */
package com.amazon.avod.media.framework.uriproxy;

import com.amazon.avod.media.downloadservice.BasicDownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadListener;
import com.amazon.avod.media.downloadservice.DownloadListenerSet;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadRequestPriority;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.downloadservice.SaveCallback;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.GenericMediaException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.storage.DiskStorage;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Proxy that encapsulates the logic for caching and downloading remote video
 * content.
 */
public class UriProxy {
    protected final DownloadService mDownloadService;
    private final FileSystem mFileSystem;
    protected final ExecutorService mExecutorService;
    protected final String mCacheDirectory;
    protected final DiskStorage mStorage;
    protected final long mDownloadTimeoutInNanos;
    protected final PriorityTier mPriorityTier;
    /**
     * Guards mPendingItems and mDownloadedItems together, so the pending and cached checks in load
     * and the matching updates in the listener callbacks happen as one step.
     */
    protected final Object mSetsLock;

    /** Remote URIs that are currently being downloaded.
     *  Values stored in the Map will be used to cancel ongoing download
     *  requests using the associated URI passed into the
     *  load(...) method. */
    protected final HashMap<EnhancedURI, DownloadRequest> mPendingItems;

    /** A set of locally-accessible URIs that are already downloaded. */
    protected final UriCacheMap mDownloadedItems;

    public UriProxy(final DownloadService downloadService, final FileSystem fileSystem,
                    final ExecutorService executorService, final String cacheDirectory, final long downloadTimeoutInNanos,
                    final PriorityTier priorityTier) {
        this(downloadService, fileSystem, executorService, cacheDirectory, new DiskStorage(),
                downloadTimeoutInNanos, priorityTier);
    }

    UriProxy(final DownloadService downloadService, final FileSystem fileSystem,
             final ExecutorService executorService, final String cacheDirectory, final DiskStorage storage,
             final long downloadTimeoutInNanos, final PriorityTier priorityTier) {
        Preconditions.checkNotNull(cacheDirectory);

        mDownloadService = Preconditions.checkNotNull(downloadService);
        mFileSystem = Preconditions.checkNotNull(fileSystem);
        mExecutorService = Preconditions.checkNotNull(executorService);
        mStorage = Preconditions.checkNotNull(storage);
        mDownloadTimeoutInNanos = downloadTimeoutInNanos;
        mPriorityTier = Preconditions.checkNotNull(priorityTier);

        // Sets guarded by mSetsLock.
        mSetsLock = new Object();
        mDownloadedItems = new UriCacheMap();
        mPendingItems = Maps.newHashMap();

        // Absolute cache path: the files directory, a separator, then the given name. The null
        // check on cacheDirectory above runs before this concatenation, which would otherwise
        // produce the text "null".
        mCacheDirectory = mFileSystem.getFilesDir().getAbsolutePath() + File.separator + cacheDirectory;
    }

    /**
     * Cancels a pending download request for the given URI.
     */
    public void cancel(final EnhancedURI targetLocalUri) {
        final DownloadRequest request;

        // Keys are EnhancedURI instances, which define no equals, so only the same instance passed
        // to load finds its request. A null or unknown key gets null and nothing is cancelled; the
        // service call is made after the lock is released.
        synchronized (mSetsLock) {
            request = mPendingItems.get(targetLocalUri);
        }

        if (request != null) {
            mDownloadService.cancelDownloadRequest(request);
        }
    }

    /**
     * Cleanup will be called to clear all of the state and any old download content.
     */
    public void cleanup() {
        synchronized (mSetsLock) {
            // Cleared right away so contains and lookup report nothing at once. Pending entries
            // stay until their listeners see the cancellation from ClearTask.
            this.mDownloadedItems.clear();
        }

        this.mExecutorService.execute(new ClearTask());
    }

    /**
     * Returns whether the specified remote URI is available locally or not.
     */
    public boolean contains(final EnhancedURI targetLocalUri) {
        synchronized (mSetsLock) {
            // Checked here because translateToLocalUri rejects null.
            if (targetLocalUri == null) {
                return false;
            } else {
                final URI localUri = translateToLocalUri(targetLocalUri);
                return mDownloadedItems.contains(localUri);
            }
        }
    }

    /**
     * Load and cache the remote URI with the specific priority.
     */
    public void load(final EnhancedURI source, final long positionMillis, int adBreakIndex, final boolean isPreroll,
                     final PriorityTier priorityTier, final DownloadListener listener) {
        Preconditions.checkNotNull(source);

        synchronized (mSetsLock) {
            final URI localUri = translateToLocalUri(source);

            // Skips duplicates, so a repeat load neither resubmits nor attaches the new listener
            // to the existing request.
            if (!mPendingItems.containsKey(source) && !mDownloadedItems.contains(localUri)) {
                final DownloadRequestPriority priority = new DownloadRequestPriority(priorityTier,
                        adBreakIndex, positionMillis);
                final DownloadListenerSet listeners = new DownloadListenerSet();
                // The proxy's own listener is always attached to keep the pending and cached
                // collections current; the caller's listener is optional.
                listeners.addListener(new UriProxyDownloadListener(source));

                if (listener != null) {
                    listeners.addListener(listener);
                }

                final BasicDownloadRequest downloadRequest = new BasicDownloadRequest(
                        source.getURI().toString(),
                        new UriProxySaveCallback(localUri.getPath()),
                        listeners,
                        mDownloadTimeoutInNanos,
                        priority);

                // Recorded before submission and still under the lock, so cancel can find the
                // request as soon as it exists and callbacks wait until both steps are done.
                mPendingItems.put(source, downloadRequest);
                mDownloadService.submitDownloadRequest(downloadRequest, false);
                DLog.logf("Submitted download request for URL: %s, prime preroll: %s, priority: %s",
                        downloadRequest.getUrl(), isPreroll, priorityTier);
            }
        }
    }

    /**
     * @return The local target URI if present in the cache.
     */
    public URI lookup(final EnhancedURI targetLocalUri) {
        synchronized (mSetsLock) {
            // A null argument fails in translateToLocalUri instead of returning null.
            final URI localUri = translateToLocalUri(targetLocalUri);

            if (mDownloadedItems.contains(localUri)) {
                return localUri;
            } else {
                return null;
            }
        }
    }

    /**
     * Create a local cache URI from a remote URI for standardized loading later. The file name is built from the
     * URI's identifier plus a file suffix taken from the remote path, so this cache file can be uniquely identified.
     */
    URI translateToLocalUri(final EnhancedURI uri) {
        Preconditions.checkNotNull(uri);
        final String path = uri.getURI().getPath();

        final String extension;
        // Takes the dot plus at most three characters, and only when all three exist.
        // "/ads/clip.mp4" has its dot at 9 and length 13, 13 is not below 13, giving ".mp4";
        // "/a/b.ts" has its dot at 4 and 7 < 8, giving no extension; ".webm" becomes ".web".
        final int index = path.lastIndexOf(".");
        if (index < 0 || path.length() < (index + 4)) {
            extension = "";
        } else {
            extension = path.substring(index, index + 4);
        }

        // Identifier "42" with ".mp4" yields the file "cached42.mp4" in the cache directory; the
        // identifier falls back to the URI's hash code when empty.
        return new File(mCacheDirectory + File.separator + "cached" + uri.getIdentifier() + extension).toURI();
    }

    /**
     * Basic save callback that handles disk writes.
     */
    class UriProxySaveCallback implements SaveCallback {
        /** Target file path location for the save callback. */
        private final String mSavePath;

        public UriProxySaveCallback(final String savePath) {
            mSavePath = savePath;
        }

        @Override
        public void save(final InputStream input, final int contentLength) throws MediaException {
            try {
                mStorage.putInputStream(mSavePath, input, contentLength);
            } catch (final IOException e) {
                // Disk failures surface to the download service as a media error coded
                // DISK_IO_ERROR.
                throw GenericMediaException.wrapIfNeeded(e, StandardErrorCode.DISK_IO_ERROR);
            }
        }
    }

    class UriProxyDownloadListener implements DownloadListener {
        /**
         * The remote source URI being downloaded.
         */
        private final EnhancedURI mRemoteUri;

        public UriProxyDownloadListener(final EnhancedURI remoteUri) {
            mRemoteUri = remoteUri;
        }

        /**
         * Used on cancel and failure; nothing is added to the cached map, so a later load of the
         * same source submits again.
         */
        private void removePendingUri() {
            synchronized (mSetsLock) {
                mPendingItems.remove(mRemoteUri);
            }
        }

        @Override
        public void onCancel(final DownloadRequest request) {
            removePendingUri();
            DLog.logf("Canceled download from: %s", request.getUrl());
        }

        @Override
        public void onDownloadProgress(final DownloadRequest request, final DownloadStatistics downloadstatistics,
                                       final long delta) {
            DLog.devf("Reporting download progress from: %s", request.getUrl());
        }

        @Override
        public void onFailure(final DownloadRequest request, final Exception exception,
                              final DownloadStatistics statistics) {
            removePendingUri();
            DLog.logf("Failed to download from: %s", request.getUrl());
        }

        @Override
        public void onSuccess(final DownloadRequest request, final DownloadStatistics stats) {
            // Pending removal and cache insertion share one locked block, so load and contains
            // never see the item in neither collection and resubmit it.
            synchronized (mSetsLock) {
                mPendingItems.remove(mRemoteUri);

                // The recorded size is the bytes processed by the download; it feeds the cache
                // map's running total that size-based trimming compares against.
                mDownloadedItems.add(translateToLocalUri(mRemoteUri), stats.getBytesProcessed());
            }

            DLog.logf("Completed download from: %s", request.getUrl());
        }
    }

    /**
     * A task to clear all current state and data for the uri proxy.
     */
    class ClearTask implements Runnable {
        @Override
        public void run() {
            synchronized (mSetsLock) {
                // Iterates over a copy because cancelling can run onCancel, which removes from
                // mPendingItems; the lock is reentrant, so a synchronous callback would otherwise
                // change the map mid-iteration.
                for (final DownloadRequest request : ImmutableList.copyOf(mPendingItems.values())) {
                    mDownloadService.cancelDownloadRequest(request);
                }
            }

            try {
                // Runs after the cancels are issued; a failed delete is only logged since the
                // tracked state was already cleared.
                mStorage.delete(mCacheDirectory);
            } catch (final IOException ioe) {
                DLog.warnf("Failed to clean session cache folder: %s", mCacheDirectory);
            }
        }
    }
}
