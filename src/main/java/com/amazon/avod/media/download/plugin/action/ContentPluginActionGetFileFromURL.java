package com.amazon.avod.media.download.plugin.action;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.plugin.DownloadData;
import com.amazon.avod.media.downloadservice.BasicDownloadRequest;
import com.amazon.avod.media.downloadservice.BlockingDownloadAdapter;
import com.amazon.avod.media.downloadservice.DownloadRequestPriority;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.downloadservice.SaveCallback;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.GenericMediaException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.storage.DiskStorage;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * An backbone action class to be used within the content fetcher plugin pipeline that wraps
 * the ability to create a new Download Service Request and execute it synchronously.
 */
public abstract class ContentPluginActionGetFileFromURL extends ContentFetcherPluginActionBase {
    /**
     * Serves both as the request's listener and as the object that blocks until the request
     * finishes.
     */
    private final BlockingDownloadAdapter mBlockingDownloadAdapter;

    private final DiskStorage mDiskStorage;

    /**
     * Package-private so an adapter and storage can be supplied directly instead of built from a
     * service.
     */
    ContentPluginActionGetFileFromURL(final BlockingDownloadAdapter blockingDownloadAdapter, final DiskStorage diskStorage) {
        mBlockingDownloadAdapter = blockingDownloadAdapter;
        mDiskStorage = diskStorage;
    }

    /**
     * Constructor accepting the downloadService.
     */
    public ContentPluginActionGetFileFromURL(final DownloadService downloadService) {
        this(new BlockingDownloadAdapter(downloadService), new DiskStorage());
    }

    private long getDownloadTime(BlockingDownloadAdapter.BlockingDownloadResult downloadResult) {
        // Stays -1 when the result has no statistics, so callers must treat negatives as unknown
        // time.
        long downloadTimeMillis = -1;
        DownloadStatistics downloadStatistics = downloadResult.getStatistics();
        if (downloadStatistics != null) {
            long totalTimeNanos = downloadStatistics.getTotalTimeInNanos();
            // Converts by truncation, for example 1,999,999 ns becomes 1 ms.
            downloadTimeMillis = TimeUnit.MILLISECONDS.convert(totalTimeNanos, TimeUnit.NANOSECONDS);
        }
        return downloadTimeMillis;
    }
    /**
     * Performs actual download using supplied params.
     * @param saveCallback Save callback.
     * @param urlString URL string.
     * @param timeout Timeout.
     * @param priority Priority of the download.
     * @param streamToAtom Do not buffer download.
     * @param tier {@link PriorityTier}
     * @return Download result.
     */
    private BlockingDownloadAdapter.BlockingDownloadResult performDownload(
            final SaveCallback saveCallback, final String urlString, final TimeSpan timeout, final int priority,
            final boolean streamToAtom, final PriorityTier tier) {

        Preconditions.checkNotNull(urlString);
        Preconditions.checkNotNull(timeout);
        // Zero or negative priority fails here with IllegalStateException, before any request is
        // built.
        Preconditions.checkState(priority > 0);
        // The third priority field is always 0 for plugin downloads.
        final DownloadRequestPriority requestPriority = new DownloadRequestPriority(tier, priority, 0);
        BasicDownloadRequest request = new BasicDownloadRequest(
                urlString,
                saveCallback,
                mBlockingDownloadAdapter,
                timeout.getTotalNanoSeconds(), 
                requestPriority,
                streamToAtom,
                true);

        // Blocks the calling thread until the download service reports success or failure.
        return mBlockingDownloadAdapter.submitRequestAndBlock(request, false);
    }

    protected DownloadData<File> downloadFileDataFromURL(final File localPath,
                                                         final String urlString,
                                                         final TimeSpan timeout,
                                                         final int priority) {
        // Non-streaming and AUXILIARY tier; subclasses may override this overload, as
        // RetriablePluginDownloader does.
        return downloadFileDataFromURL(localPath, urlString, timeout, priority, false, PriorityTier.AUXILIARY);
    }
    
