/*
 * Gives callers one front to the player. Commands that change playback (launch, load, play, pause,
 * seek) are wrapped as action objects and queued on a PlaybackStateMachine, which handles them
 * later. Volume, speed, zoom and output-display calls go straight to the renderer. The
 * constructors chain so that the timeline and the state machine are built around the same renderer
 * the engine keeps. The subtitles engine and lifecycle profiler set here are also pushed into the
 * state machine's shared state context, so the states see the same objects.
 */
package com.amazon.avod.playback.player;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.drm.DecryptionContextFactory;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlayerHeuristicReporterInterface;
import com.amazon.avod.media.playback.support.RendererCapabilities;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.AVSyncDebugReporter;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.player.actions.LaunchAction;
import com.amazon.avod.playback.player.actions.LoadAction;
import com.amazon.avod.playback.player.actions.PauseAction;
import com.amazon.avod.playback.player.actions.PlayAction;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.player.states.PlaybackState;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * This class is responsible for managing media playback. It delegates actions to the
 * playback state machine and the renderer.
 */
public class VideoPlaybackEngine {
    /**
     * Owns the action queue and the current state; every state query in this class reads from it.
     */
    private final PlaybackStateMachine mStateMachine;
    private final VideoRenderer mRenderer;
    /**
     * The public constructor creates this from the renderer; position reads come from it, not from
     * the state machine.
     */
    private final VideoPlaybackTimeline mTimeline;
    /**
     * Read once from PlaybackConfig; when false, changeOutputDisplay ignores every request.
     */
    private final boolean mIsOutputDisplayChangeSupported;
    private final RendererScheme mRendererScheme;
    /**
     * Timed text manager. It could be null in case user has not called
     * setSubtitlesEngine().
     */
    private SubtitlesEngine mSubtitlesEngine;

    /**
     * Public entry point: it adds a new VideoPlaybackTimeline wrapping the renderer and passes
     * everything on.
     */
    public VideoPlaybackEngine(final PlaybackEventTransport playbackEventTransport,
            final DecryptionContextFactory decryptionContextFactory,
            final PlaybackConfig playbackConfig,
            final VideoRenderer renderer,
            final MediaProfiler profiler,
            final RendererScheme rendererScheme,
            final AloysiusPlaybackReporterInterface aloysiusPlaybackReporter,
            final AloysiusInteractionReporterInterface aloysiusInteractionReporter,
            final AloysiusPlayerHeuristicReporterInterface aloysiusPlayerHeuristicReporter,
            final ManifestCapturerInterface manifestCapturer,
            final RendererSchemeController rendererSchemeController,
            final AVSyncDebugReporter aVSyncDebugReporter) {
        
        this(playbackEventTransport, decryptionContextFactory, playbackConfig, renderer, profiler,
                new VideoPlaybackTimeline(renderer), rendererScheme, aloysiusPlaybackReporter,
                aloysiusInteractionReporter, aloysiusPlayerHeuristicReporter, manifestCapturer,
                rendererSchemeController, aVSyncDebugReporter);
    }

    VideoPlaybackEngine(final PlaybackEventTransport playbackEventTransport,
            final DecryptionContextFactory decryptionContextFactory,
            final PlaybackConfig playbackConfig,
            final VideoRenderer renderer,
            final MediaProfiler profiler,
            final VideoPlaybackTimeline videoPlaybackTimeline,
            final RendererScheme rendererScheme,
            final AloysiusPlaybackReporterInterface aloysiusPlaybackReporter,
            final AloysiusInteractionReporterInterface aloysiusInteractionReporter,
            final AloysiusPlayerHeuristicReporterInterface aloysiusPlayerHeuristicReporter,
            final ManifestCapturerInterface manifestCapturer,
            final RendererSchemeController rendererSchemeController,
            final AVSyncDebugReporter aVSyncDebugReporter) {
        
        // The state machine receives the same renderer and timeline instances that the engine
        // stores, so both share them.
        this(new PlaybackStateMachine(playbackEventTransport, decryptionContextFactory, 
                        playbackConfig, renderer, videoPlaybackTimeline, profiler, rendererScheme,
                        aloysiusPlaybackReporter, aloysiusInteractionReporter,
                        aloysiusPlayerHeuristicReporter, manifestCapturer,
                        rendererSchemeController, aVSyncDebugReporter),
                renderer, videoPlaybackTimeline, rendererScheme, 
                playbackConfig.isOutputDisplayChangeSupported());
    }

