/*
 * Ends a playback session. On entry it requires a ShutdownAction, posts a playback stop event
 * carrying the renderer scheme, the DRM scheme and a manifest summary, reports renderer debug
 * info, and then stops the session protocol, disposes the renderer and shuts down the decryption
 * context, in that order. On exit it reports a canary success metric only when playback started,
 * no fatal exception was recorded and the renderer scheme controller accepts the notification.
 * onExecute does nothing, so the state does no periodic work.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.drm.DecryptionContext;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.event.playback.PlaybackStopEvent;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.ShutdownAction;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * The shutdown state disposes renderers and related classes before returning.
 */
public class ShutdownState extends PlaybackEngineState {

    /**
     * Create a new ShutdownState in the provided context.
     *
     * @param context Playback State context
     */
    public ShutdownState(@Nonnull final PlaybackStateDependencies dependencies, @Nonnull final PlaybackStateContext context) {
        super(dependencies, context, Tickers.androidTicker());
    }

    /*
     * Formats the renderer scheme, appending the supported profile when it was auto resolved.
     */
    private String getRendererSchemeString() {
        final RendererScheme rendererScheme = mPlaybackStateDependencies.getRendererScheme();
        final StringBuilder rendererSchemeBuilder = new StringBuilder();
        // The result is the scheme shorthand alone, or the shorthand, an underscore and the
        // supported profile when both checks below hold.
        rendererSchemeBuilder.append(rendererScheme.getSchemeType().getShorthand());
        final AvailabilityStatus availabilityStatus = rendererScheme.getAvailabilityStatus();
        // A profile that is present but not auto resolved is left out, so the string stays the
        // bare shorthand.
        if (availabilityStatus.getSupportedProfile() != null && availabilityStatus.isAutoResolved()) {
            rendererSchemeBuilder.append("_").append(rendererScheme.getAvailabilityStatus().getSupportedProfile());
        }
        return rendererSchemeBuilder.toString();
    }

    /**
     * Reports any platform specific debugging information stored in the renderer to AV player metrics.
     */
    private void reportRendererDebugInfo() {
        final String rendererDebugInfo = getRenderer().getRendererDebugInfo();
        // An empty debug string skips both reports. The QoS metric needs a content session, but
        // the diagnostic event is posted even when there is none.
        if (rendererDebugInfo.length() > 0) {
            final ContentSession contentSession = mPlaybackStateContext.getContentSession();
            if (contentSession != null) {
                contentSession.getContext().getPlaybackEventReporter()
                        .reportMetric(QoSMetric.Information.toString(), "RendererDebugInformation",
                                TimeSpan.ZERO, rendererDebugInfo, null);
            }

            mPlaybackStateDependencies.getEventTransport().postEvent(new AloysiusDiagnosticEvent("RendererDebugInformation", rendererDebugInfo,
                    AloysiusDiagnosticsState.Discrete));
        }
    }

    @Override
    public PlaybackState getState() {
        return PlaybackState.Shutdown;
    }

    @Override
    public void onEnter(final Action action) {
        // Verify we received a ShutdownAction
        Preconditions.checkState(action instanceof ShutdownAction, "Only a ShutdownAction should be used to enter the ShutdownState.");
        final ShutdownAction shutdownAction = (ShutdownAction) action;

        // Integer division truncates any partial millisecond; this value is only logged.
        final long currentTimeMs = getPlaybackTimeInNanoseconds() / NANOSECONDS_IN_A_MILLISECOND;
        DLog.logf("Entering shutdown state current time (ms): %d", currentTimeMs);

        // Get details required for the PlaybackStopEvent
        DrmScheme drmScheme = DrmScheme.NONE;

        // Without a decryption context, the stop event reports DrmScheme.NONE.
        DecryptionContext decryptionContext = mPlaybackStateContext.getDecryptionContext();
        if (decryptionContext != null) {
            drmScheme = decryptionContext.getDrmScheme();
        }

        final ContentSession contentSession = mPlaybackStateContext.getContentSession();
        // With no content session this is null, which also makes manifestInfo null in the stop
        // event.
        final ContentSessionContext contentSessionContext = (contentSession != null) ? mPlaybackStateContext.getContentSession().getContext() : null;

        /**
         * Manifest related information, sent along with the renderer scheme.
         */
        final String manifestInfo = (contentSessionContext != null) ? (
                (contentSessionContext.getManifest().isDynamic() ? "isDynamic" : "isStatic") + "-"
                + contentSessionContext.getManifest().isPatternTemplateManifest() + "-"
                + (contentSessionContext.getSpecification().isLiveStream() ? "isLive" : "isFeature") + "-"
                + (contentSessionContext.isManifestRefreshEnabledForLive() ? "refreshableManifest" : "fixedManifest")) : null;
        final TimeSpan playbackTime = new TimeSpan(getPlaybackTimeInNanoseconds());
        // For a dynamic, pattern-template, live manifest with refresh enabled, manifestInfo reads
        // "isDynamic-true-isLive-refreshableManifest". The two null arguments leave those event
        // fields empty.
        postEvent(new PlaybackStopEvent(playbackTime, this.getRendererSchemeString(), drmScheme.toString(), null, null,
                    manifestInfo));
        // Playback time is computed once, so the posted event and the reporter receive the same
        // position.
        getPlaybackEventReporter().handlePlaybackStopEvent(playbackTime);

        // Dispatch any renderer debug information before disposing it
        reportRendererDebugInfo();
        // Stop the playback session
        final PlaybackSessionProtocol sessionProtocol = getPlaybackSessionProtocol();
        // The session protocol may be absent if shutdown happens before one was created. stop runs
        // before dispose.
        if (sessionProtocol != null) {
            sessionProtocol.stop();
            sessionProtocol.dispose();
        }

        final MediaProfiler profiler = getProfiler();
        // Now stop the renderer
        try {
            // If dispose throws, the matching profiler stop is skipped, but the finally block
            // still shuts down DRM.
            profiler.start("VideoRenderer.dispose");
            // The action decides whether reusable renderer components survive disposal.
            this.getRenderer().dispose(shutdownAction.shouldRetainReusableComponents());
            profiler.stop("VideoRenderer.dispose");
        } finally {
            // Now stop drm
            decryptionContext = mPlaybackStateContext.getDecryptionContext();
            // The decryption context is read again from the playback context rather than reusing
            // the earlier local value.
            if (decryptionContext != null) {
                profiler.start("DecryptionContext.shutdown");
                decryptionContext.shutdown();
                profiler.stop("DecryptionContext.shutdown");
            }
        }
    }

    @Override
    public void onExit() {
        final RendererSchemeController rendererSchemeController = mPlaybackStateDependencies.getRendererSchemeController();
        // Short-circuit order means the controller is notified only after a clean start with no
        // fatal exception. A false return from the notification suppresses the metric.
        if (mPlaybackStateContext.getFatalException() == null && mPlaybackStateContext.getPlaybackStarted() &&
                rendererSchemeController.notifyAutoEvalCanaryPlaybackSuccessEvent()) {
            final ContentSession contentSession = mPlaybackStateContext.getContentSession();
            // Without a content session there is no reporter, so the canary result goes
            // unrecorded.
            if (contentSession != null) {
                contentSession.getContext().getPlaybackEventReporter()
                    .reportMetric(QoSMetric.Information.toString(), "PlayerAutoEvalCanaryPassed", TimeSpan.ZERO, null, null);
            }
        }
    }

    /**
     * Shutdown work happens entirely in onEnter, so ticks while in this state do nothing.
     */
    @Override
    public void onExecute() {
        // noop.
    }
}
