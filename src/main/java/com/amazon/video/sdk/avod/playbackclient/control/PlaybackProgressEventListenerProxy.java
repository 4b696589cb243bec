/*
 * Forwards each progress change to every registered PlaybackProgressEventListener.
 */
package com.amazon.video.sdk.avod.playbackclient.control;

import com.amazon.avod.listeners.SetListenerProxy;

public class PlaybackProgressEventListenerProxy extends SetListenerProxy<PlaybackProgressEventListener> implements PlaybackProgressEventListener {
    @Override
    public void onProgressChanged() {
        // Iterates the listeners held by SetListenerProxy and calls each in turn on the caller's
        // thread.
        for(PlaybackProgressEventListener listener : getListeners()) {
            listener.onProgressChanged();
        }
    }
}
