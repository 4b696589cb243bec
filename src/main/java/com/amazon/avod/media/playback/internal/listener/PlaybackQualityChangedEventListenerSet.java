/*
 * Broadcasts audio quality, video quality and dynamic range changes to every registered
 * PlaybackQualityChangedEventListener. Each method locks the inherited listener set and forwards
 * its arguments, unchanged and in the same order, to the same-named method of each listener on the
 * caller's thread.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackQualityChangedEventListener;

import java.util.Set;

/**
 * Thread-safe {@link PlaybackQualityChangedEventListener} event proxy that propagates notification of
 * video and audio quality change events.
 *
 */
public class PlaybackQualityChangedEventListenerSet extends EventListenerSet<PlaybackQualityChangedEventListener>
                                             implements PlaybackQualityChangedEventListener {

    @Override
    public void onAudioQualityChanged(
            final int qualityLevelIndex,
            final AudioFormat audioFormat,
            final PlaybackEventContext context) {

        final Set<PlaybackQualityChangedEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackQualityChangedEventListener listener : listeners) {
                // The quality level index is passed as given with no range check here, so
                // listeners receive whatever value the caller supplied.
                listener.onAudioQualityChanged(qualityLevelIndex, audioFormat, context);
            }
        }
    }

    @Override
    public void onDynamicRangeChange(final boolean isHdr) {
        final Set<PlaybackQualityChangedEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackQualityChangedEventListener listener : listeners) {
                // The flag is forwarded as given to each listener; no earlier value is kept, so a
                // repeated value is delivered again.
                listener.onDynamicRangeChange(isHdr);
            }
        }
    }

    @Override
    public void onVideoQualityChanged(
            final int qualityLevelIndex,
            final VideoResolution videoResolution,
            final VideoResolution[] availableVideoResolutions,
            final PlaybackEventContext context) {

        final Set<PlaybackQualityChangedEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackQualityChangedEventListener listener : listeners) {
                // All four arguments, including the one shared resolutions array, go to each
                // listener in turn; a listener that throws stops delivery to the rest.
                listener.onVideoQualityChanged(
                    qualityLevelIndex, videoResolution, availableVideoResolutions, context);
            }
        }
    }

}
