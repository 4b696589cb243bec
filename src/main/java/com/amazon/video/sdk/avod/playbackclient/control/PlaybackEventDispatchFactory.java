/*
 * Builds a PlaybackEventDispatch wired to one video player and one controller context. It creates
 * seven listener proxies, wraps five of them with a HandlerBasedListenerProxyFactory, registers
 * those wrappers with the player, and gives the progress and scrub proxies straight to the
 * context. The returned dispatch exposes the raw proxies for adding listeners. Its initialize()
 * override calls EventListenerProxy.startDispatchingEvents on the five wrappers exactly once.
 * DebugDialogFeature calls initialize() right after creation and then adds its listener.
 */
package com.amazon.video.sdk.avod.playbackclient.control;

import com.amazon.avod.events.proxy.EventListenerProxy;
import com.amazon.avod.events.proxy.HandlerBasedListenerProxyFactory;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.amazon.avod.playback.PlaybackAdStateChangeListener;
import com.amazon.avod.playback.PlaybackQualityChangedEventListener;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.video.sdk.avod.playbackclient.control.states.PlaybackControllerContext;
import com.amazon.video.sdk.avod.playbackclient.listeners.AudioTrackChangeListenerProxy;
import com.amazon.video.sdk.avod.playbackclient.listeners.PlaybackAdStateChangeListenerProxy;
import com.amazon.video.sdk.avod.playbackclient.listeners.PlaybackQualityChangedEventListenerProxy;
import com.amazon.video.sdk.avod.playbackclient.listeners.PlaybackSessionBufferEventListenerProxy;
import com.amazon.video.sdk.avod.playbackclient.listeners.PlaybackStateEventListenerProxy;
import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Creates and initializes all of the playback event listeners.
 */
public class PlaybackEventDispatchFactory {

    /**
     * One proxy factory per instance, reused for every dispatch this factory builds.
     */
    private final HandlerBasedListenerProxyFactory mProxyFactory = new HandlerBasedListenerProxyFactory();

    /**
     * Creates and initializes all of the playback event listeners.
     * @param videoPlayer the player that needs to dispatch events to the listeners.
     * @param context the context for which listeners should be called upon events.
     * @return the dispatch listener which allows adding listeners to be notified on playback events.
     */
    public PlaybackEventDispatch createAndAttachDispatch(final VideoPlayer videoPlayer,
                                                         final PlaybackControllerContext context) {
        // Both arguments are dereferenced below, so a null one fails here with a
        // NullPointerException that names the argument.
        Preconditions.checkNotNull(videoPlayer, "videoPlayer");
        Preconditions.checkNotNull(context, "context");

        // Create all listeners first
        final PlaybackSessionBufferEventListenerProxy playbackSessionBufferEventListenerProxy =
                new PlaybackSessionBufferEventListenerProxy();
        final PlaybackStateEventListenerProxy playbackStateEventListenerProxy =
                new PlaybackStateEventListenerProxy();
        final PlaybackQualityChangedEventListenerProxy playbackQualityChangedEventListenerProxy =
                new PlaybackQualityChangedEventListenerProxy();
        final PlaybackProgressEventListenerProxy playbackProgressEventListenerProxy =
                new PlaybackProgressEventListenerProxy();
        final AudioTrackChangeListenerProxy audioTrackChangeListenerProxy = new AudioTrackChangeListenerProxy();
        final PlaybackSpeedScrubResultListenerProxy playbackSpeedScrubResultListenerProxy =
                new PlaybackSpeedScrubResultListenerProxy();
        final PlaybackAdStateChangeListenerProxy playbackAdStateChangeListenerProxy =
                new PlaybackAdStateChangeListenerProxy();

        // Create UI thread bound proxies for these events
        final PlaybackSessionBufferEventListener playbackSessionBufferEventListenerUiProxy =
                mProxyFactory.createUiProxy(
                        PlaybackSessionBufferEventListener.class,
                        playbackSessionBufferEventListenerProxy);
        final PlaybackStateEventListener playbackStateEventListenerUiProxy =
                mProxyFactory.createUiProxy(
                        PlaybackStateEventListener.class,
                        playbackStateEventListenerProxy);
        final PlaybackQualityChangedEventListener playbackQualityChangedEventListenerUiProxy =
                mProxyFactory.createUiProxy(
                        PlaybackQualityChangedEventListener.class,
                        playbackQualityChangedEventListenerProxy);
        final AudioTrackChangeListener audioTrackChangeListenerUiProxy =
                mProxyFactory.createUiProxy(
                        AudioTrackChangeListener.class,
                        audioTrackChangeListenerProxy);
        final PlaybackAdStateChangeListener playbackAdStateChangeListenerUiProxy =
                mProxyFactory.createUiProxy(
                        PlaybackAdStateChangeListener.class,
                        playbackAdStateChangeListenerProxy);

        // Captures the five wrappers so the dispatch subclass can start them later. The progress
        // and scrub proxies are left out because they are not wrapped, and the context calls them
        // directly.
        final Runnable startDispatchRunnable = new Runnable() {
            @Override
            public void run() {
                EventListenerProxy.startDispatchingEvents(
                        playbackSessionBufferEventListenerUiProxy,
                        playbackStateEventListenerUiProxy,
                        playbackQualityChangedEventListenerUiProxy,
                        audioTrackChangeListenerUiProxy,
                        playbackAdStateChangeListenerUiProxy);
            }
        };

        // The player gets the wrappers from createUiProxy, not the raw proxies, so its callbacks
        // pass through that layer before they reach the listeners added through the dispatch.
        videoPlayer.addListener(playbackSessionBufferEventListenerUiProxy);
        videoPlayer.addListener(playbackStateEventListenerUiProxy);
        videoPlayer.addListener(playbackQualityChangedEventListenerUiProxy);
        videoPlayer.addListener(audioTrackChangeListenerUiProxy);
        videoPlayer.addListener(playbackAdStateChangeListenerUiProxy);

        // Unlike the player events, progress and scrub notifications are not wrapped, so
        // notifyProgressChanged calls listeners on whichever thread invokes it. Any listener the
        // context held before is replaced.
        context.setPlaybackProgressEventListener(playbackProgressEventListenerProxy);
        context.setPlaybackScrubEventListener(playbackSpeedScrubResultListenerProxy);

        // Event dispatching starts only once, on the first call to initialize()
        return new PlaybackEventDispatch(playbackSessionBufferEventListenerProxy,
                playbackStateEventListenerProxy,
                playbackQualityChangedEventListenerProxy,
                playbackProgressEventListenerProxy,
                audioTrackChangeListenerProxy,
                playbackSpeedScrubResultListenerProxy,
                playbackAdStateChangeListenerProxy) {

            // Per-dispatch flag. getAndSet checks and updates it in one atomic step, so even
            // concurrent initialize() calls start dispatching only once.
            private final AtomicBoolean mInitialized = new AtomicBoolean(false);

            @Override
            public void initialize() {
                // For example, the first call sees false, stores true and runs the runnable. A
                // second call sees true and returns without doing anything.
                if (!mInitialized.getAndSet(true)) {
                    startDispatchRunnable.run();
                }
            }
        };
    }
}
