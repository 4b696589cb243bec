/*
 * Builds a VideoPresentation for a VideoSpecification whose MIME type the base class accepts, and
 * returns null for any other type. newVideoPresentation chooses one of two paths. The DAG-based
 * path runs when the shared dependencies report an SDK player or the lifecycle config enables it.
 * It wires an AmazonVideoPlayer, an ad state machine and an AdEnabledVideoPlayer into this
 * package's MultiPlayerVideoPresentation. Otherwise the deprecated PLSM path builds a content-only
 * presentation on a SmoothStreamingVideoPlayer, and wraps it in the ads package's
 * MultiPlayerVideoPresentation unless the offer type is missing or blacklisted. Each call creates
 * a new PlaybackSession, and on both paths the ad player is initialized only after its state
 * machine exists.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdEnabledVideoPlayer;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachine;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.AdTransitioner;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.ads.internal.adplaybackstatemachine.AdEnabledPlaybackSharedContext;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.SinglePlayerVideoPresentation;
import com.amazon.avod.media.playback.UserWatchSessionIdManager;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationFactoryBase;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.playback.config.PlayerLifecycleConfig;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.amazon.avod.playback.smoothstream.SmoothStreamingVideoPlayer;
import com.amazon.avod.qahooks.QAFailoverFeature;
import com.amazon.avod.qahooks.VerificationLogger;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Creates VideoPresentations, and takes ads into account.  In the PLSM-based path, if the content is ad supported
 * (based on the blacklist returned by {@link AdsConfig}), it will return an
 * {@link com.amazon.avod.media.ads.internal.MultiPlayerVideoPresentation} that plays ads.
 * Otherwise, it returns a {@link SinglePlayerVideoPresentation}, which will only play content.
 */
public class AdEnabledVideoPresentationFactory extends VideoPresentationFactoryBase {
    /**
     * Supplies a new PlaybackSession for every presentation built, on either path.
     */
    private final PlaybackSessionFactory mPlaybackSessionFactory;
    /**
     * Builds the AmazonVideoPlayer for the DAG path and the SmoothStreamingVideoPlayer for the
     * PLSM path.
     */
    private final AmazonVideoPlayerFactory mAmazonVideoPlayerFactory;

    /**
     * Called once per presentation on the DAG path, and on the PLSM path only when ads will play,
     * so every ad-enabled presentation gets its own ad player instance.
     */
    @Deprecated
    private final Provider<AdEnabledVideoPlayer> mAdEnabledVideoPlayerProvider;

    /**
     * Read only on the PLSM path, once per ad-enabled presentation, to feed the PLSM state
     * machine.
     */
    private final Provider<AdPlanFactory> mAdPlanFactoryProvider;
    /**
     * Resolved with get() each time a state machine is built, on either path.
     */
    private final Provider<VolumeManager> mVolumeManagerProvider;
    private final AdvertisingIdCollector mAdvertisingIdCollector;
    /**
     * Shared by every presentation: the DAG path hands it to a new AdTransitioner, and the PLSM
     * path passes it straight to its state machine.
     */
    private final ExecutorService mExecutor;
    private final AdUriProxy mAdUriProxy;
    /**
     * Supplies the blacklist of offer types checked on the PLSM path, and is passed into the DAG
     * path's shared ad context.
     */
    private final AdsConfig mAdsConfig;
    private final DiagnosticsOverlayToggler mDiagnosticsToggler;
    /**
     * Builds the DAG-based or PLSM-based state machine. The public constructor uses a new default
     * instance; the package-private one accepts any instance.
     */
    private final AdEnabledPlaybackStateMachineFactory mAdEnabledPlaybackStateMachineFactory;
    /**
     * Builds the content-only presentation on the PLSM path.
     */
    private final SinglePlayerVideoPresentationFactory mSinglePlayerVideoPresentationFactory;
    /**
     * Its isSDKPlayer flag forces the DAG path whatever the lifecycle config says.
     */
    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;
    private final UserWatchSessionIdManager mUserWatchSessionIdManager;
    /**
     * Not final and may be null after construction; getPlayerLifecycleConfig fills it with the
     * singleton on first use.
     */
    private PlayerLifecycleConfig mPlayerLifecycleConfig;


