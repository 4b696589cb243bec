/*
 * Hosts playback as a media browser service. onCreate builds the media session and publishes its
 * token, starts a background handler thread for notification work, and wires a PlayerController, a
 * NotificationManager and the session callback together. The player controller reports back
 * through the PlaybackServiceCallback methods, which toggle the session's active flag, foreground
 * status and notification, and push state to the session on the main looper. onCreate must run
 * before those callbacks and before onDestroy, because all of them use the session and handlers it
 * creates. Browsing exposes a single root and lists no children.
 */
package com.amazon.music.playback;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.amazon.music.playback.errors.LogHelper;
import com.amazon.music.playback.notification.NotificationManager;
import com.amazon.music.playback.notification.NotificationManagerV4;
import com.amazon.music.playback.notification.NotificationManagerV7;

import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Implements the service that will be responsible for staying in the background and maintaining
 * the state of the player.
 */
public class MediaPlaybackService extends MediaBrowserServiceCompat implements PlayerController.PlaybackServiceCallback {
    // Holds the Session that will conduct the service's controls
    private MediaSessionCompat mediaSession;

    // This manages UI elements for the service
    private NotificationManager notificationManager;

    // Holds the session callback
    private MediaPlaybackServiceSessionCallback mediaPlaybackServiceSessionCallback;

    // Holds the intent information on where to aim the notification
    private Class notificationActivity;

    private static final String TAG = "MediaPlaybackService";
    private static final LogHelper logger = new LogHelper(LoggerFactory.getLogger(MediaPlaybackService.class.getSimpleName()));

    private Handler backgroundHandler;
    private Handler foregroundHandler;

    /**
     * Called when the service is being created
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Names ButtonReceiver in this package as the media button receiver that is handed to the
        // session below.
        ComponentName mediaButtonReceiver = new ComponentName(
                getPackageName(),
                ButtonReceiver.class.getName());

        // Create and configure the media session
        mediaSession = new MediaSessionCompat(this, MediaPlaybackService.class.getSimpleName(),
                mediaButtonReceiver, null);
        // Publishing the token lets connecting browser clients build controllers for this session,
        // so it must come after the session exists.
        setSessionToken(mediaSession.getSessionToken());

        // The thread must be started before getLooper is called, so that the handler has a looper
        // to bind to. The notification manager receives this handler, and onDestroy quits its
        // looper.
        HandlerThread backgroundThread = new HandlerThread(TAG, 3);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // foregroundHandler runs on the main looper. It is shared with the session callback, which
        // posts its session state changes there.
        foregroundHandler = new Handler(getMainLooper());

        // Create the player controller that will manage the playback service
        PlayerController playerController = new PlayerController(
                MediaPlaybackService.this, getBaseContext(), new Handler(Looper.getMainLooper()));

        // Initialize the notification manager
        try {
            logger.debug("Create a new NotificationManager");
            logger.debug("Notification activity: " + notificationActivity);

            // NotificationManagerV7 is used only when the manufacturer differs from the one
            // checked here and the API level is at least Lollipop. Every other device gets
            // NotificationManagerV4, and both receive the session and the background handler.
            if (!Build.MANUFACTURER.equalsIgnoreCase("Amazon") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationManager = new NotificationManagerV7(MediaPlaybackService.this, mediaSession, notificationActivity, backgroundHandler);
            } else {
                notificationManager = new NotificationManagerV4(MediaPlaybackService.this, mediaSession, notificationActivity, backgroundHandler);
            }
        } catch(RemoteException remoteException) {
            // The failure is only logged, so creation carries on without rethrowing.
            logger.error("Failed to initialize notification manager", remoteException);
        }

        // Set up the state-based action callbacks for the session
        mediaPlaybackServiceSessionCallback =
                new MediaPlaybackServiceSessionCallback(
                        mediaSession,
                        playerController,
                        notificationManager,
                        notificationActivity,
                        foregroundHandler);

        // Installing the callback and these flags routes transport controls and media buttons to
        // MediaPlaybackServiceSessionCallback.
        mediaSession.setCallback(mediaPlaybackServiceSessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Triggers an initial playback-state update from the controller as soon as the session is
        // wired.
        playerController.updatePlaybackState(null);
    }

    /**
     * Called when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Remove all callbacks and allow thread to die.
        backgroundHandler.removeCallbacksAndMessages(null);
        // removeCallbacksAndMessages(null) first drops every pending runnable, then quitSafely
        // stops the background looper after messages that are already due have run.
        backgroundHandler.getLooper().quitSafely();

        // Stop the notification manager
        logger.debug("onDestroy called, stop the notification");
        // The notification is stopped before the session is released, because the notification
        // manager was built with this session.
        notificationManager.stopNotification();

        // Release the media session
        mediaSession.release();
    }

    /**
     * Returns the root used when a client binds to the service.
     * @param clientPackageName The id of the package making the request.
     * @param clientUid The uid of the client
     * @param rootHints Optional hints for the root
     * @return BrowserRoot for the MediaPlaybackService
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root id from the string resource, whatever its package or
        // uid, and no extras are returned.
        return new BrowserRoot(getString(R.string.media_browser_service_identifier), null);
    }

    /**
     * Called when the service is requested to load its children; sends no items.
     * @param parentId Identifier of the parent to load children for.
     * @param result The current list being loaded.
     */
    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sends a null result for every parentId, so no items are ever listed.
        result.sendResult(null);
    }

    @Override
    public void onNotificationRequired() {
        // Posting to the main looper makes startNotification run there, whichever thread the
        // controller calls from.
        foregroundHandler.post(new Runnable() {
            @Override
            public void run() {
                notificationManager.startNotification();
            }
        });
    }

    @Override
    public void onPlaybackPause() {
        mediaSession.setActive(false);
        // stopForeground(false) drops foreground status but leaves the notification shown, unlike
        // onPlaybackStop.
        stopForeground(false);
    }

    @Override
    public void onPlaybackStart() {
        mediaSession.setActive(true);

        // startService makes the service started rather than only bound.
        startService(new Intent(getApplicationContext(), MediaPlaybackService.class));
    }

    @Override
    public void onPlaybackStateUpdated(final PlaybackStateCompat playbackState) {
        // This runs on the main looper. Metadata is refreshed only when the new state is
        // STATE_PLAYING, so paused or buffering updates leave it unchanged.
        foregroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set the current playback state
                mediaSession.setPlaybackState(playbackState);
                if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    mediaPlaybackServiceSessionCallback.setMediaSessionMetadata();
                }
            }
        });
    }

    @Override
    public void onPlaybackStop() {
        mediaSession.setActive(false);
        // stopForeground(true) removes the notification along with foreground status.
        stopForeground(true);
    }
}
