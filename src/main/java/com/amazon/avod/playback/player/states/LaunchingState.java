/*
 * Implements the Launching state of the playback state machine. On entry it takes a LaunchAction
 * and applies its display settings to the renderer, along with any video region from the context's
 * specification. It then builds a decryption context from the session protocol, the launch action
 * and the content session, stores it in the shared context and initializes it. For encrypted
 * content it configures renderer decryption, retrying once after posting a retriable error event
 * and asking the decryption context to repair the failure. onExecute only enqueues a PlayAction,
 * and every setup step is bracketed by matching profiler start/stop names.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.drm.DecryptionContext;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.LaunchAction;
import com.amazon.avod.playback.player.actions.PlayAction;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.threading.Tickers;
import com.google.common.base.Preconditions;

/**
 * This state configures the video renderer's output display
 * and sets up the decryption context.
 */
public class LaunchingState extends PlaybackEngineState {

    public LaunchingState(final PlaybackStateDependencies playbackStateDependencies,
                          final PlaybackStateContext playbackStateContext) {
        super(playbackStateDependencies, playbackStateContext, Tickers.androidTicker());
    }

    @Override
    public PlaybackState getState() {

        return PlaybackState.Launching;
    }

    @Override
    public void onEnter(final Action action) throws MediaException {
        // Any other action type fails with IllegalArgumentException before the renderer or the
        // context is touched.
        Preconditions.checkArgument(action instanceof LaunchAction, "Can only accept LaunchAction in LaunchingState!");
        final LaunchAction launchAction = (LaunchAction)action;
        final VideoRenderer renderer = getRenderer();
        final MediaProfiler profiler = getProfiler();
        profiler.start("VideoRenderer.configureOutputDisplay");
        renderer.configureOutputDisplay(launchAction.getDisplaySettings());
        // The specification may be absent or may lack a video region, and in either case the call
        // is skipped. The renderer then keeps whatever region configureOutputDisplay left.
        if (null != this.mPlaybackStateContext.getSpecification()
                && null != this.mPlaybackStateContext.getSpecification().getVideoRegion()) {
            // The output-display profiling span also covers this region call, because stop comes
            // after it.
            renderer.setVideoRegion(this.mPlaybackStateContext.getSpecification().getVideoRegion());
        }
        profiler.stop("VideoRenderer.configureOutputDisplay");
        // Create the decryption context and enable decryption
        final PlaybackSessionProtocol protocol = getPlaybackSessionProtocol();
        // Unencrypted content passes a null header to the factory. The same isEncryptedContent
        // check below decides whether renderer decryption is configured at all.
        final String encodedEncryptionHeader = (protocol.isEncryptedContent()) ? protocol.getEncodedEncryptionHeader() : null;
        final String offlineKeyId = launchAction.getOfflineKeyId();
        final DrmScheme drmScheme = launchAction.getDrmScheme();
        // A decryption context is created and initialized even for unencrypted content. Only the
        // renderer decryption step below depends on encryption.
        final DecryptionContext decryptionContext =
                mPlaybackStateDependencies.getDecryptionContextFactory().newDecryptionContext(mPlaybackStateContext.getSpecification(),
                                                                                              protocol.isDownload(),
                                                                                              encodedEncryptionHeader,
                                                                                              offlineKeyId,
                                                                                              launchAction.isDash(),
                                                                                              drmScheme,
                                                                                              launchAction.getRendererSchemeType(),
                                                                                              mPlaybackStateContext.getContentSession());
        // Stored in the shared context before initialize runs, so it is already set even if
        // initialize throws.
        mPlaybackStateContext.setDecryptionContext(decryptionContext);
        profiler.start("DecryptionContext.initialize");
        decryptionContext.initialize();
        profiler.stop("DecryptionContext.initialize");
        if (protocol.isEncryptedContent()) {
            final byte[] encryptionInitializationData = protocol.getEncryptionInitializationData();
            mPlaybackStateContext.getLifecycleProfiler().start(LifecycleProfilerMetrics.CONFIGURE_DECRYPTION);
            profiler.start("VideoRenderer.configureDecryption");
            // Only one retry is made: a PlaybackException from the second configureDecryption is
            // not caught here and propagates out of onEnter.
            try {
                renderer.configureDecryption(encryptionInitializationData,
                                             mPlaybackStateContext.getContentSession().getVideoDefaultKeyId(),
                                             mPlaybackStateContext.getContentSession().getAudioDefaultKeyId(),
                                             offlineKeyId,
                                             drmScheme);
            } catch (final PlaybackException playbackException) {
                // Post the retriable playback error event
                postEvent(new RetriablePlaybackErrorEvent(TimeSpan.now(), playbackException));
                // Ask the decryption context to fix the error
                decryptionContext.repairDecryptionInitializationFailure(playbackException);
                // And try again
                renderer.configureDecryption(encryptionInitializationData,
                                             mPlaybackStateContext.getContentSession().getVideoDefaultKeyId(),
                                             mPlaybackStateContext.getContentSession().getAudioDefaultKeyId(),
                                             offlineKeyId,
                                             drmScheme);
            } finally {
                // The finally block closes both profiling spans in every case: when the first
                // attempt succeeds, when the retry succeeds, or when the retry throws.
                mPlaybackStateContext.getLifecycleProfiler().end(LifecycleProfilerMetrics.CONFIGURE_DECRYPTION);
                profiler.stop("VideoRenderer.configureDecryption");
            }
        }
    }

    @Override
    public void onExit() {
        // do nothing;
    }

    @Override
    public void onExecute() {
        // All setup happens in onEnter, so executing this state only queues the next request. The
        // PlayAction is built with Launching as its originating state.
        enqueueAction(new PlayAction(getState()));
    }
}
