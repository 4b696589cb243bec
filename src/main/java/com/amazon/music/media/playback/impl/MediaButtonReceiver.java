/*
 * Turns broadcast intents, from notification actions and hardware or system media buttons, into
 * calls on one shared PlaybackController for the EXTERNAL control source. Removing the
 * notification stops PlaybackService. The rating, repeat and shuffle actions toggle the
 * controller's current state. Media button key events are handed to the media session's controller
 * rather than handled here. Unknown actions are only logged.
 */
package com.amazon.music.media.playback.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaButtonReceiver extends BroadcastReceiver {
    private static final Logger logger = LoggerFactory.getLogger(MediaButtonReceiver.class.getSimpleName());
    /**
     * This field is set when the class is first loaded, so Playback.getInstance must already be
     * usable by the time the first broadcast arrives.
     */
    private static final PlaybackController playbackController = Playback.getInstance()
            .getPlaybackController(ControlSource.EXTERNAL);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or null action becomes an empty string, which avoids the
        // NullPointerException a switch on a null String would throw and sends the intent to the
        // default branch. As a result, intent is known to be non-null in the media button branch.
        String action = (intent == null) ? "" : StringUtils.nullToEmpty(intent.getAction());
        logger.info("onReceive(" + intent + ", " + action + ")");

        switch (action) {
            case "action_removed_notification":
                // stop the service
                playbackController.getPlayback().getPlaybackConfig();
                Intent localIntent = new Intent();
                localIntent.setClass(context, PlaybackService.class);

                context.stopService(localIntent);
                break;
            case "action_thumbs_up":
                playbackController.toggleThumbsUp();
                break;
            case "action_thumbs_down":
                playbackController.toggleThumbsDown();
                break;
            case "action_toggle_repeat_mode":
                playbackController.toggleRepeatMode();
                break;
            case "action_toggle_shuffle_mode":
                // Shuffle is toggled by reading the current value and setting its opposite.
                playbackController.setShuffled(!playbackController.isShuffled());
                break;
            case Intent.ACTION_MEDIA_BUTTON:
                MediaSessionCompat session = playbackController.getPlayback().getMediaSession();
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // The event is dropped when there is no session or the intent carries no key
                // event.
                if (session != null && keyEvent != null) {
                    session.getController().dispatchMediaButtonEvent(keyEvent);
                }
                break;
            default:
                logger.warn("Unknown Intent received");
        }
    }
}
