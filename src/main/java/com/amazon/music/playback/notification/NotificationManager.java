package com.amazon.music.playback.notification;

import android.app.PendingIntent;

/**
 * Controls the media playback notification and the activity it opens.
 */
public interface NotificationManager {
    void setNotificationActivity(Class activity);

    /**
     * Create an intent for the media session to launch the notification activity.
     * @return the pending intent to associate with the content intent on the media session
     */
    PendingIntent createContentIntent();

    /**
     * Start notification management.
     */
    void startNotification();

    /**
     * Stop notification management.
     */
    void stopNotification();
}
