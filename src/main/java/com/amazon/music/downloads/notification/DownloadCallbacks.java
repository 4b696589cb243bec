package com.amazon.music.downloads.notification;

import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;

/**
 * Interface defining callbacks for download notification
 */
interface DownloadCallbacks {
    /**
     * Notify listener of progress update
     * @param requestId ID for the download request
     * @param item The item that has been updated
     * @param percentage The percent complete
     */
    void onProgressUpdate(String requestId, Group item, float percentage);

    /**
     * Notify listener of progress update
     * @param requestId ID for the download request
     * @param item The item that has been updated
     * @param percentage The percent complete
     */
    void onProgressUpdate(String requestId, Item item, float percentage);

    /**
     * Notify listener of status update
     * @param newStatus The new {@link DownloadState} of the download
     * @param requestId ID for the download request
     * @param item The item that has been updated
     */
    void onStatusUpdate(DownloadState newStatus, String requestId, Group item);

    /**
     * Notify listener of status update
     * @param newStatus The new {@link DownloadState} of the download
     * @param requestId ID for the download request
     * @param item The item that has been updated
     */
    void onStatusUpdate(DownloadState newStatus, String requestId, Item item);
}