    /**
     * Fills every collaborator that is not injected with its singleton or a new default. It passes
     * null for the lifecycle config so that the config is resolved lazily, on the first
     * newVideoPresentation call, rather than here.
     */
    public AdEnabledVideoPresentationFactory(final PlaybackSessionFactory playbackSessionFactory,
                                             final AmazonVideoPlayerFactory amazonVideoPlayerFactory,
                                             @Deprecated final Provider<AdEnabledVideoPlayer> adEnabledVideoPlayerProvider,
                                             final Provider<AdPlanFactory> adPlanFactoryProvider,
                                             final Provider<VolumeManager> volumeManagerProvider,
                                             final AdvertisingIdCollector advertisingIdCollectorProvider,
                                             final ExecutorService executor,
                                             final AdUriProxy adUriProxy) {
        this(
                playbackSessionFactory,
                amazonVideoPlayerFactory,
                adEnabledVideoPlayerProvider,
                adPlanFactoryProvider,
                volumeManagerProvider,
                advertisingIdCollectorProvider,
                executor,
                adUriProxy,
                AdsConfig.getInstance(),
                new DiagnosticsOverlayToggler(),
                new AdEnabledPlaybackStateMachineFactory(),
                new SinglePlayerVideoPresentationFactory(),
                null,
                MediaSystemSharedDependencies.getInstance(),
                UserWatchSessionIdManager.getInstance());
    }

    /**
     * Every argument except playerLifecycleConfig is checked with Preconditions, so a null throws
     * NullPointerException naming that argument.
     */
    AdEnabledVideoPresentationFactory(
            final PlaybackSessionFactory playbackSessionFactory,
            final AmazonVideoPlayerFactory amazonVideoPlayerFactory,
            @Deprecated final Provider<AdEnabledVideoPlayer> adEnabledVideoPlayerProvider,
            final Provider<AdPlanFactory> adPlanFactoryProvider,
            final Provider<VolumeManager> volumeManagerProvider,
            final AdvertisingIdCollector advertisingIdCollectorProvider,
            final ExecutorService executor,
            final AdUriProxy adUriProxy,
            final AdsConfig adsConfig,
            final DiagnosticsOverlayToggler diagnosticsToggler,
            final AdEnabledPlaybackStateMachineFactory adEnabledPlaybackStateMachineFactory,
            final SinglePlayerVideoPresentationFactory singlePlayerVideoPresentationFactory,
            final PlayerLifecycleConfig playerLifecycleConfig,
            final MediaSystemSharedDependencies mediaSystemSharedDependencies,
            final UserWatchSessionIdManager userWatchSessionIdManager) {
        // Registers the only MIME type that supportsMimeType accepts later; a specification with
        // any other type yields null from newVideoPresentation.
        super(Lists.newArrayList("video/aiv-asin"));
        mPlaybackSessionFactory = Preconditions.checkNotNull(playbackSessionFactory, "playbackSessionFactory");
        mAmazonVideoPlayerFactory = Preconditions.checkNotNull(amazonVideoPlayerFactory, "amazonVideoPlayerFactory");
        mAdEnabledVideoPlayerProvider = Preconditions.checkNotNull(adEnabledVideoPlayerProvider, "adEnabledVideoPlayerProvider");
        mAdPlanFactoryProvider = Preconditions.checkNotNull(adPlanFactoryProvider, "adPlanFactoryProvider");
        mVolumeManagerProvider = Preconditions.checkNotNull(volumeManagerProvider, "volumeManagerProvider");
        mAdvertisingIdCollector = Preconditions.checkNotNull(advertisingIdCollectorProvider, "advertisingIdCollectorProvider");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mAdUriProxy = Preconditions.checkNotNull(adUriProxy, "adUriProxy");
        mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
        mDiagnosticsToggler = Preconditions.checkNotNull(diagnosticsToggler, "diagnosticsOverlayToggler");
        mAdEnabledPlaybackStateMachineFactory = Preconditions.checkNotNull(adEnabledPlaybackStateMachineFactory, "adEnabledPlaybackStateMachineFactory");
        mSinglePlayerVideoPresentationFactory = Preconditions.checkNotNull(singlePlayerVideoPresentationFactory, "singlePlayerVideoPresentationFactory");
        // Left unchecked on purpose, because null here means "look up the singleton on first use".
        this.mPlayerLifecycleConfig = playerLifecycleConfig;
        mMediaSystemSharedDependencies = Preconditions.checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");
        mUserWatchSessionIdManager = Preconditions.checkNotNull(userWatchSessionIdManager, "userWatchSessionIdManager");
    }

