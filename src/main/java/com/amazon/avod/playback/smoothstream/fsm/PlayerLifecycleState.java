package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerConfig;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.fsm.StateBase;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.playback.FatalPlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.PlaybackErrorEvent;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.qos.ErrorReportingConfiguration;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Base class for all Player lifecycle states in the {@code PLSM}.
 *
 * <p>Subclasses have to implement the actual state behavior by implementing the {@link #doEnter}
 * method.
 */
@Deprecated
abstract class PlayerLifecycleState extends StateBase<PlayerLifecycleState.Type, Triggers.Type> {
    /**
     * The state type is fixed at construction and returned by getType, which the state machine
     * uses to identify this state.
     */
    private final Type mType;
    protected final PlaybackSessionResources mPlaybackSessionResources;
    protected final PlaybackSessionContext mPlaybackSessionContext;

    // Fields that configure error reporting
    private final boolean mIsUploadManifestsWhenBufferAndFatalEnabled;
    /**
     * Lower numbers are more severe; a manifest is uploaded only when an error's severity is at or
     * below this level.
     */
    private final int mErrorSeverityLevelToUploadManifest;
    private final ErrorReportingConfiguration mErrorConfig;

    /**
     * May stay null; manifest upload is then skipped. Subclasses assign it once a capturer exists.
     */
    protected ManifestCapturerInterface mManifestCapturer;

    /**
     * List of types of states in a Player's lifecycle.
     */
    public enum Type {
        /** The state of transition into isReadyToPlay() */
        IDLE,
        /** The state of processing contentSession into VideoPlaybackEngine*/
        PREPARING,
        /** The state of starting playback, switching streams, etc. */
        ACTIVE,
        /** The state of release()ing a player. */
        TEARDOWN;
    }

    /**
     * Constructor.
     *
     * @param plsm to get and share info with.
     * @param type of this state.
     * @param playbackSessionResources override the playbackSessionResources from the plsm for subclasses.
     * @param playbackSessionContext override the playbackSessionContext from the plsm for subclasses.
     */
    protected PlayerLifecycleState(
            @Nonnull final PlayerLifecycleStateMachine plsm, @Nonnull final Type type,
            @Nonnull final PlaybackSessionResources playbackSessionResources,
            @Nonnull final PlaybackSessionContext playbackSessionContext) {
        super(plsm);
        mType = type;

        mPlaybackSessionResources = playbackSessionResources;
        mPlaybackSessionContext = playbackSessionContext;

        // Configuration to post manifests on errors
        mIsUploadManifestsWhenBufferAndFatalEnabled = ManifestCapturerConfig.INSTANCE.isUploadManifestsWhenBufferEnabled();
        mErrorSeverityLevelToUploadManifest = ManifestCapturerConfig.INSTANCE.getErrorSeverityLevelToUploadManifest();
        mErrorConfig = new ErrorReportingConfiguration();
    }

    @Override
    public void enter(@Nonnull final Trigger<Triggers.Type> trigger) {
        // The start and stop labels must match exactly, so both are built from the runtime
        // subclass name.
        mPlaybackSessionResources.getProfiler().start(getClass().getSimpleName() + ".onEnter()");
        try {
            // A MediaException thrown while entering is turned into an error event and a teardown
            // instead of propagating to the state machine. Other exceptions still propagate and
            // skip the profiler stop below.
            doEnter(trigger);
        } catch (final MediaException ex) {
            handleError(ex);
        }
        mPlaybackSessionResources.getProfiler().stop(getClass().getSimpleName() + ".onEnter()");
    }

    @Override
    public void exit(@Nonnull final Trigger<Triggers.Type> trigger) { }

    /**
     * Each subclass has to implement its own enter behavior.
     */
    protected abstract void doEnter(@Nonnull final Trigger<Triggers.Type> trigger) throws MediaException;

    @Nonnull
    @Override
    public Type getType() {
        return mType;
    }

    /**
     * Handle error and generate corresponding playback error event.
     */
    protected void handleError(@Nonnull final MediaException ex) {
        // The consumption id is only for the error event; a missing session or an
        // IllegalStateException leaves it null and reporting continues.
        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        String consumptionId = null;
        if (contentSession != null) {
            try {
                consumptionId = contentSession.getConsumptionId();
            } catch (final IllegalStateException e) {
                // Do nothing if this happens, we just do not log consumptionId
            }
        }

        // Check if it is auto-eval canary related playback failure.
        // If true: we restart the player;
        // false: we will trigger player TEARDOWN
        if (mPlaybackSessionResources.getRendererSchemeController().notifyAutoEvalCanaryPlaybackFailureEvent(ex)) {
            // A canary failure restarts playback and returns early, so no fatal error event is
            // posted and no teardown is triggered.
            DLog.warnf("Restarting the player as auto eval canary has failed due to: %s", ex);

            final VideoPlaybackEngine videoPlaybackEngine = mPlaybackSessionContext.getPlaybackEngine();

            // With no playback engine yet, the restart is reported at position 0 ms; otherwise
            // nanoseconds become milliseconds, e.g. 5,000,000,000 ns gives 5000 ms.
            final long playerPosition = videoPlaybackEngine != null ?
                    TimeUnit.NANOSECONDS.toMillis(videoPlaybackEngine.getCurrentPositionInNanos()) : 0;

            mPlaybackSessionResources.getPlaybackEventTransport().postEvent(
                    PlaybackRestartEvent.newAutoEvalCanaryFailedRestartEvent(playerPosition, ex.getErrorCode().getExternalCode().getName()));

            mPlaybackSessionResources.getEventReporter().getPlaybackReporter().reportMetric(
                    QoSMetric.Information.toString(),
                    "PlayerAutoEvalCanaryFailed",
                    TimeSpan.ZERO,
                    String.format(Locale.US, "AutoEvalCanary failed: %s", ex),
                    null);

            return;
        }

        // Content errors carry a status code and pre-cache flag into the event, which feed the
        // severity used for manifest upload.
        if (ex instanceof ContentException) {
            final ContentException contentEx = (ContentException)ex;
            final FatalPlaybackErrorEvent errorEvent = new FatalPlaybackErrorEvent(TimeSpan.ZERO, ex, null,
                    contentEx.getStatusCode(), consumptionId, contentEx.isPreCache());
            mPlaybackSessionResources.getPlaybackEventTransport().postEvent(errorEvent);
            postManifestIfNecessary(errorEvent);
        } else {
            final FatalPlaybackErrorEvent errorEvent = new FatalPlaybackErrorEvent(TimeSpan.ZERO, ex, consumptionId);
            mPlaybackSessionResources.getPlaybackEventTransport().postEvent(errorEvent);
            postManifestIfNecessary(errorEvent);
        }
        // Every non-canary error ends in a teardown that is not marked as backgrounded.
        doTrigger(new Triggers.TearDown(false));
    }

    /**
     * Uploads the captured manifest only when a capturer is set, uploading is enabled, and the
     * computed severity passes the configured threshold.
     */
    private void postManifestIfNecessary(@Nonnull final PlaybackErrorEvent event) {
        Preconditions.checkNotNull(event, "event");

        final MediaException mediaException = event.getPlaybackException();
        final int severityLevel = mErrorConfig.getSeverityFor(
                mediaException,
                event.isRetriable(),
                event.getHttpErrorCode());
        if (mManifestCapturer != null && mIsUploadManifestsWhenBufferAndFatalEnabled
                && severityLevel <= mErrorSeverityLevelToUploadManifest) {
            DLog.logf("Attempt to post manifest due to exception: %s", mediaException);
            mManifestCapturer.uploadFromException(mediaException);
        }
    }
}
