/*
 * Runs one sleep countdown at a time as a foreground service whose notification shows the time
 * left. Callers use setAndStartTimer or stopTimer, which both deliver an ACTION_SLEEP intent.
 * onStartCommand first cancels any running timer and reports the cancellation. Then, for a
 * positive seconds extra, it builds the notification and a one-second CountDownTimer. Each tick
 * updates the notification text and sends the remaining seconds to the SleepTimerCallback;
 * finishing sends a finished result and removes the notification. mTimer is written and replaced
 * under mTimerLock.
 */
package com.amazon.mp3.timer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.intents.PendingIntentUtil;
import com.amazon.mp3.service.ServiceUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

import java.util.concurrent.TimeUnit;

public class SleepTimerService extends Service {
    private static final String TAG = SleepTimerCallback.class.getSimpleName();
    private static final String ACTION_SLEEP = "action.sleep";
    private static final String EXTRA_CALLBACK = "extra.callback";
    private static final String EXTRA_TIME_SECONDS_TO_SLEEP = "extra.sleep_time_secs";
    private static final String NOTIFICATION_CHANNEL_ID = "android_music_sleep_notification";
    // result codes sent to the callback
    private static final int RESULT_FINISHED = 1;
    /**
     * Codes 1 and 3 match SleepTimerCallback's switch; 2 reaches it through the default branch as
     * onCanceled.
     */
    private static final int RESULT_CANCELED = 2;
    private static final int RESULT_TICK = 3;
    /**
     * Taken once when the class loads, so every start reuses the same notification slot and
     * replaces the earlier notification.
     */
    private static final int NOTIFICATION_ID = UniqueCodeUtil.nextUniqueCode();
    private CountDownTimer mTimer;
    /**
     * Guards mTimer, which onStartCommand, setSleepTimer and onFinish all write.
     */
    private final Object mTimerLock = new Object();

    /**
     * Tapping the custom layout's root view opens the settings screen. The notification is ongoing
     * and shows no timestamp. High priority applies before Android 8.0; from then on the channel's
     * low importance governs.
     */
    private NotificationCompat.Builder createNotification(RemoteViews contentView) {
        final Intent startApp = SettingsActivity.getStartIntent(this);
        contentView.setOnClickPendingIntent(R.id.root,
                PendingIntentUtil.INSTANCE.getActivity(this, 0, startApp, PendingIntent.FLAG_UPDATE_CURRENT, true));
        createNotificationChannel();
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(this,
                NOTIFICATION_CHANNEL_ID);

        notification.setOngoing(true)
                    .setSmallIcon(R.drawable.notification_status_icon_alarm)
                    .setContent(contentView)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setShowWhen(false);

        return notification;
    }