    /**
     * The first call stores PlayerLifecycleConfig.getInstance() in the field, and later calls
     * return that stored object.
     */
    private PlayerLifecycleConfig getPlayerLifecycleConfig() {
        if (mPlayerLifecycleConfig == null) {
            mPlayerLifecycleConfig = PlayerLifecycleConfig.getInstance();
        }

        return mPlayerLifecycleConfig;
    }


    /**
     * Wires the DAG-based ad pipeline around a single AmazonVideoPlayer and returns a
     * MultiPlayerVideoPresentation that owns the session, the player, the ad player and the state
     * machine.
     */
    private VideoPresentation newDAGBasedVideoPresentation(final VideoSpecification videoSpecification,
                                                    final File videoSessionFile,
                                                    final VideoOptions videoOptions) {

        // Passes true for the session's boolean flag, where the PLSM path passes false.
        PlaybackSession playbackSession = mPlaybackSessionFactory.newPlaybackSession(true, videoOptions);
        PlaybackSessionResources sessionResources = playbackSession.getResources();
        PlaybackSessionContext sessionContext = playbackSession.getContext();
        final AmazonVideoPlayer amazonVideoPlayer = mAmazonVideoPlayerFactory.newAmazonVideoPlayer(playbackSession, videoSpecification);
        // Registers the new player with the QA failover hook before any ad wiring uses it.
        QAFailoverFeature.getInstance().prepare(amazonVideoPlayer);

        // One timeline manager, built from the specification's duration, is shared by the state
        // machine and the ad player, so both see the same timeline.
        ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager =
                new ServerInsertedManifestTimelineManager(playbackSession.getContext(), amazonVideoPlayer.getEventReporter(), videoSpecification.getDuration());

        // The shared context is created before the state machine that consumes it, so it stays
        // incomplete until initialize is called with the state machine and ad player below.
        AdPlaybackStateMachineContext adPlaybackSharedContext = new AdEnabledPlaybackSharedContext(mAdUriProxy, new AdTransitioner(mExecutor), amazonVideoPlayer,
                amazonVideoPlayer.getDiagnosticController(), videoSpecification, sessionResources.getEventReporter(),
                sessionContext, mAdsConfig);

        final AdEnabledVideoPlayer adEnabledVideoPlayer = mAdEnabledVideoPlayerProvider.get();

        // The state machine receives the shared context, the session, the ad player, the timeline
        // manager and the player's experience controller; the ad player and context are not
        // complete until after this call.
        final AdPlaybackStateMachine stateMachine = mAdEnabledPlaybackStateMachineFactory.newDAGBasedAdEnabledStateMachine(
                adPlaybackSharedContext, mVolumeManagerProvider.get(), mAdvertisingIdCollector,
                mDiagnosticsToggler,
                playbackSession,
                adEnabledVideoPlayer, serverInsertedManifestTimelineManager, amazonVideoPlayer.getPlaybackExperienceController());

        // Fixup for the fact that the playbackSession was constructed without the playbackStateMachine.
        playbackSession.getContext().setAdEnabledPlaybackManager(stateMachine);
        // Must follow the state machine's creation, because the ad player needs the state machine,
        // the content player and the shared timeline manager.
        adEnabledVideoPlayer.initialize(amazonVideoPlayer, stateMachine, serverInsertedManifestTimelineManager);

        // Completes the circular link: the context was passed to the state machine before the
        // state machine existed, so the context receives it here.
        adPlaybackSharedContext.initialize(stateMachine, adEnabledVideoPlayer);

        // Unlike the PLSM path, the lifecycle handler comes from the session's resources rather
        // than from newLifecycleEventHandler().
        return new MultiPlayerVideoPresentation(playbackSession,
                videoSpecification,
                amazonVideoPlayer,
                amazonVideoPlayer.getEventReporter(),
                amazonVideoPlayer.getDiagnosticController(),
                playbackSession.getResources().getVideoPlayerLifecyleEventHandler(),
                new VerificationLogger(),
                videoSessionFile,
                adEnabledVideoPlayer,
                stateMachine,
                videoOptions,
                mUserWatchSessionIdManager
        );
    }