    /**
     * Opens a new ACS download request targeting the url specified and blocks until the download
     * completes.
     * @param localPath The local file path to save the downloaded file into.
     * @param urlString The url to download from
     * @param timeout The timeout for the request.
     * @param priority The priority for the response (higher values mean higher priority)
     * @param tier The tier this request belongs to. See {@link PriorityTier}
     * @return A DownloadData which could contain a file if this action is successful.
     */
    protected DownloadData<File> downloadFileDataFromURL(final File localPath,
                                                         final String urlString,
                                                         final TimeSpan timeout,
                                                         final int priority,
                                                         final PriorityTier tier) {
        return downloadFileDataFromURL(localPath, urlString, timeout, priority, false, tier);
    }
    
    /**
     * Opens a new ACS download request targeting the url specified and blocks until the download
     * completes.
     * @param localPath The local file path to save the downloaded file into.
     * @param urlString The url to download from
     * @param timeout The timeout for the request.
     * @param priority The priority for the response (higher values mean higher priority)
     * @param tier The tier this request belongs to. See {@link PriorityTier}
     * @return A DownloadData which could contain a file if this action is successful.
     */
    protected DownloadData<File> downloadFileDataFromURL(final File localPath,
                                                         final String urlString,
                                                         final TimeSpan timeout,
                                                         final int priority, 
                                                         final boolean streamToAtom, 
                                                         final PriorityTier tier) {
        // Checked here because the save callback and the successful result both hold this path.
        Preconditions.checkNotNull(localPath, "localPath");

        SaveCallback saveCallback = new PluginFileSaveCallback(localPath);
        BlockingDownloadAdapter.BlockingDownloadResult downloadResult = performDownload(saveCallback, urlString, timeout, priority, streamToAtom, tier);

        if (downloadResult.isSuccess()) {
            // getPluginContext() must not be null on either branch, or logging throws
            // NullPointerException.
            DLog.logf("Completed the download of %s for %s", getPluginContext().getTitleId(), this);
            // The returned path is the one requested; the file's contents depend on the save
            // callback having run.
            return new DownloadData<File>(localPath, getDownloadTime(downloadResult));
        }

        DLog.errorf("Failed to download %s for %s due to %s",
                getPluginContext().getTitleId(), this, downloadResult.getException());
        
        // A null file marks failure; the time is still reported, possibly as -1.
        return new DownloadData<File>(null, getDownloadTime(downloadResult));
    }

    /**
     * Opens a new ACS download request targeting the url specified and blocks until the download
     * completes.
     * @param localPath The local file path to save the downloaded file into.
     * @param urlString The url to download from
     * @param timeout The timeout for the request.
     * @param priority The priority for the response (higher values mean higher priority)
     * @return The File representing the persisted downloaded content.
     */
    @Deprecated
    protected File downloadFromURL(final File localPath,
                                   final String urlString,
                                   final TimeSpan timeout,
                                   final int priority) {
        // Calls the six-argument overload directly, so an override of the four-argument one does
        // not apply here.
        return downloadFileDataFromURL(localPath, urlString, timeout, priority, false, PriorityTier.AUXILIARY).getDownloadData();
    }

    /**
     * Saves the downloaded content to disk.
     * @param savePath The file to save to.
     * @param inputStream The input stream to persist to the file.
     * @param contentLength The length of the content.
     * @throws MediaException if writing to disk fails
     */
    protected void saveDownload(final File savePath, final InputStream inputStream,
                                  final int contentLength) throws MediaException {
        Preconditions.checkNotNull(savePath);
        Preconditions.checkNotNull(inputStream);
        try {
            // Storage receives the absolute path, so a relative File resolves against the working
            // directory.
            mDiskStorage.putInputStream(savePath.getAbsolutePath(), inputStream, contentLength);
        } catch (IOException e) {
            // Only IOException is wrapped, as a disk IO error; other exceptions pass through
            // unchanged.
            throw GenericMediaException.wrapIfNeeded(e, StandardErrorCode.DISK_IO_ERROR);
        }
    }

    /**
     * Inner rather than static so each save goes through this action's saveDownload and its
     * storage.
     */
    class PluginFileSaveCallback implements SaveCallback {
        private final File mSavePath;

        /**
         * Constructs an instance of PluginFileSaveCallback.
         * @param savePath The path to write the downloaded file to.
         */
        public PluginFileSaveCallback(final File savePath) {
            mSavePath = savePath;
        }

        @Override
        public void save(final InputStream inputStream, final int contentLength) throws MediaException {
            saveDownload(mSavePath, inputStream, contentLength);
        }
    }

}
