/*
 * Creates video presentations backed by the image player for JPEG and PNG specifications.
 * newVideoPresentation first checks the MIME type through newPlayer, then combines a fresh player,
 * wrapped so it fills its view, with a fresh diagnostics controller bound to the specification and
 * a fresh event reporter inside a single-player presentation. An unsupported type yields null
 * rather than an exception, and in that case no other objects are created. Every dependency is
 * checked for null at construction.
 */
package com.amazon.avod.media.playback.image;

import android.content.Context;

import com.amazon.avod.media.playback.SinglePlayerVideoPresentation;
import com.amazon.avod.media.playback.UserWatchSessionIdManager;
import com.amazon.avod.media.playback.VideoOptions;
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

public class ImageVideoPresentationFactory extends VideoPresentationFactoryBase {
    private final Provider<ImageVideoPlayer> mPlayerProvider;
    private final Provider<VideoPresentationEventReporter> mPresentationReporterProvider;
    private final Provider<ImageVideoPlayerDiagnosticsController> mDiagControllerProvider;
    private final UserWatchSessionIdManager mUserWatchSessionIdManager;
    private final Context mContext;

    /**
     * Uses the shared UserWatchSessionIdManager instance.
     */
    public ImageVideoPresentationFactory(
            final Provider<ImageVideoPlayer> playerProvider,
            final Provider<VideoPresentationEventReporter> presentationReporterProvider,
            final Provider<ImageVideoPlayerDiagnosticsController> diagControllerProvider,
            final Context context) {
        // Delegates to the full constructor with the shared singleton session id manager.
        this(playerProvider, presentationReporterProvider, diagControllerProvider, context, UserWatchSessionIdManager.getInstance());
    }

    public ImageVideoPresentationFactory(
            final Provider<ImageVideoPlayer> playerProvider,
            final Provider<VideoPresentationEventReporter> presentationReporterProvider,
            final Provider<ImageVideoPlayerDiagnosticsController> diagControllerProvider,
            final Context context,
            final UserWatchSessionIdManager userWatchSessionIdManager) {
        // These two MIME types are the only ones passed to the base class as supported.
        super(Lists.newArrayList(
                "image/jpeg",
                "image/png"
                ));

        // A null dependency fails here, at construction, rather than later when a presentation is
        // built.
        mPlayerProvider = Preconditions.checkNotNull(playerProvider, "playerProvider");
        mPresentationReporterProvider = Preconditions.checkNotNull(presentationReporterProvider, "presentationReporterProvider");
        mDiagControllerProvider = Preconditions.checkNotNull(diagControllerProvider, "diagControllerProvider");
        mContext = Preconditions.checkNotNull(context, "context");
        mUserWatchSessionIdManager = Preconditions.checkNotNull(userWatchSessionIdManager, "userWatchSessionIdManager");
    }

    ImageVideoPlayer newPlayer(final VideoSpecification specification) {
        // A specification with any other type, such as video/mp4, gets null and no player is
        // created.
        if (! supportsMimeType(specification.getMimeType())) {
            return null;
        }

        return mPlayerProvider.get();
    }

    @Override
    public VideoPresentation newVideoPresentation(
            final VideoSpecification specification,
            final File downloadDirectory,
            final VideoOptions videoOptions) {

        final ImageVideoPlayer player = newPlayer(specification);
        if (player == null) {
            return null;
        }

        // The controller gets the specification so its overlay can read the URL, resolution and
        // MIME type.
        final ImageVideoPlayerDiagnosticsController diagnosticsController = mDiagControllerProvider.get();
        diagnosticsController.setVideoSpecification(specification);

        // Each presentation gets its own reporter, lifecycle handler and verification logger,
        // while the session id manager is the one passed to the constructor.
        return new SinglePlayerVideoPresentation(specification, videoOptions,
                new ViewFillingVideoPlayer(player, mContext),
                mPresentationReporterProvider.get(), diagnosticsController, newLifecycleEventHandler(),
                downloadDirectory, new VerificationLogger(), mUserWatchSessionIdManager);
    }
}
