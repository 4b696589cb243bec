/*
 * Shows one status-bar notification for the current BlueMoon streaming error, and tracks a static
 * pending-trigger flag. showNotification does nothing unless BlueMoonExceptionsUtil reports an
 * error. When the causing intent came from playback, it first broadcasts a stop command. It then
 * picks the text and the target screen from the detected exception, clears the stored error and
 * posts the notification. hideNotification cancels that notification by the same id. The flag is
 * read by isTriggered, cleared by reset, and consumed by startIfTriggered, which hands processing
 * back to BlueMoonExceptionsUtil.
 */
package com.amazon.mp3.playback.service.streaming;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.intents.PendingIntentUtil;
import com.amazon.mp3.library.activity.BaseAccountValidationWebView;
import com.amazon.mp3.library.activity.LibraryDeviceAuthorizationWebViewActivity;
import com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.util.ResourceUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * There are three types of BlueMoon errors:
 * <li>DeviceNotAuthorizedException - Indicates that the device is not authorized.</li>
 * <li>AccountNotVerifiedException - Indicates that the account is not verified.</li>
 * <li>DeviceException - Indicates that the device registration failed.</li><br/>
 *
 * This handler make sure that the appropriate notification will be displayed
 */
public class StreamingBlueMoonErrorHandler
{
    /**
     * Shared by showNotification and hideNotification, so a cancel removes exactly the
     * notification that was posted; it is fixed once, when the class initializes.
     */
    private static final int NOTIFICATION_ID = UniqueCodeUtil.nextUniqueCode();

    /** This indicates that the BlueMoon has been triggered but the notification hasn't been shown */
    private static AtomicBoolean sTriggered = new AtomicBoolean(false);

    public static void hideNotification(Context context) {
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(NOTIFICATION_ID);
    }

    public static boolean isTriggered() {
        return sTriggered.get();
    }

    /**
     * Clears only the trigger flag and leaves any posted notification in place, unlike
     * StreamingNotAuthorizedErrorHandler.reset.
     */
    public static void reset() {
        sTriggered.set(false);
    }

    /**
     * Show the notification of the current BlueMoon exception.
     * 
     * @param context The {@link android.content.Context}
     * @param intent The {@link android.content.Intent} cause of this notification
     */
    public static void showNotification(Context context, Intent intent) {
        // With no pending error the method returns at once, so neither the stop broadcast nor the
        // notification happens.
        if (!BlueMoonExceptionsUtil.isBlueMoonException()) {
            return;
        }

        // A null intent, or one without extras, counts as not coming from playback, so playback
        // keeps running.
        boolean fromPlayback = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fromPlayback = bundle.getBoolean("com.amazon.mp3.util.FROM_PLAYBACK", false);
            }
        }

        // Only errors raised during playback stop the player; the reason extra tells the player
        // service why its state changed.
        if (fromPlayback) {
            // Stop playback
            Intent stopIntent = new Intent("com.amazon.mp3.playerservicecommand.stop");
            stopIntent.putExtra("com.amazon.mp3.playstate_mutation_reason",
                    PlayStateMutationReason.BLUEMOON_STREAMING_ERROR);
            context.sendBroadcast(stopIntent);
        }

        Intent notificationIntent;
        int titleResId;
        int messageResId;
        // The checks run in a fixed priority: an unverified account wins over a device exception,
        // which wins over an unauthorized device. Both device cases open the same authorization
        // web view but with different text. If none is detected, the method throws instead of
        // posting.
        if (CirrusExceptions.AccountNotVerifiedException.hasBeenDetected()) {
            notificationIntent = BaseAccountValidationWebView.getStartIntent(context);
            titleResId = R.string.dmusic_streaming_account_not_verified_exception_notification_title;
            messageResId = R.string.dmusic_streaming_account_not_verified_exception_notification_message;
        } else if (CirrusExceptions.DeviceException.hasBeenDetected()) {
            notificationIntent = LibraryDeviceAuthorizationWebViewActivity.getStartIntent(context);
            titleResId = R.string.dmusic_streaming_device_exception_notification_title;
            messageResId = R.string.dmusic_streaming_device_exception_notification_message;
        } else if (CirrusExceptions.DeviceNotAuthorizedException.hasBeenDetected()) {
            notificationIntent = LibraryDeviceAuthorizationWebViewActivity.getStartIntent(context);
            titleResId = R.string.dmusic_streaming_device_not_authorizing_exception_notification_title;
            messageResId = R.string.dmusic_streaming_device_not_authorizing_exception_notification_message;
        } else {
            throw new IllegalArgumentException("Showing notification with no error to show");
        }
        notificationIntent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus");
        // SINGLE_TOP reuses the screen if it is already on top, and REORDER_TO_FRONT brings an
        // existing instance forward instead of stacking a second copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        
        // FLAG_UPDATE_CURRENT makes an existing pending intent for request code 0 take this
        // intent's extras, so the notification carries the values from the latest call.
        final PendingIntent pendingIntent = PendingIntentUtil.INSTANCE.getActivity(context, 0, 
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT, true);

        String title = context.getString(titleResId);
        // Auto-cancel removes the notification once it is tapped; the ticker and the title use the
        // same string.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(context.getString(messageResId))
                .setSmallIcon(ResourceUtil.getWarningNotificationIconId())
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        NotificationManager notificationManager =
                ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));

        // Clear the exception from the static class.
        BlueMoonExceptionsUtil.disableBlueMoonException();

        // Posting under the fixed id replaces any notification this class already shows instead of
        // adding a second one.
        notificationManager.notify(NOTIFICATION_ID, builder.getNotification());
    }

    /**
     * Starts BlueMoon if it has been noted to be triggered.
     */
    public static void startIfTriggered(Context context) {
        // The flag is cleared before processing, so a later call runs processing again only if the
        // flag has been set in between.
        if (isTriggered()) {
            reset();
            BlueMoonExceptionsUtil.processBlueMoonException(context);
        }
    }
}
