/*
 * Forwards audio track change notifications from one caller to every registered
 * AudioTrackChangeListener, so playback code can hold a single listener that fans out to many.
 * Each callback fetches the inherited listener set, locks it, and calls the same method with the
 * same arguments on each member in the set's iteration order.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.google.common.base.Optional;

import java.util.Set;

/**
 * Thread-safe {@link AudioTrackChangeListener} event proxy that propagates notification of an audio track
 * change event.
 */
public class AudioTrackChangeListenerSet extends EventListenerSet<AudioTrackChangeListener> implements
                                                                                            AudioTrackChangeListener {

    @Override
    public void onAudioTrackChangeCompleted(final AudioTrackChangeListener.Status status) {
        final Set<AudioTrackChangeListener> listeners = getListeners();
        // The lock is held until every listener returns, so any other code synchronizing on this
        // set waits for the whole dispatch.
        synchronized (listeners) {
            for (AudioTrackChangeListener listener : listeners) {
                listener.onAudioTrackChangeCompleted(status);
            }
        }
    }

    @Override
    public void onAudioTrackChangeStarted(final Optional<String> oldTrackId, final Optional<String> newTrackId) {
        final Set<AudioTrackChangeListener> listeners = getListeners();
        synchronized (listeners) {
            for (AudioTrackChangeListener listener : listeners) {
                listener.onAudioTrackChangeStarted(oldTrackId, newTrackId);
            }
        }
    }
}
