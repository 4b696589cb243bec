/*
 * Runs one server-inserted ad clip inside the ad playback state machine. Entering with
 * NEXT_AD_CLIP_SERVER_INSERTED takes the current break's next unplayed clip, makes it current,
 * schedules a timeline task that fires the same trigger once the clip's duration has elapsed,
 * registers for playback and volume events and reports start metrics. A SEEK trigger during a
 * break instead seeks the primary player to the target and marks a skip as pending, which the
 * seek-end handler checks against where the seek landed. Exit sends tracking events, reports end
 * metrics, marks the clip played and clears it from the context. Two flags are shared between
 * enter/exit and the event-bus handlers.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.SimpleTrigger;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.AdClipVideoPlayerUnsetEvent;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.framework.volume.VolumeChangeListener;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.monitoring.TimelineMonitoringTask;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.SeekTrigger;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.playback.AdCompletedEvent;
import com.amazon.avod.playback.event.playback.AdStartEvent;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.SeekEndEvent;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.ServerInsertedStreamPmetMetrics;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

/**
 * Implements the {@link AdClipState} for server inserted ads (SSAI).
 *
 */
public class ServerInsertedAdClipState extends AdClipState {

    private final PlaybackPmetMetricReporter mPmetMetricReporter;
    private final DiagnosticsOverlayToggler mDiagnosticsToggler;
    private final PlaybackMediaEventReporters mPlaybackMediaEventReporters;
    private final AdEventTransport mAdEventTransport;
    private final TimelineMonitor mTimelineMonitor;
    private final VolumeManager mVolumeManager;
    private final PlaybackEventTransport mPlaybackEventTransport;
    private final ServerInsertedManifestTimelineManager mServerInsertedManifestTimelineManager;
    /**
     * Set by a skip in enter and cleared by whichever runs first, the seek-end handler or exit. If
     * exit still finds it set, the skip is reported as ignored.
     */
    private final AtomicBoolean mIsAdSkipInProgress = new AtomicBoolean(false);
    /**
     * Set when a clip starts so that the first ResumeEvent, which comes from playback starting,
     * does not send resume tracking. A pause clears it.
     */
    private final AtomicBoolean mIsStartOfAdClip = new AtomicBoolean(false);
    /**
     * Manifest position in milliseconds requested for the pending skip. It is compared with the
     * target reported by SeekEndEvent.
     */
    private long mSkipTargetPositionMillis;

    public ServerInsertedAdClipState(@Nonnull final AdPlaybackStateMachineContext context,
            @Nonnull final DiagnosticsOverlayToggler diagnosticsToggler,
            @Nonnull final AdEventTransport adEventTransport,
            @Nonnull final PlaybackMediaEventReporters playbackMediaEventReporters,
            @Nonnull final TimelineMonitor timelineMonitor,
            @Nonnull final VolumeManager volumeManager,
            @Nonnull final PlaybackEventTransport playbackEventTransport,
            @Nonnull final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager) {
        super(context, diagnosticsToggler, adEventTransport, playbackMediaEventReporters);
        mDiagnosticsToggler = diagnosticsToggler;
        mAdEventTransport = Preconditions.checkNotNull(adEventTransport, "adEventTransport");
        mPlaybackMediaEventReporters = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters");
        mTimelineMonitor = Preconditions.checkNotNull(timelineMonitor, "timelineMonitor");
        mVolumeManager = Preconditions.checkNotNull(volumeManager, "volumeManager");
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
        mServerInsertedManifestTimelineManager = Preconditions.checkNotNull(serverInsertedManifestTimelineManager,
                "ServerInsertedManifestTimelineManager");
        // Taken from the shared singleton rather than injected like the other collaborators.
        mPmetMetricReporter = PlaybackPmetMetricReporter.getInstance();
    }

    /**
     * Base metric with the ad id and event type "AdEvent". Callers add the subtype AdClipBegin or
     * AdClipEnd.
     */
    private MetricsBuilder constructMetricsBuilder(@Nonnull final AdManagerBasedAdClip nextClip) {
        return new MetricsBuilder()
                .adId(nextClip.getAdId())
                .eventType("AdEvent");
    }

