/*
 * Helpers for starting services and running them in the foreground across Android versions.
 * startForegroundService picks between Context.startForegroundService and startService from the
 * SDK level and whether the app is in the foreground or the background. startNotification puts a
 * service in the foreground on Android O and later, and startService wraps Context.startService so
 * that any exception is logged instead of thrown.
 */
package com.amazon.mp3.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.DownloadNotificationService;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp4.R;

public class ServiceUtil
{
    private static final String TAG = ServiceUtil.class.getSimpleName();

    /**
     * On O and later registers a channel with IMPORTANCE_NONE and no badge; creating a channel
     * whose id already exists does not add a duplicate, so this can run before every notification
     * is built.
     */
    private static void createNotificationChannel(Context context) {
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.O)) {
            CharSequence name = "Background Updates";
            int importance = NotificationManager.IMPORTANCE_NONE;
            NotificationChannel channel = new NotificationChannel("android_music_background_notification", name, importance);
            channel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Builds the placeholder notification used by the single-argument startNotification, posted to
     * the silent background channel created just before.
     */
    private static Notification createNotification(Context context) {
        createNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "android_music_background_notification");
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setSmallIcon(R.drawable.statusbar_icon)
                .setColor(Color.BLACK)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(false)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setAutoCancel(true);
        return builder.build();
    }

    /**
     * Gives the short class name of the intent's target component for log messages, or "Null
     * Intent" when the intent or its component is null.
     */
    private static String getIntentName(Intent intent) {
        return (intent != null && intent.getComponent() != null) ? intent.getComponent().getShortClassName() : "Null Intent";
    }

    public static void startForegroundService(Context context, Intent intent) {
        // On Android 12 and later nothing is started while the app is not in the foreground; the
        // request is dropped with no log and no fallback to startService.
        if(PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.S)) {
            // on Android 12 and up the service is only started while the app is in the foreground
            if (AmazonApplication.isApplicationForeground()) {
                Log.debug(TAG, "Starting foreground service for: " + getIntentName(intent));
                context.startForegroundService(intent);
            }
        } else if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.O) && 
            AmazonApplication.isApplicationBackground()) { 
            // From O through Android 11 a background app starts the service this way, and the
            // started service must then call startForeground, for example through
            // startNotification; in the foreground, or before O, the plain startService path is
            // used.
            Log.debug(TAG, "Starting foreground service for: " + getIntentName(intent));
            context.startForegroundService(intent);
        } else {
            startService(context, intent);
        }
    }

    public static void startNotification(Context context, Service service) {
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.O)) {
            Log.debug(TAG, "Starting foreground notification for: " + service.getClass().getSimpleName());
            // Every service using this overload passes the same fixed notification id; below O the
            // method does nothing and the service is not moved to the foreground.
            service.startForeground(3817, createNotification(context));
        }
    }

    public static void startNotification(Context context, Service service, int notificationId, Notification notification) {
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.O)) {
            Log.debug(TAG, "Starting foreground notification for: " + service.getClass().getSimpleName());
            service.startForeground(notificationId, notification);
        }
    }

    public static void startService(Context context, Intent intent) {
        try {
            // Any exception from startService, such as an IllegalStateException when a background
            // app may not start services, is logged with the target class name and not rethrown,
            // so callers cannot tell that the service was not started.
            context.startService(intent);
        } catch (Exception exception) {
            Log.error(TAG, "Start service failed for: " + getIntentName(intent));
        }
    }

    public static void wakeUpDownloadNotificationService(Context context) {
        //Wake up download manager
        Intent intent = new Intent(context.getApplicationContext(), DownloadNotificationService.class);
        // The intent goes through startForegroundService, so on Android 12 and later it is only
        // sent while the app is in the foreground.
        intent.setAction("com.amazon.music.downloads.notification.SHOW");
        ServiceUtil.startForegroundService(context, intent);
    }

}