    /**
     * Takes a prebuilt state machine, so one can be supplied directly instead of built from
     * configuration; every object argument must be non-null.
     */
    VideoPlaybackEngine(final PlaybackStateMachine stateMachine, final VideoRenderer renderer,
            final VideoPlaybackTimeline timeline, final RendererScheme rendererScheme,
            final boolean isOutputDisplayChangeSupported) {
        mStateMachine = Preconditions.checkNotNull(stateMachine, "stateMachine");
        mRenderer = Preconditions.checkNotNull(renderer, "renderer");
        mTimeline = Preconditions.checkNotNull(timeline, "timeline");
        mRendererScheme = Preconditions.checkNotNull(rendererScheme, "rendererScheme");
        mIsOutputDisplayChangeSupported = isOutputDisplayChangeSupported;
    }

    /**
     * Configures the renderer output display setting.
     *
     * @param videoRenderingSettings
     * @throws PlaybackException
     */
    public void changeOutputDisplay(final VideoRenderingSettings videoRenderingSettings) throws PlaybackException {
        final PlaybackState playbackState = getPlaybackState();

        // Only these four states accept the change, and only when the config allows it. States
        // such as Loading, Launching or Shutdown fall through to the warning.
        if (mIsOutputDisplayChangeSupported && 
            (playbackState == PlaybackState.Playing
                || playbackState == PlaybackState.Paused
                || playbackState == PlaybackState.Buffering
                || playbackState == PlaybackState.Seeking)) {
            mRenderer.configureOutputDisplay(videoRenderingSettings);
        } else {
            // A rejection is only logged and no exception reaches the caller, so callers cannot
            // tell the settings were dropped.
            DLog.warnf(
                    "VideoPlaybackEngine: Ignoring changeOutputDisplay call, supported: %s playbackState: %s",
                    mIsOutputDisplayChangeSupported, playbackState);
        }
    }

    /**
     * See {@link PlaybackStateMachine}
     */
    public void close(final boolean isOwner, final boolean closeSubtitleEngine) {
        // Shuts the state machine down first; the subtitles engine is closed afterwards only when
        // asked.
        mStateMachine.shutdown(isOwner);

        if (closeSubtitleEngine) {
            // setSubtitlesEngine must have run before a close with closeSubtitleEngine true, since
            // the field is used here without a null check.
            mSubtitlesEngine.shutdown();
        }
    }

    /**
     * Returns current playback position of video in nanoseconds.
     */
    public long getCurrentPositionInNanos() {
        // The position comes from the timeline in nanoseconds; 1.5 seconds reads as 1,500,000,000.
        return mTimeline.getCurrentPlayTimeInNanos();
    }

    /**
     * Returns current playback state of player
     */
    public PlaybackState getPlaybackState() {
        // Unwraps the state object held by the machine into its enum value. changeOutputDisplay,
        // setZoomLevel and resume all rely on this.
        return mStateMachine.getPlaybackState().getState();
    }

    /**
     * Return the capabilities of the renderer.
     */
    public RendererCapabilities getRendererCapabilities() {
        return mRenderer.getRendererCapabilities();
    }

    /**
     * Return the performance data of the renderer.
     */
    public RendererPerformanceData getRendererPerformanceData() {
        return mRenderer.getRendererPerformanceData();
    }

    /**
     * Returns previously set SubtitlesEngine
     */
    public SubtitlesEngine getSubtitlesEngine() {
        // Fails fast with IllegalStateException instead of returning null when no engine was set.
        Preconditions.checkState(mSubtitlesEngine != null,
            "Invoke setSubtitlesEngine() first!");
        return mSubtitlesEngine;
    }

    /**
     * Initializes playback state machine.
     */
    public void initialize(final AudioFormat audioFormat) {
        // Passes the audio format to the state machine as it starts processing.
        mStateMachine.startProcessing(audioFormat);
    }

