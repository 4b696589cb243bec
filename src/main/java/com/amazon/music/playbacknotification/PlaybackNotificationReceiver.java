/*
 * Turns the broadcast actions sent by the notification's buttons into calls on the player
 * interface. The constructor registers the instance for the eight actions that the builder's
 * pending intents use. onReceive then maps each action to at most one interface method. The
 * interface sits in a static field, so the last value given to the constructor or setInterface
 * serves every instance.
 */
package com.amazon.music.playbacknotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>{@link BroadcastReceiver} to handle the playback actions and perform the required methods
 * through our {@link PlaybackNotificationInterface}.
 */
public class PlaybackNotificationReceiver extends BroadcastReceiver {
    private final Logger LOG = LoggerFactory.getLogger(PlaybackNotificationReceiver.class.getSimpleName());

    /**
     * Shared by all instances: PlaybackNotificationManager keeps one receiver and swaps the player
     * through setInterface instead of registering another receiver.
     */
    private static PlaybackNotificationInterface playbackNotificationInterface = null;
    private final Context context;

    public PlaybackNotificationReceiver(Context context,
            PlaybackNotificationInterface playbackNotificationInterface) {
        this.context = context;
        PlaybackNotificationReceiver.playbackNotificationInterface = playbackNotificationInterface;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.amazon.music.playbacknotification.next");
        intentFilter.addAction("com.amazon.music.playbacknotification.pause");
        intentFilter.addAction("com.amazon.music.playbacknotification.play");
        intentFilter.addAction("com.amazon.music.playbacknotification.prev");
        intentFilter.addAction("com.amazon.music.playbacknotification.thumb_up");
        intentFilter.addAction("com.amazon.music.playbacknotification.thumb_down");
        intentFilter.addAction("com.amazon.music.playbacknotification.add");
        intentFilter.addAction("com.amazon.music.playbacknotification.stop_cast");

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which matches the
        // package the builder sets on each pending intent.
        ContextCompat.registerReceiver(context, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LOG.debug("Received intent with action " + action);

        switch (action) {
            case "com.amazon.music.playbacknotification.next":
                playbackNotificationInterface.next();
                break;
            case "com.amazon.music.playbacknotification.pause":
                playbackNotificationInterface.pause();
                break;
            case "com.amazon.music.playbacknotification.play":
                playbackNotificationInterface.play();
                break;
            case "com.amazon.music.playbacknotification.prev":
                playbackNotificationInterface.prev();
                break;
            // The builder attaches thumb_up to the thumb-down button, so this action calls
            // thumbsDown. In the same way, thumb_down comes from the thumb-up button and calls
            // thumbsUp.
            case "com.amazon.music.playbacknotification.thumb_up":
                playbackNotificationInterface.thumbsDown();
                break;
            case "com.amazon.music.playbacknotification.thumb_down":
                playbackNotificationInterface.thumbsUp();
                break;
            case "com.amazon.music.playbacknotification.add":
                playbackNotificationInterface.addTrackToLibrary();
                break;
            // Listed so it is not logged as unknown, but it calls nothing on the player.
            case "com.amazon.music.playbacknotification.stop_cast":
                break;
            default:
                LOG.error("Unknown intent ignored. Action= " + action);
        }
    }

    /**
     * Replaces the player for every instance, because the field is static.
     */
    public void setInterface(PlaybackNotificationInterface playbackNotificationInterface) {
        PlaybackNotificationReceiver.playbackNotificationInterface = playbackNotificationInterface;
    }
}
