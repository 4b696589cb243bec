/*
 * Builds the ad playback state machine for a session, choosing the server-inserted or
 * client-inserted variant from the AdsConfig singleton's SSAI flag at the moment of the call. Both
 * methods follow the same path: read the flag, give the timeline manager to the playback
 * controller when server insertion is on, then construct the state machine with each argument
 * null-checked. The deprecated method builds same-named classes from the state package, written
 * out in full to tell them apart from the imported adplaybackstatemachine classes; both methods
 * return the same AdPlaybackStateMachine type.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdEnabledVideoPlayer;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachine;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.ads.internal.adplaybackstatemachine.ClientInsertedAdEnabledPlaybackStateMachine;
import com.amazon.avod.media.ads.internal.adplaybackstatemachine.ServerInsertedAdEnabledPlaybackStateMachine;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

/**
 * Based on Ads configuration, this class provides factory methods for both versions of abstract
 * playback state machine.
 */
public class AdEnabledPlaybackStateMachineFactory {

    /**
     * Returns an ad enabled playback state machine: a server-inserted one working with the
     * {@link ServerInsertedManifestTimelineManager} when SSAI is enabled, a client-inserted one
     * otherwise.
     */
    public AdPlaybackStateMachine newDAGBasedAdEnabledStateMachine(
            @Nonnull final AdPlaybackStateMachineContext context,
            @Nonnull final VolumeManager volumeManager,
            @Nonnull final AdvertisingIdCollector advertisingIdCollector,
            @Nonnull DiagnosticsOverlayToggler diagnosticsToggler,
            @Nonnull PlaybackSession playbackSession,
            @Nonnull AdEnabledVideoPlayer adEnabledVideoPlayer,
            @Nonnull final ServerInsertedManifestTimelineManager timelineManager,
            @Nonnull final PlaybackExperienceController controller) {

        // The flag is read on each call rather than stored, and each machine gets its own new
        // AdBreakSelector.
        if (AdsConfig.getInstance().isSSAIEnabled()) {
            // The controller is handed the timeline manager before any argument is checked, so
            // this has already happened if a later checkNotNull throws; the controller itself is
            // never null-checked.
            controller.setTimelineManager(timelineManager);

            // Each checkNotNull throws NullPointerException carrying its label, which for the
            // timeline manager is "serverInsertedManifestTimelineManager" rather than the
            // parameter name. Arguments are evaluated left to right, so the first null one in this
            // list is the one reported.
            return new ServerInsertedAdEnabledPlaybackStateMachine(
                    Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector"),
                    Preconditions.checkNotNull(context, "context"),
                    new AdBreakSelector(),
                    Preconditions.checkNotNull(volumeManager, "volumeManager"),
                    AdsConfig.getInstance(),
                    Preconditions.checkNotNull(diagnosticsToggler, "diagnosticsToggler"),
                    Preconditions.checkNotNull(playbackSession, "playbackSession"),
                    Preconditions.checkNotNull(adEnabledVideoPlayer, "adEnabledVideoPlayer"),
                    Preconditions.checkNotNull(timelineManager,
                            "serverInsertedManifestTimelineManager"));
        } else {
            // Without SSAI the timeline manager and controller are neither used nor checked, so
            // either may be null here without error.
            return new ClientInsertedAdEnabledPlaybackStateMachine(
                    Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector"),
                    Preconditions.checkNotNull(context, "context"),
                    new AdBreakSelector(),
                    Preconditions.checkNotNull(volumeManager, "volumeManager"),
                    AdsConfig.getInstance(),
                    Preconditions.checkNotNull(diagnosticsToggler, "diagnosticsToggler"),
                    Preconditions.checkNotNull(playbackSession, "playbackSession"),
                    Preconditions.checkNotNull(adEnabledVideoPlayer, "adEnabledVideoPlayer")
                    );
        }
    }

    /**
     * Returns an ad enabled state machine built on an ad plan factory: server-inserted when SSAI
     * is enabled, client-inserted otherwise.
     */
    @Deprecated
    public com.amazon.avod.media.ads.internal.AdPlaybackStateMachine newPLSMBasedAdEnabledStateMachine(
            @Nonnull final ExecutorService executorService,
            @Nonnull final AdPlanFactory adPlanFactory,
            @Nonnull final AdUriProxy adUriProxy,
            @Nonnull final VolumeManager volumeManager,
            @Nonnull final AdvertisingIdCollector advertisingIdCollector,
            @Nonnull DiagnosticsOverlayToggler diagnosticsToggler,
            @Nonnull VideoPresentation primaryVideoPresentation,
            @Nonnull String primaryOfferType,
            @Nonnull AdEnabledVideoPlayer adEnabledVideoPlayer,
            @Nonnull PlaybackSession playbackSession,
            @Nonnull final ServerInsertedManifestTimelineManager timelineManager,
            @Nonnull final PlaybackExperienceController controller) {

        // Same branching as the DAG-based method, with the executor, ad plan factory, URI proxy,
        // primary presentation and offer type taking the place of the state machine context.
        if (AdsConfig.getInstance().isSSAIEnabled()) {
            // As in the other method, the timeline manager is attached before the null checks
            // below.
            controller.setTimelineManager(timelineManager);

            // Argument order differs from the DAG-based constructors: adEnabledVideoPlayer comes
            // before playbackSession here, and several labels are shortened, such as "executor",
            // "planFactory", "uriProxy" and "offerType".
            return new com.amazon.avod.media.ads.internal.state.ServerInsertedAdEnabledPlaybackStateMachine(
                    Preconditions.checkNotNull(executorService, "executor"),
                    Preconditions.checkNotNull(adPlanFactory, "planFactory"),
                    Preconditions.checkNotNull(adUriProxy, "uriProxy"),
                    Preconditions.checkNotNull(volumeManager, "volumeManager"),
                    Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector"),
                    Preconditions.checkNotNull(diagnosticsToggler, "diagnosticsToggler"),
                    Preconditions.checkNotNull(primaryVideoPresentation, "primaryVideoPresentation"),
                    Preconditions.checkNotNull(primaryOfferType, "offerType"),
                    Preconditions.checkNotNull(adEnabledVideoPlayer, "adEnabledVideoPlayer"),
                    Preconditions.checkNotNull(playbackSession, "playbackSession"),
                    Preconditions.checkNotNull(timelineManager,
                            "serverInsertedManifestTimelineManager")
            );
        } else {
            // The client-inserted variant again ignores the timeline manager and controller and
            // takes one argument fewer than its server-inserted counterpart.
            return new com.amazon.avod.media.ads.internal.state.ClientInsertedAdEnabledPlaybackStateMachine(
                    Preconditions.checkNotNull(executorService, "executor"),
                    Preconditions.checkNotNull(adPlanFactory, "planFactory"),
                    Preconditions.checkNotNull(adUriProxy, "uriProxy"),
                    Preconditions.checkNotNull(volumeManager, "volumeManager"),
                    Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector"),
                    Preconditions.checkNotNull(diagnosticsToggler, "diagnosticsToggler"),
                    Preconditions.checkNotNull(primaryVideoPresentation, "primaryVideoPresentation"),
                    Preconditions.checkNotNull(primaryOfferType, "offerType"),
                    Preconditions.checkNotNull(adEnabledVideoPlayer, "adEnabledVideoPlayer"),
                    Preconditions.checkNotNull(playbackSession, "playbackSession")
            );
        }
    }
}