    /**
     * Builds the content-only presentation first and returns it unchanged when ads do not apply.
     * Otherwise it wraps that presentation with an ad player and a PLSM-based state machine.
     */
    @Deprecated
    private VideoPresentation newPLSMBasedVideoPresentation(final VideoSpecification videoSpecification,
                                                             final File videoSessionFile,
                                                             final VideoOptions videoOptions) {
        // Repeats the null and MIME checks that newVideoPresentation has already made, so this
        // method gives the same result when called on its own.
        Preconditions.checkNotNull(videoSpecification, "videoSpecification");
        Preconditions.checkNotNull(videoOptions, "videoOptions");

        if (!supportsMimeType(videoSpecification.getMimeType())) {
            return null;
        }

        // Passes false for the session flag, where the DAG path passes true.
        PlaybackSession playbackSession = mPlaybackSessionFactory.newPlaybackSession(false, videoOptions);
        final SmoothStreamingVideoPlayer smoothStreamingVideoPlayer = mAmazonVideoPlayerFactory.newSmoothStreamingVideoPlayer(playbackSession, videoSpecification);
        QAFailoverFeature.getInstance().prepare(smoothStreamingVideoPlayer);

        // This content-only presentation is either the final result or the inner presentation of
        // the ad wrapper, so it is built before the ad decision.
        VideoPresentation singlePlayerVideoPresentation =
                mSinglePlayerVideoPresentationFactory.newSinglePlayerVideoPresentation(
                        videoSpecification,
                        videoOptions,
                        smoothStreamingVideoPlayer,
                        smoothStreamingVideoPlayer.getEventReporter(),
                        smoothStreamingVideoPlayer.getDiagnosticController(),
                        newLifecycleEventHandler(),
                        videoSessionFile,
                        new VerificationLogger(),
                        mUserWatchSessionIdManager);

        // For example, with a blacklist of {"A", "B"}, offer type "A" or a null offer type returns
        // the plain presentation, while offer type "C" continues to the ad wiring.
        String offerType = videoOptions.getOfferType();
        Set<String> blackListAdTypes = mAdsConfig.getBlackListAdTypes();

        // If content has no offer type or its offer type is blacklisted, just return the regular SinglePlayerVideoPresentation.
        if (offerType == null || blackListAdTypes.contains(offerType)) {
            DLog.logf("Not creating AdEnabledVideoPresentation: offerType: %s, blackList: %s", offerType, blackListAdTypes);
            return singlePlayerVideoPresentation;
        }

        // Taken from the provider only after the blacklist check, so content-only presentations
        // never create an ad player.
        final AdEnabledVideoPlayer adEnabledVideoPlayer = mAdEnabledVideoPlayerProvider.get();
        ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager =
                new ServerInsertedManifestTimelineManager(playbackSession.getContext(), smoothStreamingVideoPlayer.getEventReporter(), videoSpecification.getDuration());
        // The PLSM state machine receives the content-only presentation and the offer type, along
        // with a new AdPlanFactory from its provider.
        AdPlaybackStateMachine stateMachine = mAdEnabledPlaybackStateMachineFactory.newPLSMBasedAdEnabledStateMachine(mExecutor, mAdPlanFactoryProvider.get(), mAdUriProxy,
                mVolumeManagerProvider.get(), mAdvertisingIdCollector, mDiagnosticsToggler, singlePlayerVideoPresentation, offerType,
                adEnabledVideoPlayer, playbackSession, serverInsertedManifestTimelineManager, smoothStreamingVideoPlayer.getPlaybackExperienceController());
        // The wrapper takes its timeline monitor from the session's resources.
        VideoPresentation adEnabledVideoPresentation =
                new com.amazon.avod.media.ads.internal.MultiPlayerVideoPresentation(
                        singlePlayerVideoPresentation, adEnabledVideoPlayer,
                        stateMachine,
                        playbackSession.getResources().getTimelineMonitor(),
                        videoOptions);
        // Must run after the state machine exists and before the presentation is handed out,
        // because the ad player needs the content player, the state machine and the timeline
        // manager.
        adEnabledVideoPlayer.initialize(smoothStreamingVideoPlayer, stateMachine, serverInsertedManifestTimelineManager);
        return adEnabledVideoPresentation;
    }

