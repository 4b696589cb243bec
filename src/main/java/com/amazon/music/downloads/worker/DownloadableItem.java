/*
 * Holds one download's source URL, destination path and mutable progress state, shared between the
 * Downloader and the worker that runs it. The Downloader sets the paused and canceled flags, and
 * the worker polls them between reads. The worker records byte counts, total size and ETag as it
 * goes. Flags and ETag go through synchronized accessors.
 */
package com.amazon.music.downloads.worker;

public class DownloadableItem {
    private final String mDownloadURL;
    private final String mDestinationURI;
    private boolean mIsPaused = false;
    private boolean mIsCanceled = false;
    private boolean mIsQueued = false;
    private boolean mIsProcessing = false;
    private long mBytesDownloaded; // Used as offset in the downloaded content for resumable request
    /**
     * Total length: bytes already in the part file plus the response length, or the final byte
     * count when the server sends no length.
     */
    private long mFileSizeInBytes;
    /**
     * ETag of the last response, compared with a later 206 response's ETag before appending to the
     * part file.
     */
    private String mEtag;

    public DownloadableItem(String downloadURL, String destinationURI) {
        mDownloadURL = downloadURL;
        mDestinationURI = destinationURI;
    }

    long getBytesDownloaded() {
        return mBytesDownloaded;
    }

    public String getDestinationURI() {
        return mDestinationURI;
    }

    public String getDownloadURL() {
        return mDownloadURL;
    }

    synchronized String getEtag() {
        return mEtag;
    }

    long getFileSizeInBytes() {
        return mFileSizeInBytes;
    }

    synchronized boolean isCanceled() {
        return mIsCanceled;
    }

    synchronized boolean isPaused() {
        return mIsPaused;
    }

    synchronized boolean isProcessing() {
        return mIsProcessing;
    }

    synchronized boolean isQueued() {
        return mIsQueued;
    }

    void setBytesDownloaded(long bytesDownloaded) {
        mBytesDownloaded = bytesDownloaded;
    }

    synchronized void setEtag(String eTag) {
        this.mEtag = eTag;
    }

    void setFileSizeInBytes(long fileSizeInBytes) {
        this.mFileSizeInBytes = fileSizeInBytes;
    }

    synchronized void setIsCanceled(boolean canceled) {
        mIsCanceled = canceled;
    }

    synchronized void setIsPaused(boolean paused) {
        mIsPaused = paused;
    }

    synchronized void setIsProcessing(boolean processing) {
        mIsProcessing = processing;
    }

    synchronized void setIsQueued(boolean queued) {
        mIsQueued = queued;
    }
}
