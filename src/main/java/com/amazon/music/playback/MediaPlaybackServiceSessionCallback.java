/*
 * Translates media session transport actions and custom commands into PlayerController calls, and
 * keeps the session's playback state and metadata in step. Each play, pause and stop handler calls
 * the controller and then posts a state rebuild to the foreground handler, reusing one
 * PlaybackStateCompat.Builder. onPlayFromMediaId stores the PlaybackInfo that later picks the
 * allowed actions in setupPlayingState and fills the metadata in setMediaSessionMetadata. Until
 * that info is present, the first treats the item as non-live and the second does nothing. The
 * notification activity class can be replaced per request and is forwarded to the notification
 * manager.
 */
package com.amazon.music.playback;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.playback.errors.LogHelper;
import com.amazon.music.playback.notification.NotificationManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.LoggerFactory;

/**
 * The service creates one instance in onCreate and installs it as the session callback. Its fields
 * keep the last PlaybackInfo and the last state it built.
 */
public class MediaPlaybackServiceSessionCallback extends MediaSessionCompat.Callback {
    private MediaSessionCompat mediaSession;
    private PlayerController playerController;
    private NotificationManager notificationManager;
    /**
     * Shared by every state rebuild. Only actions and state are set each time, so any other
     * builder fields carry over between builds.
     */
    private PlaybackStateCompat.Builder stateBuilder;
    private Class notificationActivity;
    /**
     * The last state this class built and pushed to the session. It is written only inside
     * runnables on the foreground handler.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Set by onPlayFromMediaId, possibly to null, and read when choosing actions and building
     * metadata.
     */
    private PlaybackInfo playbackInfo;
    private static final LogHelper logger = new LogHelper(LoggerFactory.getLogger(MediaPlaybackServiceSessionCallback.class));

    private Handler foregroundHandler;

    MediaPlaybackServiceSessionCallback(MediaSessionCompat mediaSession,
                                        PlayerController playerController,
                                        NotificationManager notificationManager,
                                        Class notificationActivity,
                                        Handler foregroundHandler) {
        this.mediaSession = mediaSession;
        this.playerController = playerController;
        this.notificationManager = notificationManager;
        this.notificationActivity = notificationActivity;
        // Validate.notNull throws if the handler is null, so no callback can exist without one.
        // The other arguments are stored unchecked.
        this.foregroundHandler = Validate.notNull(foregroundHandler);

        this.stateBuilder = new PlaybackStateCompat.Builder();
    }

    /**
     * Reports STATE_BUFFERING rather than playing, at the controller's current position. The only
     * allowed action is ACTION_STOP for a live item and ACTION_PAUSE otherwise, including when
     * playbackInfo is null. Both playbackInfo and the position are read when the runnable runs,
     * not when it is posted.
     */
    private void setupPlayingState() {
        this.foregroundHandler.post(new Runnable() {
            @Override
            public void run() {
                long actions = (playbackInfo != null && playbackInfo.isLive()) ? PlaybackStateCompat.ACTION_STOP : PlaybackStateCompat.ACTION_PAUSE;
                playbackState = stateBuilder.setActions(actions)
                        .setState(
                                PlaybackStateCompat.STATE_BUFFERING,
                                playerController.getCurrentPosition(),
                                1.0f,
                                SystemClock.elapsedRealtime()
                        ).build();

                mediaSession.setPlaybackState(playbackState);
            }
        });
    }

    @Override
    public void onCommand(String command, Bundle extras, ResultReceiver cb) {
        // Only setDuckVolume is handled here, and every other command falls through to the
        // superclass.
        if ("setDuckVolume".equals(command)) {
            // Set the duck volume
            float duckVolume = -1.0f;
            if (extras != null) {
                duckVolume = extras.getFloat("duckVolume", -1.0f);
            }

            // A value outside [0, 1], a missing key or null extras (all of which leave -1.0) fall
            // back to 0.3. For example, 1.5 becomes 0.3 while 0.0 is kept.
            if (duckVolume >= 0.0f && duckVolume <= 1.0f) {
                playerController.setDuckVolume(duckVolume);
            } else {
                playerController.setDuckVolume(0.3f);
            }
        } else {
            super.onCommand(command, extras, cb);
        }
    }

    /**
     * Handles MediaControllers actions
     * @param action        Identifier of the action we are handling.
     * @param extras        Any additional data provided.
     */
    @Override
    public void onCustomAction(String action, Bundle extras) {
        // Navigation fires only when an activity class is known, using the pending intent built by
        // the notification manager. The superclass is called for every action, whether handled or
        // not.
        if ("ACTION_NAVIGATE_TO_NOW_PLAYING".equals(action) && null != notificationActivity) {
            try {
                notificationManager.createContentIntent().send();
            } catch (PendingIntent.CanceledException e) {
                logger.error("Error navigating to notification activity.", e);
            }
        }
        super.onCustomAction(action, extras);
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Any configured media button callback sees the raw KeyEvent first. Whatever it does, the
        // event is still passed to the superclass afterwards.
        PlaybackComponentConfiguration config = PlaybackComponent.getInstance().getConfiguration();
        if (config != null) {
            PlaybackComponentConfiguration.MediaButtonCallback callback = config.getMediaButtonCallback();
            if (callback != null) {
                KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                callback.onMediaButtonReceived(keyEvent);
            }
        } else {
            logger.warn("PlaybackComponent not initialized");
        }
        return super.onMediaButtonEvent(mediaButtonEvent);
    }