    /**
     * Sends two metrics: the AdClipBegin builder, and a free-form message such as "AdClipId: X,
     * AdClipDurationInMS: 30000" for a 30-second clip. It also logs the message.
     */
    private void reportAdQoS(@Nonnull final AdManagerBasedAdClip nextClip) {
        Preconditions.checkNotNull(nextClip, "nextClip");
        final MetricsBuilder metricsBuilder = constructMetricsBuilder(nextClip).eventSubtype("AdClipBegin");
        final PlaybackEventReporter primaryReporter = getContext().getPrimaryEventReporter();
        final String infoMessage = String.format(Locale.US, "AdClipId: %s, AdClipDurationInMS: %d",
                nextClip.getAdId(), nextClip.getDuration().getTotalMilliseconds());
        primaryReporter.reportMetric(metricsBuilder);
        primaryReporter.reportMetric("AdEvent", "AdClipInformation", null, infoMessage, null);
        DLog.logf("AdClipInformation: %s", infoMessage);
    }

    /**
     * Resets volume and playback listeners.
     */
    private void resetListeners() {
        // Called only from exit on the normal clip-end path. Unregistering stops the pause, resume
        // and seek-end handlers from receiving events.
        mVolumeManager.stopListening();
        mPlaybackEventTransport.unregisterEventBusHandler(this);
    }

    /**
     * Schedules a timeline task that triggers the next server inserted ad clip
     * once the duration of the given clip has elapsed.
     */
    private void scheduleEndTriggerForSSAI(@Nonnull final AdManagerBasedAdClip nextClip) {
        Preconditions.checkNotNull(nextClip, "nextClip");
        // The end time is absolute: player position at enter time plus the clip duration. For
        // example, position 120000 ms with a 30000 ms clip gives 150000 ms. The clip is assumed to
        // begin playing now.
        long endOfAdClipTimeMs = getContext().getPrimaryPlayer().getCurrentPosition() + nextClip.getDuration().getTotalMilliseconds();
        Runnable activityTask = new Runnable() {
            @Override
            public void run() {
                // Exit treats this trigger type as the normal end of the clip, and enter treats it
                // as the start of the next one.
                ServerInsertedAdClipState.this.doTrigger(new SimpleTrigger<>(AdEnabledPlayerTriggerType.NEXT_AD_CLIP_SERVER_INSERTED));
            }
        };

        TimelineMonitoringTask task = new TimelineMonitoringTask(activityTask, TimeSpan.fromMilliseconds(endOfAdClipTimeMs), false, true);
        mTimelineMonitor.scheduleTask(getContext().getPrimaryPlayer(), task);
    }

