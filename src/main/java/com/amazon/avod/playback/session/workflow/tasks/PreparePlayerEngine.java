/*
 * Creates the video playback engine for the session and waits asynchronously for it to finish
 * loading. Under a lock, execute marks the task active and builds the engine from the session's
 * renderer scheme, DRM scheme and reporters. It stores the engine in the context, wires in
 * subtitles and profiling, registers this object on the event transport and starts content
 * preparation. The task succeeds only when onPreparedEvent sees a PlaybackLoadedEvent while still
 * active; executeAbort cancels the wait. Both paths clear the active flag and unregister under the
 * same lock, so at most one of them acts after execute.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.playback.event.playback.PlaybackLoadedEvent;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Set up the VideoPlaybackEngine to prepare the component MediaPlayers.
 */
public class PreparePlayerEngine extends AsyncResponseBasedTask {
    /** Whether this task is still waiting for the prepared event */
    private Boolean mIsStateActive = false;
    /** Lock around variable(s) accessed from multiple handler threads */
    private final Object mStateMutex = new Object();

    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;
    private final ManifestCapturerInterface mManifestCapturer;

    public PreparePlayerEngine(@Nonnull final EventBus eventBus, @Nonnull final ExceptionCallback exceptionCallback,
                               @Nonnull final PlaybackSessionResources playbackSessionResources,
                               @Nonnull final PlaybackSessionContext playbackSessionContext,
                               @Nonnull final ManifestCapturerInterface manifestCapturer)
    {
        super(eventBus, exceptionCallback);

        mPlaybackSessionResources = checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = checkNotNull(playbackSessionContext, "playbackSessionContext");
        mManifestCapturer = checkNotNull(manifestCapturer, "manifestCapturer");
    }

    @Override
    protected void execute() throws MediaException {
        synchronized (mStateMutex) {
            mIsStateActive = true;

            // Get the appropriate MediaEventReporters
            final PlaybackMediaEventReporters mediaEventReporters;
            // A global config flag chooses between the unified and the main reporter set; either
            // set supplies the reporters passed to the factory below.
            if (AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()) {
                mediaEventReporters = mPlaybackSessionResources.getMediaEventReporters();
            } else {
                mediaEventReporters = mPlaybackSessionResources.getMediaEventReportersMain();
            }

            final VideoPlaybackEngine playerEngine = mPlaybackSessionResources.getVideoPlaybackEngineFactory()
                    .createVideoPlaybackEngine(mPlaybackSessionContext.getRendererSchemeType(), mPlaybackSessionContext.getDrmScheme(),
                            mediaEventReporters.getPlaybackReporter(), mediaEventReporters.getAloysiusInteractionReporter(),
                            mediaEventReporters.getAloysiusPlayerHeuristicReporter(), mManifestCapturer,
                            mediaEventReporters.getAloysiusDeviceReporter(), mPlaybackSessionResources.getEventReporter().getPlaybackReporter());

            // These null checks run after the engine is created but before it is stored, so a
            // missing spec or content session fails the task without setting an engine in the
            // context.
            final VideoSpecification videoSpec = checkNotNull(mPlaybackSessionContext.getVideoSpec(), "videoSpecification");
            final ContentSession contentSession = checkNotNull(mPlaybackSessionContext.getContentSession(), "contentSession");

            mPlaybackSessionContext.setPlaybackEngine(playerEngine);

            playerEngine.initialize(videoSpec.getAudioFormat());
            playerEngine.setSubtitlesEngine(mPlaybackSessionResources.getSubtitlesEngine());
            playerEngine.setLifecycleProfiler(mPlaybackSessionResources.getLifecycleProfiler());
            // Registering before prepareContent lets a loaded event posted during or after
            // preparation reach onPreparedEvent; a handler running on another thread waits for the
            // mutex until execute releases it.
            mPlaybackSessionResources.getPlaybackEventTransport().registerEventBusHandler(this);
            playerEngine.prepareContent(videoSpec, contentSession);
            // This ends the DAG_PREPARE metric started by PreparePlaybackSession once preparation
            // has been requested, without waiting for the engine to finish loading.
            mPlaybackSessionResources.getLifecycleProfiler().end(LifecycleProfilerMetrics.DAG_PREPARE);
        }
    }

    @Override
    public void executeAbort() {
        synchronized (mStateMutex) {
            // Unregistering happens only while still waiting; an abort after success, or before
            // execute has run, does nothing.
            if (mIsStateActive) {
                mIsStateActive = false;

                mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
            }
        }
    }

    /**
     * Completes the task once the playback engine reports that it has loaded.
     */
    @Subscribe
    @SuppressWarnings({"MissingContracts", "unused"})
    public void onPreparedEvent(final PlaybackLoadedEvent event) {
        synchronized (mStateMutex) {
            if (mIsStateActive) {
                mIsStateActive = false;

                // The prepared notification and the buffered-content restriction both happen
                // before the handler is removed and success is reported.
                mPlaybackSessionContext.notifyPrimaryPlayerPrepared();

                final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
                // checkState throws IllegalStateException if the context no longer holds a content
                // session when the event arrives.
                checkState(contentSession != null);
                contentSession.setPlaybackRestrictedToBufferedContent(true);

                mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
                // This is the only place the task reports success; without a loaded event it stays
                // pending until aborted.
                notifyTaskSuccess();
            }
        }
    }
}
