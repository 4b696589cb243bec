/*
 * Holds a snapshot of one download request: its id, type, track URI, notification info, ownership
 * flag, size and timestamp are fixed at construction. Its state and error reason can be changed
 * later through setters. No argument is checked, so a null passed in comes straight back out of
 * the matching getter.
 */
package com.amazon.mp3.download;

import android.net.Uri;

import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.ErrorReason;
import com.amazon.music.downloads.RequestItem;
import com.amazon.music.downloads.notification.NotificationInfo;

public class DownloadItem {
    /**
     * Only the state and the error reason are mutable; every other field is final and set once in
     * the constructor.
     */
    private DownloadState mDownloadState;
    private ErrorReason mErrorReason;

    private final String mRequestId;
    private final RequestItem.RequestType mRequestType;
    private final NotificationInfo mNotificationInfo;
    private final Uri mTracksUri;
    private final boolean mIsAnyOwned;
    private final int mSize;
    private final long mTimestamp;

    public DownloadItem(String requestId,
            RequestItem.RequestType requestType,
            Uri tracksUri,
            DownloadState downloadState,
            ErrorReason errorReason,
            NotificationInfo notificationInfo,
            boolean isAnyOwned,
            int size,
            long timestamp) {
        mRequestId = requestId;
        mRequestType = requestType;
        mDownloadState = downloadState;
        mNotificationInfo = notificationInfo;
        mTracksUri = tracksUri;
        mIsAnyOwned = isAnyOwned;
        mSize = size;
        mTimestamp = timestamp;
        mErrorReason = errorReason;
    }

    public DownloadState getDownloadState() {
        return mDownloadState;
    }

    public ErrorReason getErrorReason() {
        return mErrorReason;
    }

    public NotificationInfo getNotificationInfo() {
        return mNotificationInfo;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getSize() {
        return mSize;
    }

    public Uri getTracksUri() {
        return mTracksUri;
    }

    public boolean isAnyOwned() {
        return mIsAnyOwned;
    }

    /**
     * Changes this instance in place with no synchronization, so every holder of the same
     * DownloadItem sees the new state.
     */
    public void setDownloadState(final DownloadState downloadState) {
        mDownloadState = downloadState;
    }

    /**
     * Like setDownloadState, this overwrites the field directly; passing null clears any earlier
     * reason.
     */
    public void setErrorReason(final ErrorReason errorReason) {
        mErrorReason = errorReason;
    }
}
