package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import com.google.common.base.MoreObjects;

/**
 * A fragment download the short buffer heuristics started and keep an eye on: which fragment, its handle, how big
 * it is expected to be, how much of it has come, and when it started and how long it may take.
 */
class HeuristicsDownloadInfo {
    /**
     * Index, handle, start time and time allowed are fixed. Only the size and the bytes downloaded
     * change as the download reports.
     */
    private final int mFragmentIndex;
    private final long mDownloadHandle;
    private final long mStartedTimeMillis;
    /**
     * The review point is the start time plus this. For example, a download started at 10000 ms
     * with 3000 ms allowed is reviewed from 13000 ms.
     */
    private final int mTimeAllowedMillis;
    /**
     * Kept as int, so fragment sizes and byte counts must stay at or below Integer.MAX_VALUE
     * bytes.
     */
    private int mSizeInBytes;
    /**
     * Zero until the download reports progress.
     */
    private int mBytesDownloaded;

    /**
     * @param fragmentIndex the fragment downloaded.
     * @param downloadHandle the handle of the download.
     * @param sizeInBytes the expected size of the fragment.
     * @param startedTimeMillis when the download started (wall clock).
     * @param timeAllowedMillis how long the download may take before it is reviewed for cancelling.
     */
    HeuristicsDownloadInfo(final int fragmentIndex, final long downloadHandle, final int sizeInBytes,
            final long startedTimeMillis, final int timeAllowedMillis) {
        mFragmentIndex = fragmentIndex;
        mDownloadHandle = downloadHandle;
        mSizeInBytes = sizeInBytes;
        mStartedTimeMillis = startedTimeMillis;
        mTimeAllowedMillis = timeAllowedMillis;
    }

    int getFragmentIndex() {
        return mFragmentIndex;
    }

    long getDownloadHandle() {
        return mDownloadHandle;
    }

    long getStartedTimeMillis() {
        return mStartedTimeMillis;
    }

    int getTimeAllowedMillis() {
        return mTimeAllowedMillis;
    }

    int getSizeInBytes() {
        return mSizeInBytes;
    }

    /** The real size of the fragment, once the download reports it. */
    void setSizeInBytes(final int sizeInBytes) {
        mSizeInBytes = sizeInBytes;
    }

    int getBytesDownloaded() {
        return mBytesDownloaded;
    }

    void setBytesDownloaded(final int bytesDownloaded) {
        mBytesDownloaded = bytesDownloaded;
    }

    /**
     * The start time is left out of the string.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("fragmentIndex", mFragmentIndex)
                .add("downloadHandle", mDownloadHandle)
                .add("sizeInBytes", mSizeInBytes)
                .add("bytesDownloaded", mBytesDownloaded)
                .add("timeAllowedMillis", mTimeAllowedMillis)
                .toString();
    }
}
