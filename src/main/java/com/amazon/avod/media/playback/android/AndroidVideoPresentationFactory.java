/*
 * Builds a video presentation for a video specification, or returns null when its MIME type isn't
 * supported. newPlayer chooses the player: a freshly built V2 player when the config enables V2,
 * otherwise one from the V1 player provider. newVideoPresentation wraps that player in a
 * ViewFillingVideoPlayer. It hands the specification to a new diagnostics controller. It then
 * assembles everything into a SinglePlayerVideoPresentation, together with a reporter, a lifecycle
 * handler, a verification logger and the session id manager.
 */
package com.amazon.avod.media.playback.android;

import com.amazon.avod.media.ads.internal.AndroidVideoPlayerV2Cache;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.SinglePlayerVideoPresentation;
import com.amazon.avod.media.playback.UserWatchSessionIdManager;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayerBase;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationFactoryBase;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.ViewFillingVideoPlayer;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.qahooks.VerificationLogger;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.File;

import javax.inject.Provider;

/**
 * Creates video presentations backed by an {@link AndroidVideoPlayer} or an {@link AndroidVideoPlayerV2}.
 */
public class AndroidVideoPresentationFactory extends VideoPresentationFactoryBase {
    private final AndroidVideoPlayerV2Config mConfig;
    private final Provider<VideoPresentationEventReporter> mPresentationReporterProvider;
    private final Provider<AndroidVideoPlayerDiagnosticsController> mDiagControllerProvider;
    private final UserWatchSessionIdManager mUserWatchSessionIdManager;
    private final Provider<AndroidVideoPlayer> mPlayerProvider;
    private final MediaSystemSharedContext mContext;
    private final Provider<QOSCommunicationService> mQOSCommunicationServiceProvider;
    private final AndroidVideoPlayerV2Cache mAndroidVideoPlayerV2Cache;

    /**
     * Uses the singleton config and session id manager; the package-private constructor below lets
     * those be injected instead.
     */
    public AndroidVideoPresentationFactory(final Provider<AndroidVideoPlayer> playerProvider,
                                           final Provider<VideoPresentationEventReporter> presentationReporterProvider,
                                           final Provider<AndroidVideoPlayerDiagnosticsController> diagControllerProvider,
                                           MediaSystemSharedContext context,
                                           Provider<QOSCommunicationService> qosCommunicationServiceProvider,
                                           AndroidVideoPlayerV2Cache exoPlayerCache) {
        this(
            playerProvider,
            presentationReporterProvider,
            diagControllerProvider,
            context,
            qosCommunicationServiceProvider,
            AndroidVideoPlayerV2Config.getInstance(),
            exoPlayerCache,
            UserWatchSessionIdManager.getInstance()
        );
    }

    AndroidVideoPresentationFactory(
            Provider<AndroidVideoPlayer> playerProvider,
            Provider<VideoPresentationEventReporter> presentationReporterProvider,
            Provider<AndroidVideoPlayerDiagnosticsController> diagControllerProvider,
            MediaSystemSharedContext context,
            Provider<QOSCommunicationService> qosCommunicationServiceProvider,
            AndroidVideoPlayerV2Config config,
            AndroidVideoPlayerV2Cache exoPlayerCache,
            UserWatchSessionIdManager userWatchSessionIdManager) {
        // "video/mp4" is the only entry in the MIME type list given to the base class.
        super(Lists.newArrayList(
                "video/mp4"
        ));

        // Every dependency is checked here, so a null one fails with a NullPointerException at
        // construction rather than at the first playback.
        mPlayerProvider = Preconditions.checkNotNull(playerProvider, "viewProvider");
        mPresentationReporterProvider = Preconditions.checkNotNull(presentationReporterProvider, "presentationReporterProvider");
        mDiagControllerProvider = Preconditions.checkNotNull(diagControllerProvider, "diagControllerProvider");
        mContext = Preconditions.checkNotNull(context, "context");
        mQOSCommunicationServiceProvider = Preconditions.checkNotNull(qosCommunicationServiceProvider, "qosCommunicationServiceProvider");
        mConfig = Preconditions.checkNotNull(config, "config");
        mAndroidVideoPlayerV2Cache = Preconditions.checkNotNull(exoPlayerCache, "exoPlayerCache");
        mUserWatchSessionIdManager = Preconditions.checkNotNull(userWatchSessionIdManager, "userWatchSessionIdManager");
    }

    /**
     * Returns null for an unsupported MIME type. Each call yields a new V2 player or whatever the
     * V1 provider returns, with no reuse between presentations.
     */
    private VideoPlayerBase newPlayer(final VideoSpecification specification) {
        if (!supportsMimeType(specification.getMimeType())) {
            return null;
        }

        // This runs the config's weblab check, and so its trigger, once for every player created.
        if (mConfig.isAndroidVideoPlayerV2Enabled()) {
            // The QOS service is resolved anew for each V2 player; the context, config and cache
            // are the ones held by this factory.
            return new AndroidVideoPlayerV2.Factory(mContext, mConfig, mQOSCommunicationServiceProvider.get(), mAndroidVideoPlayerV2Cache)
                .create();
        } else {
            return mPlayerProvider.get();
        }
    }

    @Override
    public VideoPresentation newVideoPresentation(final VideoSpecification specification,
                                                  final File videoFile,
                                                  final VideoOptions videoOptions) {
    	
        // On null the method returns before any reporter or diagnostics controller is requested.
        final VideoPlayerBase player = newPlayer(specification);
        if (player == null) {
            return null;
        }
        
        // A new controller is taken per presentation and given the specification before the
        // presentation receives it.
        final AndroidVideoPlayerDiagnosticsController diagController = this.mDiagControllerProvider.get();
        diagController.setVideoSpecification(specification);


        return new SinglePlayerVideoPresentation(specification, videoOptions,
                new ViewFillingVideoPlayer(player, mContext.getAppContext()),
                this.mPresentationReporterProvider.get(),
                diagController,
                newLifecycleEventHandler(),
                videoFile,
            new VerificationLogger(),
            mUserWatchSessionIdManager);
    }

}