    /**
     * Enqueues a launch action on the playback state machine.
     *
     * @param renderingSettings Specifies rendering settings
     * @param mediaSegmentUrl Specifies the media segment URL.
     * @param drmScheme specifies the default drm scheme for playback.
     * @param schemeType specifies the preferred rendering scheme for the playback.
     * @param liveLatencyWarning is playback warning flag for the live latency.
     */
    public void launchPlayback(
            final VideoRenderingSettings renderingSettings,
            final String mediaSegmentUrl,
            final DrmScheme drmScheme,
            final RendererSchemeType schemeType,
            final boolean liveLatencyWarning) {
        
        // Returns at once; the launch happens later, when the state machine reaches this action.
        mStateMachine.enqueueAction(
                new LaunchAction(renderingSettings, mediaSegmentUrl, drmScheme, 
                        schemeType, liveLatencyWarning));
    }

    /**
     * Initiates playback pause procedure.
     */
    public void pause() {
        mStateMachine.enqueueAction(new PauseAction());
    }

    /**
     * Initiates content download.
     *
     * @param contentMetaData Specifies content meta data
     * @param contentSession Specifies playback content.
     */
    public void prepareContent(
            final VideoSpecification contentMetaData,
            final ContentSession contentSession) {
        mStateMachine.enqueueAction(new LoadAction(contentMetaData, contentSession));
    }

    /**
     * Initiates playback resume procedure.
     */
    public void resume() {
        // The state is sampled when the action is queued, not when it runs. A state change between
        // the two is not reflected in the PlayAction.
        mStateMachine.enqueueAction(new PlayAction(getPlaybackState()));
    }

    /**
     * Jumps to provided position within seekable stream asynchronously.
     * @param position position to seek to.
     * @param seekCause specifies the cause of seek
     */
    public void seekTo(final TimeSpan position, final SeekAction.SeekCause seekCause) {
        // Figure out previous state types. Then enqueue seek action.
        final PlaybackState previousState = mStateMachine.getPlaybackState().getState();
        // Like resume, this records the state at enqueue time, so several quick seeks each carry
        // the state seen at their own call.
        mStateMachine.enqueueAction(new SeekAction(position, previousState, seekCause));
    }

    /**
     * Set Profiler on the state context of the state machine.
     */
    public void setLifecycleProfiler(final LifecycleProfiler profiler) {
        Preconditions.checkNotNull(profiler, "lifecycleProfiler");
        // The profiler is stored on the state context that the states share, not on the engine.
        mStateMachine.getStateFactory().getStateContext().setLifecycleProfiler(profiler);
    }

    /**
     * See {@link VideoRenderer#setPlaybackSpeed(float)}
     */
    public void setPlaybackSpeed(final float playbackSpeed) {
        mRenderer.setPlaybackSpeed(playbackSpeed);
    }

    /**
     * Sets subtitles manager, which allow clients to set 3rd party subtitles.
     */
    public void setSubtitlesEngine(final SubtitlesEngine subtitlesEngine) {
        mSubtitlesEngine = Preconditions.checkNotNull(subtitlesEngine, "subtitlesEngine");
        // Kept in both places: the engine field serves getSubtitlesEngine and close, and the
        // context copy serves the states.
        mStateMachine.getStateFactory().getStateContext().setSubtitlesEngine(subtitlesEngine);
    }

    /**
     * See {@link VideoRenderer#setVolume(float)}
     */
    public void setVolume(final float volume) {
        // Zero is accepted. Negative values and NaN fail the check (NaN >= 0 is false) with
        // IllegalArgumentException before the renderer sees them.
        Preconditions.checkArgument(volume >= 0.0f, "volume cannot be negative.");
        mRenderer.setVolume(volume);
    }

    /**
     * See {@link VideoRenderer#setZoomLevel(PlaybackZoomLevel, boolean)}
     */
    public void setZoomLevel(final PlaybackZoomLevel zoomLevel, final boolean animate) throws PlaybackException {
        final PlaybackState playbackState = getPlaybackState();

        // Same four states as changeOutputDisplay, but with no config flag. Other states skip the
        // call silently, without logging.
        if (playbackState == PlaybackState.Playing
                || playbackState == PlaybackState.Buffering
                || playbackState == PlaybackState.Seeking
                || playbackState == PlaybackState.Paused) {
            // Any PlaybackException thrown by the renderer propagates to the caller.
            mRenderer.setZoomLevel(zoomLevel, animate);
        }
    }
}
