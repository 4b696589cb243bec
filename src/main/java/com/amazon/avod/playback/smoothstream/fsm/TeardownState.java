package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playback.smoothstream.RestartBeginEvent;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.userdownload.PauseToken;
import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import javax.annotation.Nonnull;

/**
 * Releases what the preparing and active states set up: closes the playback engine, ends the content session, and
 * gives the downloads back. On a restart it first tells the listeners what the session played, so the new one can
 * pick up from there; on a teardown for good it also shuts the event transport, media event reporters and DRM
 * session down and releases whoever waits for the player to terminate. Then it goes back to idle.
 */
class TeardownState extends PlayerLifecycleState {
    TeardownState(@Nonnull final PlayerLifecycleStateMachine playerLifecycle,
            @Nonnull final PlaybackSessionResources playbackSessionResources,
            @Nonnull final PlaybackSessionContext playbackSessionContext) {
        super(playerLifecycle, Type.TEARDOWN, playbackSessionResources, playbackSessionContext);
    }

    @Override
    protected void doEnter(@Nonnull final Trigger<Triggers.Type> trigger) throws MediaException {
        // Any other trigger fails here, before anything is released.
        Preconditions.checkArgument(trigger instanceof Triggers.Restart || trigger instanceof Triggers.TearDown,
                "trigger must be instance of Triggers.Restart or Triggers.TearDown");
        DLog.logf("Closing playback session.");
        final Stopwatch stopwatch = Stopwatch.createStarted(Tickers.androidTicker());

        if (trigger instanceof Triggers.Restart) {
            // Must come before terminateContentSession, which ends the content session this event
            // is read from.
            postRestartBegin((Triggers.Restart) trigger);
            // A restart never retains reusable components, whatever the cause.
            terminateContentSession(false);
        } else {
            // The data collector stops only on a teardown for good; a restart keeps it running.
            mPlaybackSessionResources.getDataCollector().shutdown();
            terminateContentSession(((Triggers.TearDown) trigger).isBackgrounded());
            // Runs after the content session has ended, so the termination latch at its end opens
            // only once all the above is closed.
            shutdownSession();
        }

        DLog.logf("Closed playback session in %s.", new TimeSpan(stopwatch.stop()));
        // Reached on both paths. A MediaException thrown above skips it, along with the timing
        // log.
        doTrigger(new Triggers.TearDownComplete());
    }

    /**
     * Tells the listeners a restart begins, with the audio the session plays now (read before the content session
     * ends).
     */
    private void postRestartBegin(@Nonnull final Triggers.Restart restart) {
        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        final VideoSpecification videoSpecification = mPlaybackSessionContext.getVideoSpec();
        if (contentSession == null || videoSpecification == null) {
            // Restarted before anything was prepared: there is no session to describe.
            return;
        }
        final StreamSelections streamSelections = contentSession.getContext().getStreamSelections();
        final StreamIndex audioStream = streamSelections.getAudioStream();
        // A null audio language is reported as "unknown". The audio stream itself must be non-null
        // here.
        mPlaybackSessionResources.getPlaybackEventTransport().postEvent(new RestartBeginEvent(videoSpecification,
                restart.getSpec(),
                MoreObjects.firstNonNull(audioStream.getLanguage(), "unknown"),
                audioStream.getFourCC(),
                streamSelections.getStartAudioQualityLevel().getBitrate(),
                streamSelections.getSelectionParams(),
                restart.getCause()));
    }

    /**
     * Closes the engine and ends the content session (event handlers first, so that no stale event is handled
     * meanwhile), then gives the downloads back.
     */
    private void terminateContentSession(final boolean shouldRetainReusableComponents) throws MediaException {
        mPlaybackSessionResources.getContentEventAdapter().shutdown();

        final VideoPlaybackEngine playbackEngine = mPlaybackSessionContext.getPlaybackEngine();
        if (playbackEngine != null) {
            final VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();
            // Without a video spec, the engine is closed as not live.
            playbackEngine.close(shouldRetainReusableComponents, videoSpec != null && videoSpec.isLiveStream());
        }

        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        if (contentSession != null) {
            contentSession.end(false);
        }

        mPlaybackSessionResources.getEventReporter().releaseAll();

        final PauseToken pauseToken = mPlaybackSessionContext.getDownloadsPausedToken();
        // Downloads are resumed only if they were paused with a token.
        if (pauseToken != null) {
            mPlaybackSessionResources.getDownloadManager().resume(pauseToken);
        }
        // Background downloads are unrestricted in every case, token or not.
        mPlaybackSessionResources.getDownloadService().restrictBackgroundDownloads(false);
    }

    /**
     * Shuts down what lives as long as the player, and releases whoever waits for it to terminate.
     */
    private void shutdownSession() {
        mPlaybackSessionResources.getPlaybackEventTransport().shutdown();
        (AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()
                ? mPlaybackSessionResources.getMediaEventReporters()
                : mPlaybackSessionResources.getMediaEventReportersMain()).terminate();

        // The DRM session is shut down only when preparing got far enough to record both the
        // scheme and the renderer type.
        if (mPlaybackSessionContext.getDrmScheme() != null && mPlaybackSessionContext.getRendererSchemeType() != null) {
            mPlaybackSessionResources.getDrmSystem().shutdownDrmSession(mPlaybackSessionContext.getDrmScheme(),
                    mPlaybackSessionContext.getRendererSchemeType());
        }

        final VideoSpecification videoSpecification = mPlaybackSessionContext.getVideoSpec();
        // Only live playbacks notify the live cache.
        if (videoSpecification != null && videoSpecification.isLiveStream()) {
            mPlaybackSessionResources.getCacheManager().getLiveCache().notifyPlaybackTerminated();
        }

        mPlaybackSessionContext.getTerminationLatch().countDown();
    }
}
