/*
 * Hosts the podcast media session as a MediaBrowserServiceCompat and moves the service in and out
 * of the foreground as the player reports state changes. onCreate builds the session and its
 * builders, picks the player implementation, wires AudioFocus and MediaSessionCallback to that
 * player, and registers the Bluetooth receiver. The player reports back through
 * PodcastPlayerCallback. Position and duration updates go to the Playback singleton. Starting
 * playback promotes the service to the foreground with a notification, pausing leaves the
 * foreground but keeps the notification, and clearing releases focus, removes the notification and
 * stops the service. Browsing exposes a fixed root with no children, and custom actions control
 * the sleep timer.
 */
package com.amazon.podcast.media.playback;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;

import java.util.Collections;
import java.util.List;

/**
 * Custom browser service implementation specific to podcast
 */
public final class MediaBrowserService extends MediaBrowserServiceCompat implements PodcastPlayerCallback {
    private static final String TAG = "MediaBrowserService";

    /**
     * Application context captured in onCreate; it is used to build the player, the notifications
     * and the service intents.
     */
    private Context context;
    /** The player handling podcast playback. **/
    private PodcastPlaybackController player;
    /** The player state. Such as playback speed, updated playback position. **/
    private Playback playback;
    /** AndroidMediaSession reference. **/
    private MediaSessionCompat mediaSession;
    /** Builds the playback state published on the media session. **/
    private PlaybackStateCompat.Builder playbackStateBuilder;
    /** MediaSession callback reference for handling MediaController play, pause, etc events. **/
    private MediaSessionCallback mediaSessionCallback;
    /** Simple notifications reference. **/
    private Notifications notifications;
    /** Receiver for bluetooth actions. **/
    private BroadcastReceiver bluetoothActionReceiver;
    /**
     * Set once the notification is shown with startForeground and cleared by
     * stopForegroundServiceAndReset; it stops repeated onPlaybackStarted calls from promoting the
     * service again.
     */
    private boolean isRunningAsForeground;
    /**
     * Shared with the player, which fills it with the metadata published on the session.
     */
    private MediaMetadataCompat.Builder mediaMetadataBuilder;
    private AudioFocus audioFocus;
    /**
     * Driven only by the setSleepTimer and stopSleepTimer custom actions.
     */
    private SleepTimer sleepTimer;
    /** Keep track whether the player is started or not */
    private boolean hasPlayerStarted;

    /**
     * Initializes {@code PodcastPlayer} using ExoPlayer.
     */
    private void initExoplayer() {
        // The player gets this service as its callback, plus the session, both builders and the
        // stored playback speed as its starting rate.
        player = new PodcastPlayer(context, this, mediaSession,
                playback.getPlaybackSpeed().getValue(), playbackStateBuilder, mediaMetadataBuilder);
    }

    /**
     * Initializes {@code HarleyPodcastPlayer}.
     */
    private void initHarleyPlayer() {
        player = new HarleyPodcastPlayer(context, this, mediaSession,
                playback.getPlaybackSpeed().getValue(), playbackStateBuilder, mediaMetadataBuilder);
    }

    /**
     * Initializes the MediaSession for media controls.
     */
    private void initMediaSession() {
        // The player must exist first, because AudioFocus and MediaSessionCallback both hold a
        // reference to it.
        initPodcastPlayer();
        audioFocus = new AudioFocus(player, (AudioManager) getSystemService(Context.AUDIO_SERVICE), mediaSession);
        mediaSessionCallback = new MediaSessionCallback(playback, player, audioFocus);
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(mediaSessionCallback);
        // Publishes an initial playback state that carries the supported actions.
        setMediaSessionActions();
    }

    /**
     * Initializes the {@link PodcastPlaybackController}
     */
    private void initPodcastPlayer() {
        // If the player is already initialized do not initialize it again.
        if (hasPlayerStarted) {
            // Keeps a single player instance even if initialization runs again.
            return;
        }
        if (Podcast.isHarleyEnabled()) {
            initHarleyPlayer();
        } else {
            initExoplayer();
        }
        hasPlayerStarted = true;
    }