    /**
     * Handles MediaControllers pause actions
     */
    @Override
    public void onPause() {
        super.onPause();
        logger.info("Received pause action in service");
        // The controller is paused at once. The STATE_PAUSED state, with only ACTION_PLAY allowed,
        // is published later on the foreground handler, using the position read at that moment.
        playerController.pause();
        this.foregroundHandler.post(new Runnable() {
            @Override
            public void run() {
                playbackState = stateBuilder
                        .setActions(PlaybackStateCompat.ACTION_PLAY)
                        .setState(
                                PlaybackStateCompat.STATE_PAUSED,
                                playerController.getCurrentPosition(),
                                1.0f,
                                SystemClock.elapsedRealtime()
                        ).build();

                mediaSession.setPlaybackState(playbackState);
            }
        });
    }

    /**
     * Handles MediaControllers play/resume actions
     */
    @Override
    public void onPlay() {
        super.onPlay();
        logger.info("Received resume action in service");
        // The buffering state is posted before resume is called, but it is built on the foreground
        // handler, so it may be built after resume has begun.
        setupPlayingState();
        playerController.resume();
    }

    /**
     * Handles items being played from a MediaControllers mediaID
     * @param item MediaControllers media item
     * @param extras additional information
     */
    @Override
    public void onPlayFromMediaId(String item, Bundle extras) {
        super.onPlayFromMediaId(item, extras);
        logger.info("Received the resume action with a media ID: " + item);

        // Without extras there is no PlayableItem, so the request is dropped before any field
        // changes.
        if (extras == null) {
            logger.error("Trying to initiate playback without a PlayableItem.");
            return;
        }

        // Get the playable information
        final PlayableItem playableItem = (PlayableItem) extras.getSerializable("PLAYABLE_ITEM_BUNDLE_KEY");
        // playbackInfo is overwritten before the PlayableItem check, so a request that lacks a
        // PlayableItem still replaces or clears the stored info.
        playbackInfo = (PlaybackInfo) extras.getSerializable("PLAYBACK_INFO_BUNDLE_KEY");

        // Don't take any real action until we have all of the information that we need
        if (null == playableItem) {
            logger.error("Failed to get PlayableItem from the extras Bundle");
            return;
        }

        logger.info("Received playable identifier: " + playableItem.getIdentifier());
        logger.info("Received playable identifierType: " + playableItem.getIdentifierType());

        // Get the activity that handles the notification info and create the notification
        String notificationClass = extras.getString("PLAYABLE_ITEM_NOTIFICATION_CLASS_KEY");
        try {
            // A missing class name keeps the previous activity. A name that cannot be loaded is
            // logged and also keeps it.
            notificationActivity = notificationClass == null ? notificationActivity : Class.forName(notificationClass);
        } catch (ClassNotFoundException e) {
            logger.error("Unable to instantiate class for handling notification", e);
        }

        // The notification manager is updated only when some activity class is known.
        if (null == notificationActivity) {
            logger.error("No activity present for handling notification stuff");
        } else {
            logger.debug("About to set the notification activity to " + notificationActivity);
            notificationManager.setNotificationActivity(notificationActivity);
        }

        // Playback handler
        playerController.startPlayback(playableItem, playbackInfo);

        // Metadata is built right after startPlayback, so the duration is whatever the controller
        // reports at this point. setupPlayingState then posts the buffering state.
        setMediaSessionMetadata();
        setupPlayingState();
    }

    /**
     * Handles MediaControllers rewind actions
     */
    @Override
    public void onRewind() {
        super.onRewind();
        logger.info("Received rewind action in service");
        // Rewind restarts the item through the controller, and no playback state is published
        // here.
        playerController.restart();
    }

    /**
     * Handles MediaControllers stop action
     */
    @Override
    public void onStop() {
        super.onStop();
        logger.info("Received stop action in service");
        // Stop publishes position 0, wherever playback was, with ACTION_PLAY as the only allowed
        // action.
        playerController.stop(TerminationReason.USER_STOP);

        this.foregroundHandler.post(new Runnable() {
            @Override
            public void run() {
                playbackState = stateBuilder
                        .setActions(PlaybackStateCompat.ACTION_PLAY)
                        .setState(
                                PlaybackStateCompat.STATE_STOPPED,
                                0,
                                1.0f,
                                SystemClock.elapsedRealtime()
                        ).build();

                mediaSession.setPlaybackState(playbackState);
            }
        });
    }

    /**
     * Sets the metadata for the track.
     */
    public void setMediaSessionMetadata() {
        // Nothing is written until onPlayFromMediaId has stored a PlaybackInfo.
        if (playbackInfo == null || playerController == null) {
            return;
        }

        MediaMetadataCompat.Builder mediaMetadataBuilder;

        // Start from the existing metadata so that its other fields are kept.
        if (mediaSession.getController() == null ||
                mediaSession.getController().getMetadata() == null) {

            mediaMetadataBuilder = new MediaMetadataCompat.Builder();
        } else {
            mediaMetadataBuilder = new MediaMetadataCompat.Builder(mediaSession.getController().getMetadata());
        }

        // Each listed key is overwritten from playbackInfo, and the duration is the controller's
        // long value. The GENRE key carries the live flag as the text "true" or "false".
        MediaMetadataCompat temp = mediaMetadataBuilder
                .putText(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, playbackInfo.getItemImage())
                .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, playbackInfo.getItemTitle())
                .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, playbackInfo.getItemDescription())
                .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, playbackInfo.getItemSubtitle())
                .putText(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playbackInfo.getItemIdentifier())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playerController.getDuration())
                .putText(MediaMetadataCompat.METADATA_KEY_GENRE, String.valueOf(playbackInfo.isLive()))
                .build();

        mediaSession.setMetadata(temp);
    }
}
