/*
 * Initializes the video renderer from the audio format in an InitializeAction, then only waits for
 * the next action. onEnter times the renderer call with the profiler, picks an audio codec code
 * from the format, and stores the returned status flags in the shared state context for later
 * states.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.InitializeAction;
import com.amazon.avod.threading.Tickers;
import com.google.common.base.Preconditions;

/**
 * In this state, the video renderer will be initialized.
 */
public class InitializingState extends PlaybackEngineState {

    /**
     * Constructor.
     *
     * @param playbackStateDependencies contains playback resources.
     * @param playbackStateContext contains state machine's state.
     */
    public InitializingState(final PlaybackStateDependencies playbackStateDependencies,
            final PlaybackStateContext playbackStateContext) {

        super(playbackStateDependencies, playbackStateContext, Tickers.androidTicker());
    }

    @Override
    public PlaybackState getState() {
        return PlaybackState.Initializing;
    }

    @Override
    public void onEnter(final Action action) throws MediaException {
        // Any other action type throws IllegalArgumentException before the renderer is touched.
        Preconditions.checkArgument(action instanceof InitializeAction, "Can only accept InitializeAction in InitializingState!");

        final InitializeAction initializeAction = (InitializeAction)action;
        final MediaProfiler profiler = getProfiler();

        profiler.start("VideoRenderer.initialize");

        // Pick the audio codec from the requested audio format
        final String audioPrimers;
        // AC_3_5_1 selects the DDP code; every other format falls back to the AACL code.
        if (initializeAction.getAudioFormat() == AudioFormat.AC_3_5_1) {
            audioPrimers = AudioStreamType.DDP.getFourCC();
        } else {
            audioPrimers = AudioStreamType.AACL.getFourCC();
        }

        // The video codec is fixed; only the audio code varies with the action.
        final int rendererStatusFlags = getRenderer().initialize("AVC1", audioPrimers, true);
        mPlaybackStateContext.setRendererStatusFlags(rendererStatusFlags);
        profiler.stop("VideoRenderer.initialize");
    }

    @Override
    public void onExecute() {
        waitForNextAction();
    }

    @Override
    public void onExit() {}
}
