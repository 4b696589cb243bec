/*
 * Relays the video and ad token strings of a rights validated event to every registered
 * PlaybackRightsValidatedListener, locking the inherited listener set while it calls each one in
 * turn.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.PlaybackRightsValidatedListener;

import java.util.Set;

/**
 * {@link PlaybackRightsValidatedListener} aggregation which propagates the events received to the
 * enclosed listeners.
 */
public class PlaybackRightsValidatedListenerSet extends EventListenerSet<PlaybackRightsValidatedListener> implements
        PlaybackRightsValidatedListener {

    @Override
    public void onPlaybackRightsValidated(final String videoToken, final String adToken) {
        final Set<PlaybackRightsValidatedListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackRightsValidatedListener listener : listeners) {
                // Both strings are passed through as received, null or empty included, since no
                // check is made here.
                listener.onPlaybackRightsValidated(videoToken, adToken);
            }
        }
    }
}
