/*
 * Keeps one media-style notification in sync with podcast playback. It registers for metadata and
 * state changes and re-posts the notification under a single fixed id on each change. Notification
 * buttons fire broadcasts to NotificationActionReceiver, which re-broadcasts them as
 * "notification_actions" to the NotificationsReceiver registered here, and that receiver drives
 * Playback. Artwork arrives asynchronously: a metadata change starts a Picasso load, and its
 * target re-posts the notification with the bitmap, which is cached for later rebuilds.
 * clearNotifications undoes the registrations made in the constructor.
 */
package com.amazon.podcast.media.playback;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.session.MediaSession;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.app.NotificationCompat;

import com.amazon.podcast.R;
import com.amazon.podcast.cast.ChromecastMediaProvider;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.nowplayingstage.NowPlayingActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Notifications implements Media.MediaMetadataCallback, Playback.StateCallback {
    private final Logger logger = LoggerFactory.getLogger("PodcastPlaybackNotification");

    private final Context context;
    private final Playback playback;
    private BroadcastReceiver notificationReceiver;
    /**
     * This is the last loaded bitmap, reused as the large icon by every rebuild until a newer one
     * loads. It stays null until the first load succeeds.
     */
    private Bitmap persistentNotificationArtwork;
    private NotificationManager notificationManager;
    /**
     * Kept in a field so the target stays strongly reachable while Picasso, which holds targets
     * weakly, loads the image.
     */
    private Target artworkTarget;
    private final MediaSessionCompat mediaSession;

    public Notifications(final Context context, final Playback playback, final MediaSessionCompat mediaSession) {
        this.playback = playback;
        this.context = context;
        this.mediaSession = mediaSession;
        this.persistentNotificationArtwork = null;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. The channel id must match the id passed to both
        // notification builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("amazon_music_podcast_playback_notification", "Podcast Playback Controls", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        // bindArtwork must run before the callbacks are attached, because a metadata change calls
        // getNotification, which loads into artworkTarget.
        this.notificationReceiver = new NotificationsReceiver(playback);
        bindArtwork();

        /**
         * Attach media metadata and state change callbacks
         */
        playback.getMedia().addMediaMetadataCallback(this);
        playback.addStateCallback(this);
        context.registerReceiver(notificationReceiver, new IntentFilter("notification_actions"));
    }

    private void bindArtwork() {
        this.artworkTarget = new Target() {
            @Override
            public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
                logger.error("Error loading artwork for notification: " + e.getMessage());
            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                // Passing the non-null bitmap makes getNotification cache it and skip another
                // Picasso load, so the chain ends after one re-post.
                notificationManager.notify(9475792, getNotification(playback.getMedia().getMediaMetadataElement(), bitmap));
            }

            @Override
            public void onPrepareLoad(final Drawable placeHolderDrawable) {}
        };

    }

    private Notification buildHigherSdkNotification(final String title, final String description) {
        // Only called on O and above. The guard keeps the platform builder, which needs a channel
        // id, off older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        Notification.Action prevAction = new Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.ic_playback_rewind_notification),
                context.getResources().getString(R.string.podcast_rewind_label),
                getRewindPendingIntent()).build();

        Notification.Action playPauseAction = new Notification.Action.Builder(
                Icon.createWithResource(context, getPlayPauseResourceId()),
                getPlayPauseLabel(),
                getPlayPauseIntent()).build();

        Notification.Action nextAction = new Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.ic_playback_fast_forward_notification),
                context.getResources().getString(R.string.podcast_fast_forward_label),
                getFastForwardPendingIntent()).build();

        //Using the media style.
        final Notification.MediaStyle mediaStyle = new Notification.MediaStyle()
                .setShowActionsInCompactView(0, 1, 2)
                .setMediaSession((MediaSession.Token) mediaSession.getSessionToken().getToken());

        // Compact-view indexes 0, 1 and 2 refer to the actions in the order added: rewind,
        // play/pause, fast forward. The notification is ongoing only while playing, so a paused
        // one can be dismissed.
        return new Notification.Builder(context, "amazon_music_podcast_playback_notification")
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(R.drawable.ic_amazonmusic_sm_logo_white)
                .setLargeIcon(persistentNotificationArtwork)
                .addAction(prevAction)
                .addAction(playPauseAction)
                .addAction(nextAction)
                .setStyle(mediaStyle)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setContentIntent(getNotificationIntent())
                .setOngoing(playback.getPlaybackState() == PlaybackStateCompat.STATE_PLAYING)
                .build();
    }

    private Notification buildLowerSdkNotification(final String title, final String description) {
        // Same three-action layout through the compat builder. High priority stands in for channel
        // importance on versions without channels.
        return new androidx.core.app.NotificationCompat.Builder(context, "amazon_music_podcast_playback_notification")
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(R.drawable.ic_amazonmusic_sm_logo_white)
                .setLargeIcon(persistentNotificationArtwork)
                .addAction(R.drawable.ic_playback_rewind_notification,
                        context.getResources().getString(R.string.podcast_rewind_label),
                        getRewindPendingIntent())
                .addAction(getPlayPauseResourceId(), getPlayPauseLabel(), getPlayPauseIntent())
                .addAction(R.drawable.ic_playback_fast_forward_notification,
                        context.getResources().getString(R.string.podcast_fast_forward_label),
                        getFastForwardPendingIntent())
                .setStyle(new NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSession.getSessionToken()))
                .setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH)
                .setCategory(androidx.core.app.NotificationCompat.CATEGORY_TRANSPORT)
                .setContentIntent(getNotificationIntent())
                .setOngoing(playback.getPlaybackState() == PlaybackStateCompat.STATE_PLAYING)
                .build();
    }

    /**
     * The three broadcast intents share request code 0 but differ by action, so PendingIntent
     * treats them as distinct and FLAG_UPDATE_CURRENT does not overwrite one with another.
     * FLAG_IMMUTABLE is only available from API 23.
     */
    private PendingIntent getFastForwardPendingIntent() {
        int flags;
        int requestId = 0;
        Intent intent = new Intent(context, NotificationActionReceiver.class)
                .setAction("fast_forward");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.getBroadcast(context, requestId, intent, flags);
        }

        flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, requestId, intent, flags);
    }

    private PendingIntent getNotificationIntent() {
        int flags;
        Intent intent;
        int requestId = 99;
        // The feature gate chooses which now-playing activity a tap on the notification opens.
        if (PodcastFeatureGating.PODCAST_YA_IMMERSE_NPS.isEnabled()) {
            intent = new Intent(context, NowPlayingActivity.class);
        } else {
            intent = new Intent(context, com.amazon.podcast.nowplaying.NowPlayingActivity.class);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.getActivity(context, requestId, intent, flags);
        }
        flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, requestId, intent, flags);
    }

    private PendingIntent getPlayPauseIntent() {
        int flags;
        // Runs each time this intent is built, which happens on every notification rebuild, so
        // each rebuild clears the Chromecast paused flag.
        ChromecastMediaProvider.setPlaybackOnChromecastPaused(false);
        int requestId = 0;
        Intent intent = new Intent(context, NotificationActionReceiver.class)
                .setAction("play_pause");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.getBroadcast(context, requestId, intent, flags);
        }
        flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, requestId, intent, flags);
    }

    private String getPlayPauseLabel() {
        // The label follows the icon. While playing, the icon is pause and the label is the pause
        // label; in any other state both are play.
        if (getPlayPauseResourceId() == R.drawable.ic_playback_play_notification) {
            return context.getResources().getString(R.string.podcast_play_label);
        } else {
            return context.getResources().getString(R.string.podcast_pause_label);
        }
    }

    private int getPlayPauseResourceId() {
        return playback.getPlaybackState() == PlaybackStateCompat.STATE_PLAYING
                ? R.drawable.ic_playback_pause_notification
                : R.drawable.ic_playback_play_notification;
    }

    private PendingIntent getRewindPendingIntent() {
        int flags;
        int requestId = 0;
        Intent intent = new Intent(context, NotificationActionReceiver.class)
                .setAction("rewind");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.getBroadcast(context, requestId, intent, flags);
        }
        flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, requestId, intent, flags);
    }

    /**
     * Removes the callbacks, cancels the notifications and unregisters the receiver.
     */
    public void clearNotifications() {
        // Callbacks are removed before cancelling so no change re-posts the notification
        // afterwards. unregisterReceiver throws if the receiver is not registered, so call this at
        // most once per instance.
        playback.removeStateCallback(this);
        playback.getMedia().removeMediaMetadataCallback(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.cancel(9475792);
        }
        notificationManager.cancelAll();
        context.unregisterReceiver(notificationReceiver);
    }

    public Notification getNotification(final MediaMetadataElement metadata, Bitmap artwork) {
        // Given artwork is cached. When no artwork is given but metadata exists, a load starts and
        // the notification is built now with the previously cached icon. Null metadata gives an
        // empty title and text and starts no load.
        if (artwork != null) {
            persistentNotificationArtwork = artwork;
        }
        final String title = metadata == null ? "" : metadata.getTitle();
        final String description = metadata == null ? "" : metadata.getSubtitle();

        if (artwork == null && metadata != null) {
            Picasso.get().load(metadata.getArtwork())
                    .placeholder(R.drawable.artwork_placeholder)
                    .into(artworkTarget);
        }
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? this.buildHigherSdkNotification(title, description) :
                this.buildLowerSdkNotification(title, description);
    }

    /**
     * The single id used for every notify call and for cancel, so each post replaces the previous
     * notification.
     */
    public final int getOngoingNotificationId() {
        return 9475792;
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement metadata) {
        // Passing null artwork fetches the new episode's image, and the old cached image shows
        // until it arrives.
        notificationManager.notify(getOngoingNotificationId(), getNotification(metadata, null));
    }

    @Override
    public void onPlaybackStateChange(final int state) {
        // Reuses the cached artwork, so state changes start no load once a bitmap exists.
        notificationManager.notify(getOngoingNotificationId(), getNotification(playback.getMedia().getMediaMetadataElement(), persistentNotificationArtwork));
    }
}