    /**
     * Checks if the application is in foreground or in background.
     *
     * @return {@code true} if the process importance is foreground or visible else {@code false}
     */
    private boolean isApplicationForeground() {
        // getMyMemoryState fills in the importance of this process; both foreground and visible
        // count as being in the foreground here.
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /**
     * Set the supported actions on the {@link PlaybackStateCompat}. Supports stop / pause / play / play-pause /
     * play from media id.
     */
    private void setMediaSessionActions() {
        // The action flags are ORed into one bitmask that tells controllers which transport
        // commands the session accepts.
        playbackStateBuilder.setActions((
                        PlaybackStateCompat.ACTION_STOP
                                | PlaybackStateCompat.ACTION_PAUSE
                                | PlaybackStateCompat.ACTION_PLAY
                                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                ));
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    /**
     * Starts foreground notification.
     *
     * @param mediaMetadataElement Metadata information of the media for notification display text
     */
    private void startNotification(final MediaMetadataElement mediaMetadataElement) {
        // Created lazily and reused across pause and resume; it is set to null whenever the
        // notification is removed, so the next start builds a new one.
        if (notifications == null) {
            notifications = new Notifications(context, playback, mediaSession);
        }
        startForeground(notifications.getOngoingNotificationId(),
                notifications.getNotification(mediaMetadataElement, null));
        isRunningAsForeground = true;
    }

    /**
     * Starts the service in the foreground with a playback notification.
     */
    private void startService(final MediaMetadataElement mediaMetadataElement) {
        //Only start service if playback isn't already running as foreground
        if (playback.getPlaybackCapabilities().isLockScreenEnabled() && !isRunningAsForeground) {
            // On Android 12 and above, the platform limits starting foreground services from the
            // background, so the service is promoted only while the app is foreground or visible.
            // Otherwise nothing happens and isRunningAsForeground stays false, so a later
            // onPlaybackStarted tries again.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                if (isApplicationForeground()) {
                    startForegroundService(
                            new Intent(context, MediaBrowserService.class));
                    startNotification(mediaMetadataElement);
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(
                        new Intent(context, MediaBrowserService.class));
                startNotification(mediaMetadataElement);
            } else {
                // Below API 26, a plain startService is used before the notification makes the
                // service foreground.
                startService(new Intent(context, MediaBrowserService.class));
                startNotification(mediaMetadataElement);
            }
        }
    }
    /**
     * Passing true (playback cleared) removes the notification and drops the Notifications object.
     * Passing false (pause) leaves the notification on screen while the service stops being
     * foreground.
     */
    private void stopForegroundServiceAndReset(boolean ifRemoveNotification) {
        isRunningAsForeground = false;
        stopForeground(ifRemoveNotification);
        if (ifRemoveNotification) {
            if (notifications != null) {
                notifications.clearNotifications();
                notifications = null;
            }
        }
    }

    @Override
    public void onBufferedPositionChanged(final long currentPosition) {
        playback.setBufferedPosition(currentPosition);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        playback = Podcast.getPlayback();
        // Must run before initMediaSession, because the choice of player implementation reads
        // Podcast.isHarleyEnabled().
        Podcast.setHarleyEnabled();
        hasPlayerStarted = false;
        mediaSession = new MediaSessionCompat(context, TAG);
        playbackStateBuilder = new PlaybackStateCompat.Builder();
        mediaMetadataBuilder = new MediaMetadataCompat.Builder();
        initMediaSession();

        bluetoothActionReceiver = new BluetoothActionsReceiver();
        // The same receiver is registered three times with separate filters; each registration
        // adds one action it will receive.
        registerReceiver(bluetoothActionReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        registerReceiver(bluetoothActionReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
        registerReceiver(bluetoothActionReceiver,
                new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"));
        sleepTimer = new SleepTimer();
    }

    @Override
    public void onCustomAction(final String action,
                               final Bundle extras,
                               final Result<Bundle> result) {

        switch (action) {
            case "setSleepTimer":
                // Negative timer durations are ignored.
                long timerDuration = extras == null ? 0 : extras.getLong("timerDuration", 0);
                // Example: extras holding timerDuration 600000 start the timer with 600000.
                // Missing extras or a missing key give 0, which still calls startTimer(0), and a
                // negative value is skipped.
                if (timerDuration >= 0) {
                    sleepTimer.startTimer(timerDuration);
                }
                break;
            case "stopSleepTimer":
                sleepTimer.stopTimer();
                break;
            default:
                break;
        }
        // The incoming extras are echoed back as the result for every action, including unknown
        // ones.
        result.sendResult(extras);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and the session released before the player's callback is
        // removed and any notification is cleared.
        unregisterReceiver(bluetoothActionReceiver);
        mediaSession.release();
        player.removeCallback();
        if (notifications != null) {
            notifications.clearNotifications();
        }
        notifications = null;
    }

    @Override
    public BrowserRoot onGetRoot(final String clientPackageName, final int clientUid,
                                 final Bundle rootHints) {
        // Every client gets the same root id from resources, with no extras.
        return new BrowserRoot(getString(R.string.podcast_media_browser_service_identifier), null);
    }

    @Override
    public void onHeartbeatPositionChanged(final long currentPosition) {
        playback.heartbeat(currentPosition);
    }

    @Override
    public void onLoadChildren(final String parentId, final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The browse tree is always empty; clients can only control playback, not list media.
        result.sendResult(Collections.<MediaBrowserCompat.MediaItem>emptyList());
    }

    @Override
    public void onMediaBuffered(final long duration) {
        playback.setPlaybackDuration(duration);
    }

    @Override
    public void onPlaybackCleared() {
        // The session is deactivated and focus abandoned before the foreground state and
        // notification are removed; stopSelf then ends the service.
        mediaSession.setActive(false);
        audioFocus.abandonAudioFocus();
        stopForegroundServiceAndReset(true);
        stopSelf();
    }

    @Override
    public void onPlaybackPaused() {
        // The notification is kept, so the user can resume playback from it.
        stopForegroundServiceAndReset(false);
    }

    @Override
    public void onPlaybackPositionChanged(final long currentPosition) {
        playback.setPlaybackPosition(currentPosition);
    }

    @Override
    public void onPlaybackRemovedFromLockScreen() {
        // There is nothing to remove if no notification was created or it was already cleared.
        if (notifications == null) {
            return;
        }
        notifications.clearNotifications();
        notifications = null;
    }

    @Override
    public void onPlaybackStarted() {
        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }
        startService(playback.getMedia().getMediaMetadataElement());
    }

    /**
     * Returning {@link Service#START_NOT_STICKY} to prevent the service from being restarted if killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not restarted by the system after it is killed; playback resumes only
        // when a client starts it again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task pauses playback and clears any notification.
        playback.pause();
        if (notifications != null) {
            notifications.clearNotifications();
        }
        notifications = null;
    }
}
