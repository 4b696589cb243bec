package com.amazon.avod.playbackclient.listeners;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackStateEventListener;

/**
 * A playback state listener that ignores every change, for listeners that care about only some of them to extend.
 */
public class BasePlaybackStateEventListener implements PlaybackStateEventListener {
    /**
     * Every callback is a no-op, so subclasses override only what they need. A method added to
     * PlaybackStateEventListener needs a body here too, unless the interface gives it a default.
     */
    @Override
    public void onStop(final PlaybackEventContext context) {
        // Ignored unless overridden.
    }

    @Override
    public void onPause(final PlaybackEventContext context) {
        // Ignored unless overridden.
    }

    @Override
    public void onResume(final PlaybackEventContext context) {
        // Ignored unless overridden.
    }

    @Override
    public void onSeekStart(final TimeSpan positionAfterSeek, final PlaybackEventContext context) {
        // Ignored unless overridden.
    }

    @Override
    public void onSeekEnd(final PlaybackEventContext context) {
        // Ignored unless overridden.
    }

    @Override
    public void onStart(final PlaybackEventContext context) {
        // Ignored unless overridden.
    }
}
