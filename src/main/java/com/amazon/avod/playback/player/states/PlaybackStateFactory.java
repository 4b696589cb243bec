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
import com.amazon.avod.playback.AVSyncDebugReporter;
import com.amazon.avod.playback.player.PlaybackActionQueue;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.player.RendererSampleReceiver;
import com.amazon.avod.playback.player.VideoPlaybackTimeline;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

/** Factory for creating the states that the player can be in for the duration of the playback session.  Note that this
    class is responsible for the wiring of the {@link PlaybackEngineState}s since many states may use the same
    dependencies.  All states are created once by the factory and are exposed via {@link #getState(PlaybackState)}.
 */
public class PlaybackStateFactory
{
    /**
     * The context is shared by all states of this factory and is never null after construction.
     */
    private final PlaybackStateContext mStateContext;
    /**
     * This map is filled once in the constructor and never changes afterwards. getState returns
     * the same state object on every call for a given key.
     */
    private final ImmutableMap<PlaybackState, PlaybackEngineState> mStates;

    /**
     * Factory for creating the states that the player can be in for the duration of the playback session
     *
     * @param actionQueue                 the {@link PlaybackActionQueue} for this playback session
     * @param videoRenderer               the {@link VideoRenderer} for this playback session
     * @param eventTransport              the {@link PlaybackEventTransport} for this playback session
     * @param videoPlaybackTimeline       the {@link VideoPlaybackTimeline} for this playback session
     * @param mediaProfiler               the {@link MediaProfiler} to be used when logging timers
     * @param networkConnectionStateTable the {@link NetworkConnectionManager} to obtain network connection state
     * @param decryptionContextFactory    the {@link DecryptionContextFactory} to provide a mechanism for decryption
     * @param playbackConfig              the current {@link PlaybackConfig} being used for this playback session
     * @param rendererScheme              the {@link RendererScheme} for this playback session
     * @param alo                         the {@link AloysiusPlaybackReporterInterface} to collect playback events for the reporting service
     * @param aio                         the {@link AloysiusInteractionReporterInterface} to collect interaction events for the reporting service
     * @param ahrio                       the {@link AloysiusPlayerHeuristicReporterInterface} to collect quality metrics and keep track of early warning/failure events.
     * @param rendererSchemeController    the {@link RendererSchemeController} to manage the video input
     * @param avSyncDebugReporter         the {@link AVSyncDebugReporter} to manage the reporting of AVSync metrics
     */
    public PlaybackStateFactory(PlaybackActionQueue actionQueue, VideoRenderer videoRenderer,
                                PlaybackEventTransport eventTransport,
                                VideoPlaybackTimeline videoPlaybackTimeline,
                                MediaProfiler mediaProfiler,
                                NetworkConnectionManager networkConnectionStateTable, DecryptionContextFactory decryptionContextFactory,
                                PlaybackConfig playbackConfig, RendererScheme rendererScheme,
                                AloysiusPlaybackReporterInterface alo,
                                AloysiusInteractionReporterInterface aio,
                                AloysiusPlayerHeuristicReporterInterface ahrio,
                                RendererSchemeController rendererSchemeController,
                                AVSyncDebugReporter avSyncDebugReporter)
    {
        // One RendererSampleReceiver is built per factory from the same videoRenderer and
        // playbackConfig the states receive. Every state that uses it shares that single receiver.
        // A fresh PlaybackStateContext is also made, so separate factories never share context.
        this(
            new PlaybackStateDependencies(
                    actionQueue,
                    videoRenderer,
                    eventTransport,
                    new RendererSampleReceiver(videoRenderer, playbackConfig, avSyncDebugReporter),
                    videoPlaybackTimeline,
                    mediaProfiler,
                    networkConnectionStateTable, playbackConfig, decryptionContextFactory, rendererScheme,
                    alo, aio, ahrio, rendererSchemeController),
            new PlaybackStateContext());
    }

    /**
     * Factory for creating the states that the player can be in for the duration of the playback session
     *
     * @param stateDependencies           encapsulation of all the dependencies needed by each {@link PlaybackEngineState}
     * @param stateContext                the {@link PlaybackStateContext} which provides a way to share information across states
     */
    PlaybackStateFactory(final PlaybackStateDependencies stateDependencies,
                         final PlaybackStateContext stateContext) {
        // The context is null-checked before the map is built because every state is constructed
        // with this same instance. ImmutableMap's build() throws on a duplicate key, so
        // registering one PlaybackState twice fails construction rather than silently replacing a
        // state. All ten states are created eagerly here and share one dependencies object.
        mStateContext = Preconditions.checkNotNull(stateContext, "context");
        // register the states based on the given dependencies
        mStates = ImmutableMap.<PlaybackState, PlaybackEngineState>builder()
                .put(PlaybackState.Uninitialized, new UninitializedState(stateDependencies, mStateContext))
                .put(PlaybackState.Initializing, new InitializingState(stateDependencies, mStateContext))
                .put(PlaybackState.Loading, new LoadingState(stateDependencies, mStateContext))
                .put(PlaybackState.Launching, new LaunchingState(stateDependencies, mStateContext))
                .put(PlaybackState.Paused, new PauseState(stateDependencies, mStateContext))
                .put(PlaybackState.Playing, new PlayingState(stateDependencies, mStateContext))
                .put(PlaybackState.Buffering, new BufferingState(stateDependencies, mStateContext))
                .put(PlaybackState.Seeking, new SeekingState(stateDependencies, mStateContext))
                .put(PlaybackState.Shutdown, new ShutdownState(stateDependencies, mStateContext))
                .put(PlaybackState.Error, new ErrorState(stateDependencies, mStateContext))
                .build();
    }

    /**
     * @param state of the desired {@link PlaybackEngineState}
     * @return the {@link PlaybackEngineState} corresponding to the provided {@link PlaybackState} if it can be found, else throws an exception
     */
    public PlaybackEngineState getState(final PlaybackState state) {
        // Any PlaybackState constant not registered in the constructor yields null here. Such a
        // constant reaches the check below and raises IllegalArgumentException instead of
        // returning null to the caller.
        final PlaybackEngineState playbackEngineState = mStates.get(state);
        // The message arguments are evaluated before the check runs. A null state therefore throws
        // NullPointerException from state.name(), not IllegalArgumentException.
        Preconditions.checkArgument(playbackEngineState != null,
                "Playback state: ", state.name(), " missing from the PlaybackStateFactory.");
        return playbackEngineState;
    }

    /**
     * @return the associated {@link PlaybackStateContext}
     */
    public PlaybackStateContext getStateContext() {
        // This is the same instance handed to every state in the constructor. Information a state
        // stores in it is visible to the other states of this factory.
        return mStateContext;
    }
}