    private void setUpListenersForSSAI(@Nonnull final AdManagerBasedAdClip nextClip) {
        Preconditions.checkNotNull(nextClip, "nextClip");
        // Registration is what makes the @Subscribe methods below receive playback events.
        mPlaybackEventTransport.registerEventBusHandler(this);

        // Report the initial mute state before listening for volume changes.
        if (mVolumeManager.getCurrentVolume() == 0) {
            // The listener only reports changes, so a clip that starts while already at volume 0
            // needs its mute event sent here.
            nextClip.sendMuteEvent(getContext().getOfferType());
        }
        mVolumeManager.startListening(mVolumeChangeListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enter(@Nonnull Trigger<PlayerTriggerType> trigger) {
        // Only the SEEK path checks for a current break. The rest of enter calls
        // getCurrentAdBreak() directly, so it requires a break to be set.
        if (getContext().getCurrentAdBreak() != null && trigger.getType() == StandardPlayerTriggerType.SEEK) {
            //Seek trigger is used to skip ad clip.
            SeekTrigger seekTrigger = Preconditions.checkNotNull(CastUtils.castTo(trigger, SeekTrigger.class),
                    "onlySeekTriggers are handled.");
            TimeSpan seekPosition = seekTrigger.getSeekTarget();
            DLog.logf("ServerInsertedPlaybackSession: Skipping ad clip to position: %s", seekPosition);
            // The flag is set before the seek so that seek-end or exit can tell whether the skip
            // completed.
            mIsAdSkipInProgress.set(true);

            mSkipTargetPositionMillis = seekPosition.getTotalMilliseconds();
            // The AD_SKIP cause tags the seek. start() resumes playback at the new position. This
            // path returns without choosing a clip, so the current clip is left as it is.
            getContext().getPrimaryPlayer().seekToManifestPosition(mSkipTargetPositionMillis, SeekAction.SeekCause.AD_SKIP);
            getContext().getPrimaryPlayer().start();
            return;
        }

        final AdManagerBasedAdClip nextClip = CastUtils.castTo(getContext().getCurrentAdBreak().findNextUnplayedClip(),
                AdManagerBasedAdClip.class);

        // Once the break has no unplayed clip, the machine leaves through
        // NO_MORE_ADS_SKIP_TRANSITION.
        if (nextClip == null) {
            doTrigger(new SimpleTrigger<PlayerTriggerType>(AdEnabledPlayerTriggerType.NO_MORE_ADS_SKIP_TRANSITION));
            return;
        }

        // Setup the next AdClip.
        if (trigger.getType() == AdEnabledPlayerTriggerType.NEXT_AD_CLIP_SERVER_INSERTED) {
            // The flag is set before the listeners are registered, so the resume caused by
            // playback starting is swallowed.
            mIsStartOfAdClip.set(true);
            scheduleEndTriggerForSSAI(nextClip);
            setUpListenersForSSAI(nextClip);
            getContext().setCurrentAdClip(nextClip);

            // report adclip information to track all ads.
            reportAdQoS(nextClip);

            // Posted after the clip is made current, so listeners of AdStartEvent see the new clip
            // in the context.
            mPlaybackEventTransport.postEvent(new AdStartEvent());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exit(Trigger<PlayerTriggerType> exitTrigger) {
        // getAndSet clears the flag, so the ignored-skip warning and metric fire at most once per
        // skip.
        if (mIsAdSkipInProgress.getAndSet(false)) {
            DLog.warnf("ServerInsertedPlaybackSession: Ad clip skip attempt ignored");
            mPmetMetricReporter.reportServerInsertedStreamMetrics(ServerInsertedStreamPmetMetrics.AD_CLIP_SKIP_IGNORED);
        }

        final AdManagerBasedAdClip currentClip = getContext().getCurrentAdClip();
        // With no current clip there are no tracking events or metrics to finish.
        if (currentClip == null) {
            return;
        }

        // Leaving through a seek counts as skipping the clip for tracking.
        if (exitTrigger != null && exitTrigger.getType() == StandardPlayerTriggerType.SEEK) {
            currentClip.sendSkipClipEvent(getContext().getOfferType());
        }
        // Posted for every exit that has a current clip, including skips and shutdown.
        mPlaybackEventTransport.postEvent(new AdCompletedEvent());

        // This is the normal end of a server-inserted clip. It unregisters listeners, reports
        // AdClipEnd as both a metric and a diagnostic event, then marks the clip played and clears
        // it. It returns before the player-unset event and the presentation release below.
        if (exitTrigger != null && exitTrigger.getType() == AdEnabledPlayerTriggerType.NEXT_AD_CLIP_SERVER_INSERTED) {
            resetListeners();
            MetricsBuilder metricsBuilder = constructMetricsBuilder(currentClip).eventSubtype("AdClipEnd");
            getContext().getPrimaryEventReporter().reportMetric(metricsBuilder);
            mPlaybackMediaEventReporters.getDiagnosticsReporter().handleDiagnosticsEvent(new AloysiusDiagnosticEvent("AdClipEnd",
                    String.format(Locale.US, "AdId: %s", currentClip.getAdId()), AloysiusDiagnosticsState.Discrete));
            currentClip.setPlayed(true);
            getContext().setCurrentAdClip(null);
            return;
        }

        // Every other exit announces that the clip's player is no longer in use.
        mAdEventTransport.postEvent(new AdClipVideoPlayerUnsetEvent(currentClip.getPlayer()));

        if (exitTrigger != null) {
            // COMPLETED sends the complete event and SHUTDOWN sends the close event. AD_CLIP_ERROR
            // and any other type send no tracking event.
            if (exitTrigger.getType() == StandardPlayerTriggerType.COMPLETED) {
                currentClip.sendCompleteEvent(getContext().getOfferType());
            } else if (exitTrigger.getType() == StandardPlayerTriggerType.SHUTDOWN) {
                currentClip.sendCloseEvent(getContext().getOfferType());
            } else if (exitTrigger.getType() == AdEnabledPlayerTriggerType.AD_CLIP_ERROR) {
                // No tracking event is sent for ad clip errors.
            }
        }

        MetricsBuilder metricsBuilder = constructMetricsBuilder(currentClip).eventSubtype("AdClipEnd");
        getContext().getPrimaryEventReporter().reportMetric(metricsBuilder);

        // A clip with its own presentation hands diagnostics back to the primary controller before
        // that presentation is released.
        if (currentClip.getPresentation() != null) {
            final DiagnosticsController primaryDiagnosticsController = getContext().getPrimaryDiagnosticsController();
            mDiagnosticsToggler.toggle(currentClip.getPresentation().getDiagnosticsController(), primaryDiagnosticsController);
            currentClip.releasePresentation();
        }

        // The clip is marked played and cleared, so pause, resume and volume handlers stop
        // reporting for it.
        currentClip.setPlayed(true);
        getContext().setCurrentAdClip(null);
    }

    @Subscribe
    public void handlePlaybackPauseEvent(PauseEvent event) {
        // Pauses without a current clip are ignored. A pause clears the start flag, so the
        // following resume is reported.
        if (getContext().getCurrentAdClip() == null) return;
        mIsStartOfAdClip.set(false);
        getContext().getCurrentAdClip().sendPauseEvent(getContext().getOfferType());
    }

    @Subscribe
    public void handlePlaybackResumeEvent(ResumeEvent event) {
        // getAndSet makes only the first resume after a clip start silent. For example: the clip
        // starts, then a ResumeEvent sends nothing; a pause then a resume sends both events.
        if (!mIsStartOfAdClip.getAndSet(false) && getContext().getCurrentAdClip() != null) {
            getContext().getCurrentAdClip().sendResumeEvent(getContext().getOfferType());
        }
    }

    @Subscribe
    public void handlePlaybackSeekEndEvent(SeekEndEvent event) {
        // Checks only when a skip is pending. Clearing the flag here stops exit from reporting the
        // skip as ignored.
        if (mIsAdSkipInProgress.getAndSet(false)) {
            long actualSeekTarget = event.getTargetSeekTime().getTotalMilliseconds();
            // A mismatch is reported three ways: as a warning, a PMET metric and an
            // AdClipSkipError metric. For example, a request for 90000 that lands at 89000 is
            // reported.
            if (actualSeekTarget != mSkipTargetPositionMillis) {
                String errorMessage = String.format("ServerInsertedPlaybackSession: Ad clip skip attempted with seek to %s"
                                + " but actual seek was to %s", mSkipTargetPositionMillis, actualSeekTarget);
                DLog.warnf(errorMessage);
                mPmetMetricReporter.reportServerInsertedStreamMetrics(ServerInsertedStreamPmetMetrics.AD_CLIP_SKIP_SEEK_INCORRECT);
                getContext().getPrimaryEventReporter().reportMetric("AdEvent", "AdClipSkipError", null, errorMessage, null);
            }
        }
    }

    /**
     * This listener notifies the current ad clip when playback is muted or unmuted.
     */
    final VolumeChangeListener mVolumeChangeListener = new VolumeChangeListener() {

        @Override
        public void onVolumeChange(int oldVolume, int newVolume) {
            final AdClip currentClip = getContext().getCurrentAdClip();

            if (currentClip == null) return;

            // Transitions are judged against the manager's minimum volume, not the 0 used at
            // setup. Moving from the minimum to above it sends unmute, and moving down to the
            // minimum sends mute. Changes between two non-minimum levels send nothing.
            if (oldVolume == mVolumeManager.getMinimumVolume() && newVolume != mVolumeManager.getMinimumVolume()) {
                currentClip.sendUnmuteEvent(getContext().getOfferType());
            }

            if (oldVolume != mVolumeManager.getMinimumVolume() && newVolume == mVolumeManager.getMinimumVolume()) {
                currentClip.sendMuteEvent(getContext().getOfferType());
            }
        }
    };
}
