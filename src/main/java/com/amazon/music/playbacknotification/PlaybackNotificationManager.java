package com.amazon.music.playbacknotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Sets up the playback notification channel and receiver, and removes the playback
 * notification.
 */
public class PlaybackNotificationManager {
    private static final Logger LOG = LoggerFactory.getLogger(PlaybackNotificationManager.class.getSimpleName());

    /**
     * These fields are static, so the latest constructor call replaces the interface used by every
     * instance.
     */
    private static PlaybackNotificationInterface playbackNotificationInterface = null;
    private static PlaybackNotificationReceiver playbackNotificationReceiver = null;

    private final Context context;
    private final NotificationManager notificationManager;

    /**
     * Constructor for {@link PlaybackNotificationManager}
     *
     * @param context the application context
     * @param playbackNotificationInterface the player interface used by the notification and
     *     notified of the notification's button actions
     */
    public PlaybackNotificationManager(Context context,
            PlaybackNotificationInterface playbackNotificationInterface) {
        this.context = context;
        PlaybackNotificationManager.playbackNotificationInterface = playbackNotificationInterface;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only on Android O and later. The id must match the one set in
        // PlaybackNotificationBuilder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel playbackChannel = new NotificationChannel(
                    "android_music_playback_notification",
                    "Playback Controls",
                    NotificationManager.IMPORTANCE_LOW);
            playbackChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(playbackChannel);
        }

        // Only one receiver is registered per process. Later managers only swap the interface it
        // calls, which avoids duplicate registrations.
        if (playbackNotificationReceiver == null) {
            playbackNotificationReceiver = new PlaybackNotificationReceiver(context, playbackNotificationInterface);
        } else {
            playbackNotificationReceiver.setInterface(playbackNotificationInterface);
        }

        // Any existing notification is cleared when the manager is created.
        removeNotification();
    }

    /**
     * Quits the current thread's looper unless it is the main looper.
     */
    private synchronized void quitLooper() {
        // The main looper is never quit. A background thread's looper is quit, which ends that
        // thread's message loop.
        if (Looper.myLooper() != null && Looper.myLooper() != Looper.getMainLooper()) {
            Looper.myLooper().quit();
        }
    }

    /**
     * Removes the notification from the notification bar.
     */
    public void removeNotification() {
        // stopForeground() is called only when there are no songs and no next item. The
        // notification is cancelled either way.
        if (!playbackNotificationInterface.nowPlayingHasSongs() && !playbackNotificationInterface.hasNext()) {
            LOG.debug("Stop Foreground");
            playbackNotificationInterface.stopForeground();
        }

        notificationManager.cancel(1738);
        quitLooper();
    }
}
