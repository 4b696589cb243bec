/*
 * Keeps a foreground media notification in step with a media session. The constructor turns the
 * service's session token into a controller and prepares the broadcast intents for the
 * notification's buttons. startNotification reads the controller's current metadata and playback
 * state, builds the notification, registers a controller callback and this receiver, and moves the
 * service to the foreground. The callback then rebuilds and reposts the notification under one
 * fixed id when metadata or state change, and button presses come back through onReceive as
 * transport commands. stopNotification undoes these registrations, and the started flag makes a
 * repeated stop do nothing.
 */
package com.amazon.music.playback.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.amazon.music.playback.MediaPlaybackService;
import com.amazon.music.playback.PlaybackComponent;
import com.amazon.music.playback.PlaybackComponentConfiguration;
import com.amazon.music.playback.R;
import com.amazon.music.playback.errors.LogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.LoggerFactory;

/**
 * Keeps track of a notification and update it automatically for a given
 * MediaSession. Maintaining a visible notification (usually) guarantees that the
 * music service won't be killed during playback.
 */
@Deprecated
public class NotificationManagerV4 extends BroadcastReceiver implements NotificationManager {

    private static final String TAG = NotificationManagerV4.class.getSimpleName();
    private static final LogHelper logger = new LogHelper(LoggerFactory.getLogger(TAG));

    private final MediaPlaybackService mediaPlaybackService;
    private final MediaSessionCompat mediaSession;
    private final Handler backgroundHandler;
    private final PendingIntent playIntent;
    private final PendingIntent pauseIntent;
    private final PendingIntent stopIntent;
    private final NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Class notificationActivity;

    /**
     * Last metadata accepted for the media item this notification follows; createContentIntent and
     * the callback read it without a null check, so it must be set before they run.
     */
    private MediaMetadataCompat mediaMetadata;
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Current and last seen playback state; the callback compares their state codes to skip
     * rebuilding when only fields such as position changed.
     */
    private PlaybackStateCompat playbackState;
    private PlaybackStateCompat previousPlaybackState;

    private MediaControllerCompat.Callback mediaControllerCallback;
    /**
     * True only between a startNotification that posted a notification and the next
     * stopNotification; it decides whether a new controller gets the callback and whether the
     * ongoing flag is applied.
     */
    private boolean started = false;

    public NotificationManagerV4(
            final MediaPlaybackService service, final MediaSessionCompat mediaSession,
            final Class notificationActivity, final Handler backgroundHandler)
            throws RemoteException {
        logger.debug("NotificationManager created");
        this.mediaPlaybackService = service;
        this.mediaSession = mediaSession;
        this.notificationActivity = notificationActivity;
        this.backgroundHandler = backgroundHandler;
        // Must run before anything uses mediaController or transportControls, since it creates
        // them from the service's current token.
        updateSessionToken();

        notificationManager = NotificationManagerCompat.from(service);

        String pkg = service.getPackageName();
        // All three intents share request code 100, but their actions differ, so the system keeps
        // them as separate PendingIntents and FLAG_CANCEL_CURRENT only replaces an earlier intent
        // with the same action.
        playIntent =
                PendingIntent.getBroadcast(service, 100, new Intent(
                                "com.amazon.music.playback.resume").setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);
        stopIntent =
                PendingIntent.getBroadcast(service, 100, new Intent(
                                "com.amazon.music.playback.stop").setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);
        pauseIntent =
                PendingIntent.getBroadcast(service, 100, new Intent(
                                "com.amazon.music.playback.pause").setPackage(pkg),
                        PendingIntent.FLAG_CANCEL_CURRENT);

        // cancel existing notification for cleanliness
        notificationManager.cancelAll();
    }

