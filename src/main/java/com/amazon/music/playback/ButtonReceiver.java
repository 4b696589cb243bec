/*
 * Receives media button broadcasts and hands the key event to the callback configured on the
 * PlaybackComponent singleton. super.onReceive is never called, so the base receiver's own
 * handling does not run.
 */
package com.amazon.music.playback;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;

import com.amazon.music.playback.errors.LogHelper;

import org.slf4j.LoggerFactory;

public class ButtonReceiver extends MediaButtonReceiver {
    private final LogHelper logger = new LogHelper(LoggerFactory.getLogger(ButtonReceiver.class.getSimpleName()));

    @Override
    public void onReceive(Context context, Intent intent) {
        PlaybackComponentConfiguration config = PlaybackComponent.getInstance().getConfiguration();
        if (config != null) {
            PlaybackComponentConfiguration.MediaButtonCallback callback = config.getMediaButtonCallback();
            // With a config but no callback, the event is dropped without logging. If the intent
            // has no key extra, null is passed on.
            if (callback != null) {
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                callback.onMediaButtonReceived(keyEvent);
            }
        } else {
            logger.warn("PlaybackComponent not initialized");
        }
    }
}
