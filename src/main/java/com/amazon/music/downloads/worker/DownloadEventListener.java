package com.amazon.music.downloads.worker;

/**
 * Callbacks keyed by the id given to Downloader.add; DownloadRunnable calls them from its worker
 * thread.
 */
public interface DownloadEventListener {
    /**
     * Called when an item has been added to the download queue.
     */
    void onAdded(String id);

    /**
     * Called when a request has been cancelled.
     */
    void onCanceled(String id);

    /**
     * Called when downloading is done.
     */
    void onDownloaded(String id);

    /**
     * Called when an error is received.
     */
    void onError(String id, ErrorReason reason);

    /**
     * Called when an error is received. @{param responseCode} See documentation for
     * {@link HttpURLConnection#getResponseCode()} for expected values.
     */
    void onError(String id, ErrorReason reason, int responseCode);

    /**
     * Called when a request has been paused.
     */
    void onPaused(String id);

    /**
     * Called when download progress is made.
     *
     * @param bytesDownloaded When a download is started before, bytes downloaded count starts from where it has left.
     * @param fileSizeInBytes File size of the whole document (not just remaining bytes)
     */
    void onProgress(String id, long bytesDownloaded, long fileSizeInBytes);

    /**
     * Called when a request has been resumed.
     */
    void onResumed(String id);

}