    /**
     * Throws NullPointerException for a null specification or null options, and returns null for
     * an unsupported MIME type; otherwise it returns a DAG-based or PLSM-based presentation.
     */
    @Override
    public VideoPresentation newVideoPresentation(final VideoSpecification videoSpecification,
                                                  final File videoSessionFile,
                                                  final VideoOptions videoOptions)
    {
        Preconditions.checkNotNull(videoSpecification, "videoSpecification");
        Preconditions.checkNotNull(videoOptions, "videoOptions");

        // Resolves the lifecycle config before the MIME check, so the singleton is looked up even
        // for unsupported types.
        PlayerLifecycleConfig config = getPlayerLifecycleConfig();

        if (!supportsMimeType(videoSpecification.getMimeType())) {
            return null;
        }

        // An SDK player always takes the DAG path. Otherwise the config decides, and it is given
        // the live-stream flag so live and on-demand content can be routed differently.
        if (mMediaSystemSharedDependencies.isSDKPlayer() || config.isDAGBasedPlaybackEnabled(videoSpecification.isLiveStream())) {
            return newDAGBasedVideoPresentation(videoSpecification, videoSessionFile, videoOptions);
        }


        // All remaining supported requests take the deprecated PLSM path.
        return newPLSMBasedVideoPresentation(videoSpecification, videoSessionFile, videoOptions);
    }

    /**
     * Wraps the SinglePlayerVideoPresentation constructor in a separate object so the factory
     * instance passed to the package-private constructor determines how the PLSM path builds its
     * content-only presentation.
     */
    @Deprecated
    protected static class SinglePlayerVideoPresentationFactory {
        @Deprecated
        protected VideoPresentation newSinglePlayerVideoPresentation (
                final VideoSpecification videoSpecification,
                final VideoOptions videoOptions,
                final VideoPlayer videoPlayer,
                final VideoPresentationEventReporter videoPresentationEventReporter,
                final DiagnosticsController diagnosticsController,
                final VideoPlayerLifecyleEventHandler videoPlayerLifecyleEventHandler,
                final File videoSession,
                final VerificationLogger verificationLogger,
                final UserWatchSessionIdManager userWatchSessionIdManager)
        {
            // Every argument is null-checked except videoSession and userWatchSessionIdManager,
            // which pass through unchecked and so may be null.
            return new SinglePlayerVideoPresentation(
                    Preconditions.checkNotNull(videoSpecification, "videoSpecification"),
                    Preconditions.checkNotNull(videoOptions, "videoOptions"),
                    Preconditions.checkNotNull(videoPlayer, "videoPlayer"),
                    Preconditions.checkNotNull(videoPresentationEventReporter, "videoPresentationEventReporter"),
                    Preconditions.checkNotNull(diagnosticsController, "diagnosticsController"),
                    Preconditions.checkNotNull(videoPlayerLifecyleEventHandler, "videoPlayerLifecyleEventHandler"),
                    videoSession,
                    Preconditions.checkNotNull(verificationLogger, "verificationLogger"),
                    userWatchSessionIdManager);
        }
    }
}
