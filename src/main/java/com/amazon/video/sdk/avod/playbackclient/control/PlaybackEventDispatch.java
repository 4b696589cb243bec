/*
 * Holds seven listener proxies, each required to be non-null at construction, and lets callers
 * register and unregister audio track, progress and state listeners by handing them to the
 * matching proxy. Events flow from the player or the controller context into these proxies, which
 * pass them on to whatever listeners were added here. initialize() does nothing in this class.
 * PlaybackEventDispatchFactory returns an anonymous subclass whose initialize() starts event
 * dispatch, so dispatch starts only when initialize() is called on the instance that factory
 * built.
 */
package com.amazon.video.sdk.avod.playbackclient.control;

import com.amazon.avod.playback.AudioTrackChangeListener;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.video.sdk.avod.playbackclient.listeners.AudioTrackChangeListenerProxy;
import com.amazon.video.sdk.avod.playbackclient.listeners.PlaybackAdStateChangeListenerProxy;
import com.amazon.video.sdk.avod.playbackclient.listeners.PlaybackQualityChangedEventListenerProxy;
import com.amazon.video.sdk.avod.playbackclient.listeners.PlaybackSessionBufferEventListenerProxy;
import com.amazon.video.sdk.avod.playbackclient.listeners.PlaybackStateEventListenerProxy;
import com.google.common.base.Preconditions;

/**
 * Manages listeners of playback events.
 */
public class PlaybackEventDispatch {

    private final PlaybackSessionBufferEventListenerProxy mSessionBufferEventListenerProxy;
    private final PlaybackStateEventListenerProxy mStateEventListenerProxy;
    private final PlaybackQualityChangedEventListenerProxy mQualityChangedEventListenerProxy;
    private final PlaybackProgressEventListenerProxy mProgressEventListenerProxy;
    private final AudioTrackChangeListenerProxy mAudioTrackChangeListenerProxy;
    private final PlaybackSpeedScrubResultListenerProxy mPlaybackSpeedScrubResultListenerProxy;
    private final PlaybackAdStateChangeListenerProxy mPlaybackAdStateChangeListenerProxy;

    /**
     * Package-private, so instances come from PlaybackEventDispatchFactory in this package. Each
     * argument goes through Preconditions.checkNotNull, and a null one throws NullPointerException
     * with the parameter name as its message, so no half-built object escapes.
     */
    PlaybackEventDispatch(
            final PlaybackSessionBufferEventListenerProxy playbackSessionBufferEventListenerProxy,
            final PlaybackStateEventListenerProxy playbackStateEventListenerProxy,
            final PlaybackQualityChangedEventListenerProxy playbackQualityChangedEventListenerProxy,
            final PlaybackProgressEventListenerProxy playbackProgressEventListenerProxy,
            final AudioTrackChangeListenerProxy audioTrackChangeListenerProxy,
            final PlaybackSpeedScrubResultListenerProxy playbackSpeedScrubResultListenerProxy,
            final PlaybackAdStateChangeListenerProxy playbackAdStateChangeListenerProxy) {

        mSessionBufferEventListenerProxy = Preconditions.checkNotNull(playbackSessionBufferEventListenerProxy,
                "playbackSessionBufferEventListenerProxy");
        mStateEventListenerProxy = Preconditions.checkNotNull(playbackStateEventListenerProxy,
                "playbackStateEventListenerProxy");
        mQualityChangedEventListenerProxy = Preconditions.checkNotNull(playbackQualityChangedEventListenerProxy,
                "playbackQualityChangedEventListenerProxy");
        mProgressEventListenerProxy = Preconditions.checkNotNull(playbackProgressEventListenerProxy,
                "playbackProgressEventListenerProxy");
        mAudioTrackChangeListenerProxy = Preconditions.checkNotNull(audioTrackChangeListenerProxy,
                "audioTrackChangeListenerProxy");
        mPlaybackSpeedScrubResultListenerProxy = Preconditions.checkNotNull(playbackSpeedScrubResultListenerProxy,
                "playbackSpeedScrubResultListenerProxy");
        mPlaybackAdStateChangeListenerProxy = Preconditions.checkNotNull(playbackAdStateChangeListenerProxy,
                "playbackAdStateChangeListenerProxy");

    }

    /**
     * Hook for subclasses. The factory's override runs its start-dispatch step only on the first
     * call, so calling it again on that instance has no further effect.
     */
    public void initialize() {
        // Default behavior is no-op
    }

    public void addAudioTrackChangeListener(final AudioTrackChangeListener listener) {
        // The listener goes into the proxy that the factory wrapped and registered with the video
        // player, so it receives audio track changes from that player.
        mAudioTrackChangeListenerProxy.addListener(listener);
    }

    public void addPlaybackProgressEventListener(final PlaybackProgressEventListener listener) {
        // This proxy is the one the factory sets on the PlaybackControllerContext, so the listener
        // is called from notifyProgressChanged rather than from a player callback.
        mProgressEventListenerProxy.addListener(listener);
    }

    public void addPlaybackStateEventListener(final PlaybackStateEventListener listener) {
        mStateEventListenerProxy.addListener(listener);
    }

    /**
     * Each removal goes to the same proxy the matching add used. The effect of removing a listener
     * that was never added depends on that proxy.
     */
    public void removeAudioTrackChangeListener(final AudioTrackChangeListener listener) {
        mAudioTrackChangeListenerProxy.removeListener(listener);
    }

    public void removePlaybackProgressEventListener(final PlaybackProgressEventListener listener) {
        mProgressEventListenerProxy.removeListener(listener);
    }

    public void removePlaybackStateEventListener(final PlaybackStateEventListener listener) {
        mStateEventListenerProxy.removeListener(listener);
    }
}
