/*
 * Passes content download and content metadata notifications to every registered
 * PlaybackContentEventListener. It locks the inherited listener set for the length of each
 * dispatch and runs the loop on the caller's thread.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.PlaybackContentEventListener;

import java.util.Set;

/**
 * Thread-safe {@link PlaybackContentEventListener} event proxy that propagates notification of
 * a playback content event.
 */
public class PlaybackContentEventListenerSet extends EventListenerSet<PlaybackContentEventListener>
                                     implements PlaybackContentEventListener {

    @Override
    public void onContentDownloaded() {
        final Set<PlaybackContentEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackContentEventListener listener : listeners) {
                listener.onContentDownloaded();
            }
        }
    }

    @Override
    public void onContentMetadataAvailable(
            final VideoResolution[] availableResolutions,
            final double duration) {

        final Set<PlaybackContentEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackContentEventListener listener : listeners) {
                // The same resolutions array instance is handed to every listener, so a listener
                // that changes its elements changes what later listeners see; duration is passed
                // through unchanged.
                listener.onContentMetadataAvailable(availableResolutions, duration);
            }
        }
    }

}