    private void createNotificationChannel() {
        // Channels exist only from Android 8.0; creating one with an existing id again does no
        // harm.
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.O)) {
            final NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    "Sleep Timer",
                    NotificationManager.IMPORTANCE_LOW);

            // ensure we remove the badge for android 8.0
            channel.setShowBadge(false);
            final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if(manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Counts the whole duration down in one-second steps, e.g. 2700 s becomes 2,700,000 ms. The
     * builder and bundle are reused across ticks, so each tick overwrites the single long before
     * sending.
     */
    private CountDownTimer createTimer(int timeInSeconds, final Notification notification,
            final RemoteViews notificationView, final SleepTimerCallback callback) {

        return new CountDownTimer(TimeUnit.SECONDS.toMillis(timeInSeconds),
                DateUtils.SECOND_IN_MILLIS) {

            private final StringBuilder mRecycledBuilder = new StringBuilder(8);
            private final Bundle mTimeRemaining = new Bundle(1);

            @Override
            public void onFinish() {
                // Cleared first so a later start does not cancel an already finished timer and
                // send a stray cancel result.
                synchronized (mTimerLock) {
                    mTimer = null;
                }

                // The callback is null when the intent's extra was missing or of another type.
                if (callback != null) {
                    callback.send(RESULT_FINISHED, null);
                }
                // Passing true also removes the countdown notification.
                stopForeground(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // onStartCommand calls onTick(-1) after cancel to report the cancellation and take
                // the notification down.
                if (millisUntilFinished < 0) {
                    callback.send(RESULT_CANCELED, null);
                    stopForeground(true);
                    return;
                }
                // Integer division runs before the 0.5 is added, so the cast truncates back:
                // 89,999 ms gives 89 s.
                final long timeRemaining = (long) (millisUntilFinished / 1000L + 0.5);
                // Formats as minutes and seconds, e.g. 2700 gives "45:00", with an hour field from
                // 3600 up.
                final String timeText = DateUtils.formatElapsedTime(mRecycledBuilder, timeRemaining);
                // Whole minutes only choose the plural form, while the text shown is timeText, so
                // 89 s picks the form for 1.
                final int minutesRemaining = (int) (timeRemaining / 60);

                final String text = getResources().getQuantityString(
                            R.plurals.dmusic_sleep_timer_minutes, minutesRemaining, timeText);
                final String message = getString(R.string.dmusic_sleep_timer_notification, text);

                notificationView.setTextViewText(androidx.media.R.id.text, message);
                // Re-posts the same notification under one id each tick so the changed text shows;
                // the first call also puts the service in the foreground.
                startForeground(NOTIFICATION_ID, notification);

                // update the time remaining bundle and call back
                mTimeRemaining.putLong("time_reamining", timeRemaining);
                callback.send(RESULT_TICK, mTimeRemaining);
            }
        };
    }

    /**
     * The callback travels as a Parcelable extra, and the cast selects that putExtra overload. A
     * new request replaces any running timer.
     */
    public static void setAndStartTimer(Context context, int secondsUntilFinished,
                                        SleepTimerCallback callback) {
        final Intent intent = new Intent(context, SleepTimerService.class)
                .setAction(ACTION_SLEEP)
                .putExtra(EXTRA_TIME_SECONDS_TO_SLEEP, secondsUntilFinished)
                .putExtra(EXTRA_CALLBACK, (Parcelable) callback);
        ServiceUtil.startService(context, intent);
    }

    private void setSleepTimer(int secondsUntilFinished, SleepTimerCallback callback) {

        final RemoteViews remoteView = new RemoteViews(getPackageName(),
                R.layout.sleep_timer_notification);
        final Notification notification = createNotification(remoteView).build();
        synchronized (mTimerLock) {

            mTimer = createTimer(secondsUntilFinished, notification, remoteView, callback);
            // The first tick runs synchronously, so startForeground and the first callback happen
            // inside onStartCommand rather than on the message that start posts.
            mTimer.onTick(TimeUnit.SECONDS.toMillis(secondsUntilFinished));
            mTimer.start();
        }
    }

    /**
     * Sends zero seconds, so onStartCommand only cancels the running timer and reports a cancel to
     * its callback.
     */
    public static void stopTimer(Context context) {
        final Intent intent = new Intent(context, SleepTimerService.class)
                .setAction(ACTION_SLEEP)
                .putExtra(EXTRA_TIME_SECONDS_TO_SLEEP, 0);
        ServiceUtil.startService(context, intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with other actions are ignored.
        if (ACTION_SLEEP.equals(intent.getAction())) {
            synchronized (mTimerLock) {
                if (mTimer != null) {
                    mTimer.cancel();
                    // Reports the cancel through the old timer's own callback and removes its
                    // notification before any new timer starts.
                    mTimer.onTick(-1);
                    mTimer = null;
                }
            }

            // Zero, a negative value or a missing extra means stop only.
            final int seconds = intent.getIntExtra(EXTRA_TIME_SECONDS_TO_SLEEP, 0);
            if (seconds > 0) {
                final SleepTimerCallback callback;

                final Parcelable p = intent.getParcelableExtra(EXTRA_CALLBACK);
                // A missing or wrongly typed extra is logged and passed on as null.
                if (p instanceof SleepTimerCallback) {
                    callback = (SleepTimerCallback) p;
                } else {
                    callback = null;
                    Log.error(TAG, "Invalid type passed in");
                }
                setSleepTimer(seconds, callback);
            }
        }
        // Not restarted after the process is killed, so a lost countdown is not resumed.
        return START_NOT_STICKY;
    }
}
