/*
 * Gathers, in one immutable object, the collaborators that every playback engine state reaches
 * through PlaybackStateDependencies. The state base class never holds these directly: it calls the
 * getters here to enqueue or wait for actions, submit samples, read the play time, post events,
 * check the network and read config. All fields are final and set once in the constructor, so a
 * single instance can be shared by all states.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.drm.DecryptionContextFactory;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlayerHeuristicReporterInterface;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.player.PlaybackActionQueue;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.player.RendererSampleReceiver;
import com.amazon.avod.playback.player.VideoPlaybackTimeline;
import com.google.common.base.Preconditions;

/*
 * Holds the dependencies shared by the playback engine states.
 */
class PlaybackStateDependencies {

    /**
     * The queue for storing the next playback action
     */
    private final PlaybackActionQueue mActionQueue;

    /**
     * The renderer to send buffered encoded samples too.
     */
    private final VideoRenderer mVideoRenderer;

    /**
     * The {@link PlaybackEventTransport} for any events that need to be posted.
     */
    private final PlaybackEventTransport mEventTransport;

    /**
     * forwardSampleToRenderer submits each sample through this receiver. It is also asked for the
     * audio-track or video-surface recreation time that becomes the target of the recovery
     * SeekAction.
     */
    private final RendererSampleReceiver mDataForwarder;

    /**
     * getPlaybackTimeInNanoseconds reads the current play time from this timeline. The seek-over
     * check compares that time with the pending seek-from positions.
     */
    private final VideoPlaybackTimeline mTimeline;

    private final MediaProfiler mMediaProfiler;

    /**
     * ensureDataConnection first requires hasDataConnection to be true. Then, only when
     * hasWANConnection is true, it also requires WAN use to be enabled for the session type.
     */
    private final NetworkConnectionManager mNetworkConnectionManager;

    /**
     * This is the player-package PlaybackConfig, not the playbackclient singleton that
     * ensureDataConnection reads. Its seek trigger proximity threshold is read once per state
     * instance and cached in nanoseconds.
     */
    private final PlaybackConfig mPlaybackConfig;

    private final DecryptionContextFactory mContextFactory;

    private final RendererScheme mRendererScheme;

    private final AloysiusPlaybackReporterInterface mPlaybackReporter;

    private final AloysiusInteractionReporterInterface mInteractionReporter;

    private final AloysiusPlayerHeuristicReporterInterface mHeuristicsReporter;

    private final RendererSchemeController mRendererSchemeController;

    /**
     * Only the action queue, the three reporters and the renderer scheme controller are checked
     * for null here. Every other argument is stored as given, so a null one only fails later, when
     * a state calls the matching getter and uses the result.
     */
    public PlaybackStateDependencies(final PlaybackActionQueue playbackActionQueue,
                                     final VideoRenderer videoRenderer,
                                     final PlaybackEventTransport eventTransport,
                                     final RendererSampleReceiver rendererSampleReceiver,
                                     final VideoPlaybackTimeline timeline,
                                     final MediaProfiler mediaProfiler,
                                     final NetworkConnectionManager networkConnectionManager,
                                     final PlaybackConfig playbackConfig,
                                     final DecryptionContextFactory contextFactory,
                                     final RendererScheme rendererScheme,
                                     final AloysiusPlaybackReporterInterface playbackReporter,
                                     final AloysiusInteractionReporterInterface interactionReporter,
                                     final AloysiusPlayerHeuristicReporterInterface heuristicsReporter,
                                     final RendererSchemeController rendererSchemeController) {
        // Enqueueing to the tail or head and waiting for the next action all go through this
        // queue, so a missing queue fails here at construction rather than mid-playback.
        this.mActionQueue = Preconditions.checkNotNull(playbackActionQueue, "actionQueue");
        this.mVideoRenderer = videoRenderer;
        this.mEventTransport = eventTransport;
        this.mDataForwarder = rendererSampleReceiver;
        this.mTimeline = timeline;
        this.mMediaProfiler = mediaProfiler;
        this.mNetworkConnectionManager = networkConnectionManager;
        this.mPlaybackConfig = playbackConfig;
        this.mContextFactory = contextFactory;
        this.mRendererScheme = rendererScheme;
        // Non-null is enforced so states can call the reporter getters without checking for null.
        this.mPlaybackReporter = Preconditions.checkNotNull(playbackReporter, "playbackReporter");
        this.mInteractionReporter = Preconditions.checkNotNull(interactionReporter, "interactionReporter");
        this.mHeuristicsReporter = Preconditions.checkNotNull(heuristicsReporter, "heuristicsReporter");
        this.mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
    }

    public PlaybackActionQueue getActionQueue() {
        return mActionQueue;
    }

    public VideoRenderer getRenderer() {
        return mVideoRenderer;
    }

    public PlaybackEventTransport getEventTransport() {
        return mEventTransport;
    }

    public RendererSampleReceiver getDataForwarder() {
        return mDataForwarder;
    }

    public VideoPlaybackTimeline getTimeline() {
        return mTimeline;
    }

    public MediaProfiler getProfiler() {
        return mMediaProfiler;
    }

    public NetworkConnectionManager getNetworkConnectionManager() {
        return mNetworkConnectionManager;
    }

    public PlaybackConfig getConfig() {
        return mPlaybackConfig;
    }

    public DecryptionContextFactory getDecryptionContextFactory() {
        return mContextFactory;
    }

    public RendererScheme getRendererScheme() {
        return mRendererScheme;
    }

    public AloysiusPlaybackReporterInterface getPlaybackReporter() {
        return mPlaybackReporter;
    }

    public AloysiusInteractionReporterInterface getInteractionReporter() {
        return mInteractionReporter;
    }

    public AloysiusPlayerHeuristicReporterInterface getHeuristicsReporter() {
        return mHeuristicsReporter;
    }

    public RendererSchemeController getRendererSchemeController() {
        return mRendererSchemeController;
    }
}