    /**
     * @return A PendingIntent that will be triggered when the user clicks on the
     * notification (via a PendingIntent on the contentView of the notification).
     */
    @Override
    public PendingIntent createContentIntent() {
        logger.debug("createContentIntent called");
        // Assumes mediaMetadata is non-null, which holds when called from createNotification after
        // its null check.
        MediaDescriptionCompat description = mediaMetadata.getDescription();
        Intent openUI;
        if (notificationActivity == null) {
            // Without a configured activity, a tap opens the system settings screen and no media
            // id is attached.
            openUI = new Intent(android.provider.Settings.ACTION_SETTINGS);
        } else {
            openUI = new Intent(mediaPlaybackService, notificationActivity);
            // Sets the "extra" of the intent.
            openUI.putExtra("KEY_PROGRAM_ID", description.getMediaId());
        }
        // getActivity and the getBroadcast intents live in separate namespaces, so reusing request
        // code 100 here does not collide with the button intents.
        return PendingIntent.getActivity(mediaPlaybackService, 100, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        logger.debug("Received intent with action: {}", action);
        // Each recognised action becomes one call on the session's transport controls; any other
        // action is only logged.
        switch (action) {
            case "com.amazon.music.playback.pause":
                transportControls.pause();
                break;
            case "com.amazon.music.playback.stop":
                transportControls.stop();
                break;
            case "com.amazon.music.playback.resume":
                transportControls.play();
                break;
            default:
                logger.warn("Unknown intent ignored. Action = {}", action);
        }
    }

    // Set the activity for the notification service to open.
    @Override
    public void setNotificationActivity(Class notificationActivity) {
        this.notificationActivity = notificationActivity;
    }

    /**
     * Posts the notification and starts tracking the session to keep it
     * updated.
     */
    @Override
    public void startNotification() {
        logger.debug("startNotification called");
        mediaMetadata = mediaController.getMetadata();
        playbackState = mediaController.getPlaybackState();

        Notification notification = createNotification();
        logger.debug("New Notification in startNotification: {}", notification);

        if (notification != null) {
            // A fresh callback is made on each start, bound to the media id playing right now;
            // later events for a different id are ignored by it.
            mediaControllerCallback =
                    new MediaControllerCallback(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            mediaController.registerCallback(mediaControllerCallback);
            // The receiver is registered for the stop and resume actions, which are the broadcasts
            // behind the notification's play and stop buttons.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.amazon.music.playback.stop");
            filter.addAction("com.amazon.music.playback.resume");
            mediaPlaybackService.registerReceiver(this, filter);

            // The same id is later passed to notify and cancel, so every rebuild replaces this one
            // notification instead of adding another.
            mediaPlaybackService
                    .startForeground(8675309, notification);
            started = true;
        }
    }

    /**
     * Removes the notification and stops tracking the session.
     */
    @Override
    public void stopNotification() {
        logger.debug("stopNotification called");
        if (started) {
            logger.debug("notification is started, set it to not started");
            // Clearing the flag first makes a second call a no-op even if the steps below throw.
            started = false;
            mediaController.unregisterCallback(mediaControllerCallback);
            try {
                notificationManager.cancel(8675309);
                mediaPlaybackService.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                logger.warn("BroadcastReceiver was not registered when attempting to unregister");
            }
            logger.debug("Stopping foreground service");
            // Passing true also removes the notification that startForeground posted.
            mediaPlaybackService.stopForeground(true);
        }
    }

    /**
     * Needed because addPlayStopAction touches the builder's restricted mActions list.
     */
    @SuppressLint("RestrictedApi")
    private Notification createNotification() {
        logger.debug("Called to create notification. mediaMetadata = {}",
                mediaMetadata);
        // Returns null when either input is missing; every caller then skips posting.
        if (mediaMetadata == null || playbackState == null) {
            logger.debug("Couldn't create notification: {}, {}", mediaMetadata,
                    playbackState);
            return null;
        }

        // The builder is created once and reused across rebuilds, so every field it carries must
        // be reset on each call, which is why the title and text below are set even when empty.
        if (notificationBuilder == null) {
            notificationBuilder =
                    new NotificationCompat.Builder(mediaPlaybackService,
                            "android_music_playback_notification");
        }

        addPlayStopAction();
        PlaybackComponentConfiguration configuration =
                PlaybackComponent.getInstance().getConfiguration();
        if (configuration != null) {
            // Priority comes from the shared playback component's configuration; if that is not
            // initialised, the builder keeps whatever priority it already had.
            notificationBuilder.setPriority(configuration.getNotificationPriority());
        } else {
            logger.warn("Playback component not initialized");
        }
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_logo)
                .setContentIntent(createContentIntent());

        String text =
                mediaMetadata
                        .getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE);
        if (!TextUtils.isEmpty(text)) {
            notificationBuilder.setContentTitle(text);
        } else {
            // An empty string overwrites the title left by the previous item on the reused
            // builder.
            notificationBuilder.setContentTitle("");
        }

        text =
                mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
        if (!TextUtils.isEmpty(text)) {
            notificationBuilder.setContentText(text);
        } else {
            notificationBuilder.setContentText("");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Public visibility lets the full notification show on the lock screen.
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        // Must run after the fields above, since it either sets the ongoing flag or takes the
        // service out of the foreground.
        setNotificationPlaybackState();
        Notification notification = notificationBuilder.getNotification();
        logger.debug("New Notification constructed in createNotification: {}", notification);

        return notification;
    }

    private void addPlayStopAction() {
        logger.debug("addPlayStopAction called");
        int icon;
        PendingIntent intent;
        String label;
        // Playing or buffering gives a stop button; any other state, such as paused or stopped,
        // gives a play button.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                || playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            label = mediaPlaybackService.getString(R.string.label_stop);
            icon = R.drawable.ic_stop_larger;
            intent = stopIntent;
        } else {
            label = mediaPlaybackService.getString(R.string.label_play);
            icon = R.drawable.ic_play_larger;
            intent = playIntent;
        }

        // Clearing first keeps the reused builder at exactly one action; without it each rebuild
        // would append another button.
        if (notificationBuilder.mActions != null) {
            notificationBuilder.mActions.clear();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(
                    icon, label, intent);
            notificationBuilder.addAction(builder.build());
        } else {
            notificationBuilder.addAction(icon, label, intent);
        }
    }

