/*
 * A plain mutable holder with no validation or synchronization. DownloadNotificationService writes
 * both values for each progress view and exposes the holder through getCurrentNotification.
 */
package com.amazon.mp3.download;

/**
 * Holds the request id and progress of the last progress notification.
 */
public class NotificationUpdateInfo {

    /**
     * Holds the raw float progress, not the truncated percent shown in the view.
     */
    private float mLastPercentageDownloaded;
    private String mRequestId;

    public float getLastPercentageDownloaded() {
        return mLastPercentageDownloaded;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setLastPercentageDownloaded(final float lastPercentageDownloaded) {
        mLastPercentageDownloaded = lastPercentageDownloaded;
    }

    public void setRequestId(final String requestId) {
        mRequestId = requestId;
    }
}
