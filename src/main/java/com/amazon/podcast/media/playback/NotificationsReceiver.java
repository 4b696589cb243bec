/*
 * Maps the action name carried in a "notification_actions" broadcast to a Playback call:
 * play/pause toggles, and rewind and fast forward step the position. Notifications registers it
 * dynamically with that filter, so it receives what NotificationActionReceiver re-broadcasts.
 */
package com.amazon.podcast.media.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class receives updated actions from notification view and then performs particular playback
 * operation on {@link Playback} class.
 */
final class NotificationsReceiver extends BroadcastReceiver {
    private final Logger logger = LoggerFactory.getLogger("NotificationsReceiver");

    private final Playback playback;

    public NotificationsReceiver(final Playback playback) {
        this.playback = playback;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle extras = intent.getExtras();
        String action = extras.getString("action_name");
        // Names must match the setAction strings used for the PendingIntents. Unknown names are
        // only logged.
        switch (action) {
            case "play_pause":
                playback.playPause();
                break;
            case "rewind":
                playback.rewind();
                break;
            case "fast_forward":
                playback.fastForward();
                break;
            default:
                logger.error("Incompatible action on notification controls: " + action);
        }
    }
}
