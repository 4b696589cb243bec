package com.amazon.avod.content.backgrounddownload;

import com.amazon.avod.content.smoothstream.storage.singlefile.ByteRange;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Progress of one submitted byte-range request of a {@link SingleFileDownloader}: the bytes received so far,
 * the bytes already saved as a checkpoint, and how many times the request was tried.
 */
class DownloadRequestStatus {
    /**
     * The byte range never changes. The counters change under this object's lock, so each read
     * sees the latest set from any thread. A get followed by a set is still not atomic.
     */
    private final ByteRange mByteRange;
    private long mDownloadedBytes;
    private long mDownloadedBytesCheckPoint;
    /**
     * Starts at 0 until a try is counted.
     */
    private int mTryCount;

    DownloadRequestStatus(@Nonnull final ByteRange byteRange) {
        mByteRange = Preconditions.checkNotNull(byteRange, "byteRange");
    }

    @Nonnull
    ByteRange getByteRange() {
        return mByteRange;
    }

    synchronized long getDownloadedBytes() {
        return mDownloadedBytes;
    }

    synchronized void setDownloadedBytes(final long downloadedBytes) {
        mDownloadedBytes = downloadedBytes;
    }

    synchronized long getDownloadedBytesCheckPoint() {
        return mDownloadedBytesCheckPoint;
    }

    synchronized void setDownloadedBytesCheckPoint(final long downloadedBytesCheckPoint) {
        mDownloadedBytesCheckPoint = downloadedBytesCheckPoint;
    }

    synchronized int getTryCount() {
        return mTryCount;
    }

    synchronized void setTryCount(final int tryCount) {
        mTryCount = tryCount;
    }
}
