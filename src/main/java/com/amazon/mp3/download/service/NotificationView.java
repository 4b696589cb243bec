package com.amazon.mp3.download.service;

import android.widget.RemoteViews;

import com.amazon.mp3.download.NotificationUpdateInfo;
import com.amazon.music.downloads.ErrorReason;
import com.amazon.music.downloads.notification.NotificationInfo;

/**
 * Interface for an object representing the notification that shows on the home screen when the user starts downloading.
 */
public interface NotificationView {

    /**
     * Cancels any tasks that were meant to delay notification
     */
    void removeNotificationRunnable();

    /**
     * Adds a view to the notification
     * @param notificationView the created RemoteViews object to display on the notification
     * @param downloadId the corresponding downloadId
     * @param ongoing if the notification item is an ongoing task
     */
    void showNotification(RemoteViews notificationView, int downloadId, boolean ongoing);

    /**
     * Shows a completed notification
     *
     * @param expandedView The completed view to go into the notification
     * @param downloadId The download id associated with the request
     */
    void showCompletedNotification(RemoteViews expandedView, int downloadId);

    /**
     * Clear the current notification, if it exists.
     */
    void clearNotification();

    /**
     * Create the error view that will go into the notification
     * @param title The title of the content
     * @param reason The reason signaled for the error
     * @return A new error view to go into the handset notification
     */
    RemoteViews createErrorNotificationView(String title, ErrorReason reason);

    /**
     * Creates the view to be put into the notification we post with progress info
     * @param title The title of the content
     * @param info  A general struct that contains necessary view info
     * @param progress The current progress of the download in % [0..1]
     * @param multiFile if multiple files in the download
     * @return A completed downloading view to put into the notification
     */
    RemoteViews createProgressNotificationView(String title, NotificationInfo info, float progress, boolean multiFile);

    /** Creates the view to be put into the notification we post for completions */
    RemoteViews createCompleteNotificationView();

    /**
     * Returns current notification update information if available; null otherwise
     * @return NotificationUpdateInfo or null
     */
    NotificationUpdateInfo getCurrentNotification();

    /**
     * Check if notification is enabled.
     *
     * @return true if notifications are enabled, false otherwise
     */
    boolean isNotificationEnabled();

    /**
     * Returns error resource id
     * @return error resource id
     */
    int getErrorResourceId();

    /**
     * Returns download complete resource id
     * @return download complete resource id
     */
    int getDownloadCompleteResourceId();

    /**
     * Returns downloading resource id
     * @return downloading resource id
     */
    int getDownloadingResourceId();
}
