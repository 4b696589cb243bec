/*
 * Builds and posts the download notification under the single id from getOngoingNotificationId, so
 * each progress, pause, error or completion post replaces the one before it. The constructor looks
 * up the NotificationManager and creates the channel that every builder here names. Progress and
 * pause views both start from createBasicNotificationView, which draws a determinate bar and
 * percent and looks the title up by id in the app's download store. They then differ in which of
 * the pause and resume buttons is shown and wired. Button taps reach DownloadService as intents
 * carrying an action extra of pause, resume or cancel, plus the id.
 */
package com.amazon.podcast.downloads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;

final class DownloadNotifications {
    private final Context context;
    private NotificationManager notificationManager;

    public DownloadNotifications(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
    }

    /**
     * Both numbers are cast to int for the bar, so a long beyond int range is cut to its low 32
     * bits.
     */
    private RemoteViews createBasicNotificationView(String id, long progress, long maxProgress) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.podcast_download_notif_layout);
        remoteViews.setProgressBar(R.id.podcast_progress_bar, (int) maxProgress, (int) progress, false);
        // The determinate bar replaces the indeterminate one.
        remoteViews.setViewVisibility(R.id.podcast_progress_bar, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.podcast_download_notification_progressbar, View.GONE);
        remoteViews.setViewVisibility(R.id.podcast_progress_percent, View.VISIBLE);
        remoteViews.setTextViewText(R.id.podcast_progress_status, this.context.getString(R.string.podcast_downloading_text));
        // Percent is progress over maxProgress times 100, truncated toward zero: 250 of 1000 gives
        // 25. With maxProgress 0, a progress of 0 gives NaN, which casts to 0, and a positive
        // progress gives infinity, which casts to Integer.MAX_VALUE.
        remoteViews.setTextViewText(R.id.podcast_progress_percent, this.context.getString(R.string.podcast_download_percent, Integer.valueOf((int) (((double) progress) / ((double) maxProgress) * 100.0d))));
        remoteViews.setTextViewText(R.id.podcast_download_title, getTitle(id));
        return remoteViews;
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26. On older versions NotificationCompat ignores the
        // channel id passed to its builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, so no sound is made.
            NotificationChannel notificationChannel = new NotificationChannel("android_podcast_download_notification", "Downloads", NotificationManager.IMPORTANCE_LOW);
            this.notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
    }

    /**
     * Request code 1 keeps this PendingIntent apart from pause (0) and resume (2). The three
     * intents differ only in extras, which do not count when the system matches PendingIntents.
     */
    private PendingIntent getCancelPendingIntent(String id) {
        Intent intent = new Intent(this.context, DownloadService.class).putExtra("action", "cancel").putExtra("id", id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The immutable flag is only defined from API 23.
            return PendingIntent.getService(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // Update-current alone, so the latest id extra replaces the previous one.
        return PendingIntent.getService(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification getDownloadCompletedNotification(RemoteViews remoteViews) {
        return new NotificationCompat.Builder(this.context, "android_podcast_download_notification").setSmallIcon(R.drawable.podcast_notification_icn_complete).setContent(remoteViews).setWhen(System.currentTimeMillis()).build();
    }

    private Notification getDownloadNotification(RemoteViews remoteViews) {
        return new NotificationCompat.Builder(this.context, "android_podcast_download_notification").setSmallIcon(R.drawable.podcast_notification_icn_downloading).setContent(remoteViews).setWhen(System.currentTimeMillis()).build();
    }

    /**
     * Request code 0. With a shared code this intent would merge with resume or cancel, and
     * FLAG_UPDATE_CURRENT would overwrite its action extra.
     */
    private PendingIntent getPausePendingIntent(String id) {
        Intent intent = new Intent(this.context, DownloadService.class).putExtra("action", "pause").putExtra("id", id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getService(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getService(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getResumePendingIntent(String id) {
        Intent intent = new Intent(this.context, DownloadService.class).putExtra("action", "resume").putExtra("id", id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getService(this.context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getService(this.context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns null when id is null or the store has no download with that id. Callers pass that
     * null on as the title text.
     */
    private String getTitle(String id) {
        Download download;
        if (id == null || (download = Podcast.getAppSync().download().read(this.context, id)) == null) {
            return null;
        }
        return download.getTitle();
    }

    /**
     * Cancels every notification this app has posted, not only the download one. Below API 26 it
     * does nothing.
     */
    public void clear() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationManager.cancelAll();
        }
    }

    /**
     * Returns an indeterminate view without posting it: the determinate bar, percent, pause and
     * resume buttons are hidden, and the generic downloading text fills the title slot.
     */
    public RemoteViews createLoadingNotificationView() {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.podcast_download_notif_layout);
        remoteViews.setViewVisibility(R.id.podcast_progress_bar, View.GONE);
        remoteViews.setViewVisibility(R.id.podcast_progress_percent, View.GONE);
        remoteViews.setViewVisibility(R.id.podcast_download_notification_progressbar, View.VISIBLE);
        remoteViews.setTextViewText(R.id.podcast_download_title, this.context.getString(R.string.podcast_downloading_text));
        remoteViews.setViewVisibility(R.id.podcast_resume_button, View.GONE);
        remoteViews.setViewVisibility(R.id.podcast_pause_button, View.GONE);
        return remoteViews;
    }

    /**
     * Unlike the private overload used for progress and pause, this one also sets a content title
     * from the download's stored title.
     */
    public Notification getDownloadNotification(String id, RemoteViews remoteViews) {
        return new NotificationCompat.Builder(this.context, "android_podcast_download_notification").setSmallIcon(R.drawable.podcast_notification_icn_downloading).setContentTitle(getTitle(id)).setContent(remoteViews).setWhen(System.currentTimeMillis()).build();
    }

    public int getOngoingNotificationId() {
        return 9475796;
    }

    /**
     * Posts a completed layout with no title or buttons, replacing the ongoing notification.
     */
    public void notifyCompleted() {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.podcast_download_completed_notif_layout);
        this.notificationManager.notify(getOngoingNotificationId(), getDownloadCompletedNotification(remoteViews));
    }

    /**
     * The view shows a fixed failure title, while the content title comes from the download looked
     * up by id.
     */
    public void notifyOnError(String id) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.podcast_error_download_notif_layout);
        remoteViews.setTextViewText(R.id.podcast_download_title, this.context.getString(R.string.podcast_download_failed_notif_title));
        this.notificationManager.notify(getOngoingNotificationId(), getDownloadNotification(id, remoteViews));
    }

    public void notifyOnPause(String id, long progress, long maxProgress) {
        RemoteViews views = createBasicNotificationView(id, progress, maxProgress);
        // Only one of pause and resume is visible at a time; here resume is shown because the
        // download is paused.
        views.setViewVisibility(R.id.podcast_pause_button, View.GONE);
        PendingIntent resumePendingIntent = getResumePendingIntent(id);
        views.setViewVisibility(R.id.podcast_resume_button, View.VISIBLE);
        views.setOnClickPendingIntent(R.id.podcast_resume_button, resumePendingIntent);
        this.notificationManager.notify(getOngoingNotificationId(), getDownloadNotification(views));
    }

    public void notifyOnProgress(String id, long progress, long maxProgress) {
        RemoteViews views = createBasicNotificationView(id, progress, maxProgress);
        views.setViewVisibility(R.id.podcast_resume_button, View.GONE);
        PendingIntent pausePendingIntent = getPausePendingIntent(id);
        views.setViewVisibility(R.id.podcast_pause_button, View.VISIBLE);
        views.setOnClickPendingIntent(R.id.podcast_pause_button, pausePendingIntent);
        // Only the progress view wires and shows cancel. notifyOnPause leaves the cancel button as
        // the layout defines it.
        views.setOnClickPendingIntent(R.id.podcast_cancel_button, getCancelPendingIntent(id));
        views.setViewVisibility(R.id.podcast_cancel_button, View.VISIBLE);
        this.notificationManager.notify(getOngoingNotificationId(), getDownloadNotification(views));
    }
}
