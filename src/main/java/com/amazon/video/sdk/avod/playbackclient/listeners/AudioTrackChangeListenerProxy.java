/*
 * Fans audio track change callbacks out to the listeners held by the SetListenerProxy base. A
 * producer registers this one object, and each callback is repeated synchronously, with the same
 * arguments, to every listener that getListeners() returns.
 */
package com.amazon.video.sdk.avod.playbackclient.listeners;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.google.common.base.Optional;

/**
 * Passes each audio track change event on to every registered listener, on the calling thread.
 */
public class AudioTrackChangeListenerProxy extends SetListenerProxy<AudioTrackChangeListener>
        implements AudioTrackChangeListener {
    @Override
    public void onAudioTrackChangeStarted(final Optional<String> oldTrackId, final Optional<String> newTrackId) {
        // A listener that throws ends this loop, so the listeners after it miss the event.
        for (final AudioTrackChangeListener listener : getListeners()) {
            listener.onAudioTrackChangeStarted(oldTrackId, newTrackId);
        }
    }

    @Override
    public void onAudioTrackChangeCompleted(final Status status) {
        for (final AudioTrackChangeListener listener : getListeners()) {
            listener.onAudioTrackChangeCompleted(status);
        }
    }
}
