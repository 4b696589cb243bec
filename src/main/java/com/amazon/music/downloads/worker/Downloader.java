package com.amazon.music.downloads.worker;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A multithreaded download framework. It attempts to resume downloads and stores the downloaded
 * content into a file named after the destination + .part. After downloading is complete, it
 * renames that file.
 */
public class Downloader {
    public static final String TAG = Downloader.class.getSimpleName();
    Logger LOG = LoggerFactory.getLogger(TAG);

    /**
     * Holds only active downloads; entries are dropped on cancel, completion or error, so the same
     * id can be added again afterwards.
     */
    private final Map<String, DownloadableItem> mDownloadMap = Collections.synchronizedMap(new HashMap<String, DownloadableItem>());
    private final EventThread mEventThread;
    private final Configuration mConfiguration;
    //  mInternalListener comes before the event thread callback in the chain.
    private final DownloadEventListener mInternalListener = new DownloadEventListener() {
        @Override
        public void onAdded(String id) {
            mEventThread.onAdded(id);
        }

        @Override
        public void onCanceled(String id) {
            mDownloadMap.remove(id);
            mEventThread.onCanceled(id);
        }

        @Override
        public void onDownloaded(String id) {
            mDownloadMap.remove(id);
            mEventThread.onDownloaded(id);
        }

        @Override
        public void onError(String id, ErrorReason reason) {
            mDownloadMap.remove(id);
            mEventThread.onError(id, reason);
        }

        @Override
        public void onError(String id, ErrorReason reason, int httpResponseCode) {
            mDownloadMap.remove(id);
            // The HTTP status code is dropped; registered listeners get only the two-argument
            // onError.
            mEventThread.onError(id, reason);
        }

        @Override
        public void onPaused(String id) {
            mEventThread.onPaused(id);
        }

        @Override
        public void onProgress(String id, long bytesDownloaded, long fileSizeInBytes) {
            mEventThread.onProgress(id, bytesDownloaded, fileSizeInBytes);
        }

        @Override
        public void onResumed(String id) {
            mEventThread.onResumed(id);
        }
    };
    private final ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Create a new downloader instance
     *
     * @param configuration the configuration to be used for this downloader instance
     */
    public Downloader(Configuration configuration) {
        mEventThread = new EventThread();
        mConfiguration = configuration;

        int maxParallelDownloads = mConfiguration.getParallelDownloadsCount();
        // Checked before the executor is built because ThreadPoolExecutor rejects a core size
        // below 1.
        if (maxParallelDownloads < 1) {
            throw new IllegalArgumentException("Parallel download count should be at least 1");
        }
        // Fixed size with an unbounded queue: extra downloads wait in the queue, and idle core
        // threads are not timed out.
        mThreadPoolExecutor = new ThreadPoolExecutor(maxParallelDownloads, maxParallelDownloads,
                60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * @param downloadableItem the downloadableItem to be added to the queue.
     */
    private void addToQueue(String id, DownloadableItem downloadableItem) {
        DownloadRunnable downloadRunnable = new DownloadRunnable(mConfiguration, id, downloadableItem, mInternalListener);
        // Marked queued before it is handed to the executor, so the flag is already set when run
        // clears it.
        downloadableItem.setIsQueued(true);

        try {
            mThreadPoolExecutor.execute(downloadRunnable);
        } catch (RejectedExecutionException e) {
            // A rejected task is only logged: the id stays in the map with no error callback.
            LOG.error("Unable to add download request with id {}", id);
        }
    }

    /**
     * If the id is not already in the map, stores the item and calls
     * {@link #addToQueue(String, DownloadableItem)} which queues a download request.
     *
     * @param downloadableItem the downloadableItem to be added to the queue.
     */
    public synchronized void add(String id, DownloadableItem downloadableItem) {

        if (id == null) {
            return;
        }

        // A duplicate id is ignored while the first request is still in the map.
        if ((downloadableItem != null) && (!mDownloadMap.containsKey(id))) {
            mDownloadMap.put(id, downloadableItem);
            addToQueue(id, downloadableItem);
            mInternalListener.onAdded(id);
        }
    }

    /**
     * Cancels the download by id, if it is still downloading.
     *
     * @param id of the download that needs to get canceled.
     */
    public synchronized void cancel(String id) {
        // Removed first so no later event finds the item; an actively running worker sees the
        // cancel flag and deletes the part file itself.
        DownloadableItem downloadableItem = mDownloadMap.remove(id);
        if (downloadableItem == null) {
            return;
        } else if (downloadableItem.isPaused()) {
            // Deletes the ".part" file, not the final destination file.
            File file = new File(downloadableItem.getDestinationURI() + ".part");
            if (file.exists()) {
                if (file.delete()){

                } else {
                    LOG.info("Unable to delete paused file");
                }
            }
        }

        downloadableItem.setIsCanceled(true);
        mInternalListener.onCanceled(id);
    }

    /**
     * @param id to be paused.
     */
    public synchronized void pause(String id) {
        DownloadableItem downloadableItem = mDownloadMap.get(id);
        if (downloadableItem == null) {
            return;
        }

        downloadableItem.setIsPaused(true);

        mInternalListener.onPaused(id);
    }

    public void registerDownloadEventListener(DownloadEventListener downloadEventListener) {
        mEventThread.registerDownloadEventListener(downloadEventListener);
    }

    /**
     * @param id to be resumed
     */
    public synchronized void resume(String id) {
        DownloadableItem item;
        item = mDownloadMap.get(id);

        if ((item == null) || (item.isPaused() == false)) {
            return;
        }

        item.setIsPaused(false);
        // If a runnable is still queued or running, it sees the cleared pause flag and continues,
        // so no second one is enqueued.
        if (item.isQueued() || item.isProcessing()) {

        } else {
            addToQueue(id, item);
        }

        mInternalListener.onResumed(id);
    }

    public void unregisterDownloadEventListener(DownloadEventListener downloadEventListener) {
        mEventThread.unregisterDownloadEventListener(downloadEventListener);
    }
}
