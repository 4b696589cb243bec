/*
 * Forwards audio quality, video quality and dynamic range changes to every listener that
 * getListeners() of the SetListenerProxy base returns. Each callback is repeated synchronously
 * with its arguments unchanged, so one registration with the player reaches all of them.
 */
package com.amazon.video.sdk.avod.playbackclient.listeners;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackQualityChangedEventListener;

/**
 * Passes each quality change on to every registered listener, on the calling thread.
 */
public class PlaybackQualityChangedEventListenerProxy extends SetListenerProxy<PlaybackQualityChangedEventListener>
        implements PlaybackQualityChangedEventListener {
    @Override
    public void onAudioQualityChanged(final int qualityLevelIndex, final AudioFormat audioFormat,
                                      final PlaybackEventContext context) {
        // Every listener gets the same context reference, not a copy.
        for (final PlaybackQualityChangedEventListener listener : getListeners()) {
            listener.onAudioQualityChanged(qualityLevelIndex, audioFormat, context);
        }
    }

    @Override
    public void onDynamicRangeChange(final boolean isHdr) {
        for (final PlaybackQualityChangedEventListener listener : getListeners()) {
            // A listener that throws stops the loop, and the listeners after it miss the change.
            listener.onDynamicRangeChange(isHdr);
        }
    }

    @Override
    public void onVideoQualityChanged(final int qualityLevelIndex, final VideoResolution videoResolution,
                                      final VideoResolution[] availableVideoResolutions,
                                      final PlaybackEventContext context) {
        // The availableVideoResolutions array goes to each listener as the same reference, so a
        // listener that writes into it changes what later listeners see.
        for (final PlaybackQualityChangedEventListener listener : getListeners()) {
            listener.onVideoQualityChanged(qualityLevelIndex, videoResolution, availableVideoResolutions, context);
        }
    }
}