    private void setNotificationPlaybackState() {
        logger.debug("updateNotificationPlaybackState. playbackState = {}", playbackState);
        // While started is false, which includes the build made inside startNotification, this
        // takes the early branch and leaves the ongoing flag unchanged.
        if (playbackState == null || !started) {
            logger.debug("updateNotificationPlaybackState. cancelling notification!");
            mediaPlaybackService.stopForeground(true);
            return;
        }

        // Ongoing, and so not dismissible by swipe, only while playing or paused; for example a
        // buffering state leaves it dismissible.
        notificationBuilder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                || playbackState.getState() == PlaybackStateCompat.STATE_PAUSED);
    }

    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = mediaPlaybackService.getSessionToken();
        // Acts only when the token really changed: null to non-null, or a value to a different
        // value or to null. Two nulls or equal tokens leave the current controller untouched.
        if ((sessionToken == null && freshToken != null) ||
            (sessionToken != null && !sessionToken.equals(freshToken))) {
            if (mediaController != null) {
                // The callback is moved off the old controller so events from the replaced session
                // stop arriving.
                mediaController.unregisterCallback(mediaControllerCallback);
            }
            sessionToken = freshToken;
            if (sessionToken != null) {
                mediaController = new MediaControllerCompat(mediaPlaybackService, sessionToken);
                transportControls = mediaController.getTransportControls();
                // Re-attaches the existing callback only if a notification is showing; before
                // startNotification the new controller gets no callback.
                if (started) {
                    mediaController.registerCallback(mediaControllerCallback);
                }
            }
        }
    }

    // Receives metadata and playback state updates from the controller
    private final class MediaControllerCallback extends
            MediaControllerCompat.Callback {
        /**
         * Records whether a state other than none or stopped has been seen, so a stop that arrives
         * before playback ever started does not tear the notification down.
         */
        private final AtomicBoolean hasPlaybackStarted = new AtomicBoolean(false);
        private final String initiatedId;

        public MediaControllerCallback(String initiatedId) {
            this.initiatedId = initiatedId;
        }

        @Override
        public void onSessionDestroyed() {
            // Only the callback whose media id matches the current metadata reconnects to a new
            // session token.
            if (initiatedId.equals(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
                logger.debug("Session was destroyed, resetting to the new session token");
                try {
                    updateSessionToken();
                } catch (RemoteException e) {
                    logger.error("could not connect media controller", e);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(final PlaybackStateCompat state) {
            if (initiatedId.equals(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
                playbackState = state;
                logger.debug("NotificationManager received new playback state: " + state);

                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_NONE:
                    case PlaybackStateCompat.STATE_STOPPED:
                        logger.debug("Stopping the notification due to playback state change");
                        // getAndSet both tests and resets the flag. For example PLAYING then
                        // STOPPED stops the notification once, while STOPPED first does nothing
                        // and a second STOPPED also does nothing.
                        if (hasPlaybackStarted.getAndSet(false)) {
                            stopNotification();
                        }
                        break;
                    default:
                        hasPlaybackStarted.set(true);
                        // For example PLAYING followed by PLAYING with a new position is skipped,
                        // while PLAYING followed by PAUSED rebuilds so the button switches to
                        // play.
                        boolean shouldUpdate = previousPlaybackState == null ||
                                playbackState.getState() != previousPlaybackState.getState();

                        if (shouldUpdate) {
                            logger.debug("Creating a new notification due to playback state change");
                            Notification notification = createNotification();
                            logger.debug("New Notification in onPlaybackStateChanged: " + notification);

                            if (notification != null) {
                                notificationManager.notify(8675309, notification);
                            }
                        } else {
                            logger.debug("No new notification for identical playbackState");
                        }
                }
            } else {
                // A callback whose media id no longer matches the current metadata detaches itself
                // from the controller.
                mediaController.unregisterCallback(this);
            }
            // Set for every event, matched or not, so the next comparison always uses the most
            // recent state.
            previousPlaybackState = state;
        }

        @Override
        public void onMetadataChanged(final MediaMetadataCompat metadata) {
            // Metadata for a different media id is dropped, so the notification keeps showing the
            // item it was started for.
            if (metadata != null
                    && initiatedId.equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
                mediaMetadata = metadata;
                logger.debug("NotificationManager received new metadata: {}", metadata);
                Notification notification = createNotification();
                logger.debug("New Notification in onMetadataChanged: {}", notification);

                if (notification != null) {
                    notificationManager.notify(8675309, notification);
                }
            }
        }
    }
}
