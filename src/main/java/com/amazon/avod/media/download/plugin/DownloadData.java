package com.amazon.avod.media.download.plugin;

/**
 * Class encapsulation for downloaded data and the download time.
 *
 * @param <T> Type of the download data.
 */
public class DownloadData<T> {
    /**
     * May be null; nothing is checked.
     */
    private final T mDownloadData;
    /**
     * The time unit is set by the caller.
     */
    private final long mDownloadTime;

    public DownloadData(final T downloadData, final long downloadTime) {
        mDownloadData = downloadData;
        mDownloadTime = downloadTime;
    }

    public T getDownloadData() {
        return mDownloadData;
    }

    public long getDownloadTime() {
        return mDownloadTime;
    }
}
