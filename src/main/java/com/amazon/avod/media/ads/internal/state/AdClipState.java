package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.fsm.SimpleTrigger;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.AdClipVideoPlayerSetEvent;
import com.amazon.avod.media.ads.AdClipVideoPlayerUnsetEvent;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * The Ad Clip state in the Ad Playback State Machine. It prepares the next unplayed clip of the current
 * ad break on entry and cleans it up on exit.
 */
public class AdClipState extends AdEnabledPlaybackState
{
    private final DiagnosticsOverlayToggler mDiagnosticsToggler;
    private final AdEventTransport mAdEventTransport;
    private final PlaybackMediaEventReporters mPlaybackMediaEventReporters;

    public AdClipState(
            final AdPlaybackStateMachineContext context,
            final DiagnosticsOverlayToggler diagnosticsToggler,
            final AdEventTransport adEventTransport,
            final PlaybackMediaEventReporters playbackMediaEventReporters)
    {
        super (AdEnabledPlayerStateType.AD_CLIP, context);
        mDiagnosticsToggler = diagnosticsToggler;
        mAdEventTransport = Preconditions.checkNotNull(adEventTransport, "adEventTransport");
        mPlaybackMediaEventReporters = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters");
    }

    /**
     * Create a MetricsBuilder for the ad clip to be used for most metrics
     *
     * @param adClip The {@link AdManagerBasedAdClip} to construct the builder for.
     * @return a builder with the ad id and the "AdEvent" event type set
     *
     */
    private MetricsBuilder constructMetricsBuilder(AdManagerBasedAdClip adClip) {
        return new MetricsBuilder().adId(adClip.getAdId()).eventType("AdEvent");
    }

    /**
     * Retrieves the next {@link AdClip} from the Ad Break and issues an {@link AdClipVideoPlayerSetEvent}.
     *
     * @param triggerWhichCausedTransition The trigger that caused the entry into this state.
     */
    @Override
    public void enter(final Trigger<PlayerTriggerType> triggerWhichCausedTransition)
    {
        // Assumes a current break is set; the cast to AdManagerBasedAdClip is required by the
        // presentation and player calls below.
        final AdManagerBasedAdClip adClip = CastUtils.castTo(getContext().getCurrentAdBreak().findNextUnplayedClip(), AdManagerBasedAdClip.class);
        if (adClip == null) {
            doTrigger(new SimpleTrigger<PlayerTriggerType>(AdEnabledPlayerTriggerType.NO_MORE_ADS));
        }
        else {
            boolean createPresentationReturnValue;
            // Any exception from creating the presentation is handled like a false return, ending
            // the ads rather than failing the state.
            try {
                createPresentationReturnValue = adClip.createPresentation(getContext().getPrimaryEventReporter().getUserWatchSessionId(),
                        getContext().getPlaybackSessionContext().getContentSession().getConsumptionId(),
                        mPlaybackMediaEventReporters);
            } catch (Exception e) {
                DLog.exceptionf(e, "Error creating presentation for clip.");
                createPresentationReturnValue = false;
            }

            if (createPresentationReturnValue) {
                // The clip becomes current only after its presentation exists, so exit does no
                // clip cleanup when creation fails.
                getContext().setCurrentAdClip(adClip);
                MetricsBuilder mb = constructMetricsBuilder(adClip).eventSubtype("AdClipBegin");
                final PlaybackEventReporter primaryReporter = getContext().getPrimaryEventReporter();
                final String adInfoString = String.format(
                    Locale.US,
                    "AdClipId: %s, AdClipDurationInMS: %d",
                    adClip.getAdId(),
                    adClip.getDuration().getTotalMilliseconds()
                );
                primaryReporter.reportMetric(mb);
                primaryReporter.reportMetric("AdEvent", "AdClipInformation",  null, adInfoString, null);
                DLog.logf("AdClipInformation: %s", adInfoString);

                // The diagnostics controller may already be displaying diagnostics information from
                // the content player, so we need to steal the data points for the ad clip player.
                final DiagnosticsController primaryDiagnosticsController = getContext().getPrimaryDiagnosticsController();
                // Toggling after the clip is current lets exit reverse it with the same two
                // controllers.
                final DiagnosticsController adDiagnosticsController = adClip.getPresentation().getDiagnosticsController();
                mDiagnosticsToggler.toggle(primaryDiagnosticsController, adDiagnosticsController);

                mAdEventTransport.postEvent(new AdClipVideoPlayerSetEvent(adClip.getPlayer()));
                // The player set event is posted before preparing, so listeners can attach before
                // the clip starts.
                doTrigger(new PrepareClipTrigger(adClip));
            } else {
                doTrigger(AdEnabledPlayerTriggers.NO_MORE_ADS);
            }
        }
    }

    /**
     * Exit actions for clean up of any {@link #enter(Trigger)} operations.
     *
     * @param triggerWhichCausedExit The exit trigger.
     */
    @Override
    public void exit(final Trigger<PlayerTriggerType> triggerWhichCausedExit)
    {
        final AdManagerBasedAdClip adClip = getContext().getCurrentAdClip();
        if (adClip != null) {
            // Restore the diagnostics controller to the primary stream.
            final DiagnosticsController primaryDiagnosticsController = getContext().getPrimaryDiagnosticsController();
            final DiagnosticsController adDiagnosticsController = adClip.getPresentation().getDiagnosticsController();
            mDiagnosticsToggler.toggle(adDiagnosticsController, primaryDiagnosticsController);

            mAdEventTransport.postEvent(new AdClipVideoPlayerUnsetEvent(adClip.getPlayer()));
            // A null trigger still runs cleanup but sends neither complete nor close.
            if (triggerWhichCausedExit != null) {
                if (triggerWhichCausedExit.getType() == StandardPlayerTriggerType.COMPLETED) {
                    adClip.sendCompleteEvent(getContext().getOfferType());
                }
                else if (triggerWhichCausedExit.getType() == StandardPlayerTriggerType.SHUTDOWN) {
                    adClip.sendCloseEvent(getContext().getOfferType());
                }
                else if (triggerWhichCausedExit.getType() == AdEnabledPlayerTriggerType.AD_CLIP_ERROR) {
                    // No event is sent for clip errors.
                }
            }
            MetricsBuilder mb = constructMetricsBuilder(adClip).eventSubtype("AdClipEnd");
            getContext().getPrimaryEventReporter().reportMetric(mb);
            mPlaybackMediaEventReporters.getDiagnosticsReporter().handleDiagnosticsEvent(
                new AloysiusDiagnosticEvent("AdClipEnd", String.format(Locale.US, "AdId: %s", adClip.getAdId()), AloysiusDiagnosticsState.Discrete)
            );
            // Released before the clip is marked played and cleared, so the presentation is not
            // used after release here.
            adClip.releasePresentation();
            // Marked played on every exit, including errors, so findNextUnplayedClip moves past a
            // failed clip.
            adClip.setPlayed(true);
            getContext().setCurrentAdClip(null);
        }
    }
}
