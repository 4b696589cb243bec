/*
 * Runs the active step of the deprecated player lifecycle machine. On entry it applies the output
 * settings from the Activate trigger, may pause user downloads and restricts background ones.
 * Unless the session is restarting, it also prepares a progressive-playback download, subscribes
 * this state to the playback event bus and launches the playback engine. While subscribed, it
 * copies performance reports into streaming sessions and, when playback starts, validates content
 * URL policy on the session executor, passing any MediaException to handleError. Exit unsubscribes
 * it from the bus.
 */
package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.playback.PlaybackPerformanceEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.userdownload.PauseToken;
import com.amazon.avod.userdownload.UserDownloadState;
import com.amazon.avod.userdownload.reporting.MakeActiveCause;
import com.amazon.avod.userdownload.reporting.PauseCause;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import javax.annotation.Nonnull;

/**
 * ActiveState launches playback for the current {@link ContentSession} and, once playback has started,
 * validates the playback rights asynchronously. Validation errors are passed to handleError.
 */
@Deprecated
class ActiveState extends PlayerLifecycleState {
    public ActiveState(@Nonnull final PlayerLifecycleStateMachine playerLifecycle,
                       @Nonnull final PlaybackSessionResources playbackSessionResources,
                       @Nonnull final PlaybackSessionContext playbackSessionContext) {
        super(playerLifecycle, Type.ACTIVE, playbackSessionResources, playbackSessionContext);
    }

    @Override
    protected void doEnter(@Nonnull final Trigger<Triggers.Type> trigger) {
        // Any other trigger fails with IllegalArgumentException before any state changes, and the
        // cast below relies on this.
        Preconditions.checkArgument(trigger instanceof Triggers.Activate, "trigger must be instance of Triggers.Activating");
        final Triggers.Activate activateTrigger = (Triggers.Activate)trigger;

        // Stored first because launchPlayback at the end of this method reads the settings back
        // from the context.
        mPlaybackSessionContext.setOutputSettings(activateTrigger.getSettings());

        final PVDownloadManagerPlayerShim downloadManager = mPlaybackSessionResources.getDownloadManager();

        // The returned pause token is kept on the session context; this class never resumes
        // downloads itself.
        if (mPlaybackSessionResources.getPlaybackConfig().shouldPauseDownloadWhileStreaming()) {
            mPlaybackSessionContext.setDownloadsPausedToken(downloadManager.pause(PauseCause.PLAYBACK_STARTED_PAUSE));
        }

        // Runs before the restart check, so background downloads are restricted on every entry,
        // restarts included.
        mPlaybackSessionResources.getDownloadService().restrictBackgroundDownloads(true);

        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        Preconditions.checkState(contentSession != null);
        // Everything below is done only when the session is not restarting.
        if (contentSession.isRestarting()) {
            return;
        }

        // Only progressive playback is tied to a user download. A download in any of the five
        // listed queued, in-progress, paused or waiting states is made active; in any other state
        // it is left as it is, but the session still registers for its streaming download events.
        if (contentSession.getContext().getSessionType() == ContentSessionType.PROGRESSIVE_PLAYBACK) {
            final PVDownloadPlayerShim playerDownload = mPlaybackSessionContext.getDownload();
            final boolean makeDownloadActive = playerDownload.getState() == UserDownloadState.QUEUED
                                        || playerDownload.getState() == UserDownloadState.QUEUEING
                                        || playerDownload.getState() == UserDownloadState.DOWNLOADING
                                        || playerDownload.getState() == UserDownloadState.PAUSED
                                        || playerDownload.getState() == UserDownloadState.WAITING;
            if (makeDownloadActive) {
                downloadManager.makeActive(playerDownload, MakeActiveCause.PROGRESSIVE_PLAYBACK);
            }
            downloadManager.registerStreamingDownloadEventListener(playerDownload, contentSession);
        }

        // Playback is not restricted to buffered content at the start of a session.
        contentSession.setPlaybackRestrictedToBufferedContent(false);

        // Registration comes before the launch, so events posted after the launch reach the
        // @Subscribe handlers below; exit undoes it.
        mPlaybackSessionResources.getPlaybackEventTransport().registerEventBusHandler(this);

        // Derived from the session's content URL and passed to the engine as the last launch
        // argument.
        final boolean isDashUrl = ContentUrl.isDashUrl(contentSession.getContext().getContentUrl());

        // Launch the playback engine
        mPlaybackSessionContext.getPlaybackEngine().launchPlayback(mPlaybackSessionContext.getOutputSettings(),
                                                                   mPlaybackSessionContext.getOfflineKeyId(),
                                                                   mPlaybackSessionContext.getDrmScheme(),
                                                                   mPlaybackSessionContext.getRendererSchemeType(),
                                                                   isDashUrl);
    }

    /**
     * Only unregisters from the event bus; the download pause and the background restriction set
     * on entry are not reverted here.
     */
    @Override
    public void exit(@Nonnull final Trigger<Triggers.Type> trigger) {
        Preconditions.checkNotNull(trigger, "exit() must be called with a valid trigger.");

        mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
    }

    /**
     * The EventBus calls this for each PlaybackPerformanceEvent posted while this state is
     * registered. The report is stored only when the effective session type is STREAMING; a null
     * context or any other type leaves the session unchanged, while a null session fails the state
     * check.
     */
    @Subscribe
    public void onPlaybackPerformanceEvent(final PlaybackPerformanceEvent event) {
        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        Preconditions.checkState(contentSession != null);
        if (contentSession.getContext() != null
                && contentSession.getContext().getEffectiveSessionType() == ContentSessionType.STREAMING) {
            contentSession.setPlaybackPerformanceReport(event.getPlaybackPerformanceReport());
        }
    }

    /**
     * All inputs are gathered on the posting thread before the task is queued, so the background
     * task uses the session, reporters and renderer scheme held at start time, and a missing
     * collaborator fails here rather than inside the task.
     */
    @Subscribe
    public void onPlaybackStartEvent(final PlaybackStartEvent event) {
        final ContentSession session = mPlaybackSessionContext.getContentSession();
        final VideoPresentationEventReporter videoPresentationEventReporter = mPlaybackSessionResources.getEventReporter();
        final PlaybackEventReporter playbackEventReporter = videoPresentationEventReporter.getPlaybackReporter();
        final PlaybackEventTransport playbackEventTransport = mPlaybackSessionResources.getPlaybackEventTransport();
        final ContentSessionContext contentSessionContext = session.getContext();
        final AudioVideoUrls audioVideoUrls = contentSessionContext.getAudioVideoUrls();
        final VideoSpecification videoSpecification = contentSessionContext.getSpecification();
        final VideoOptions videoOptions = mPlaybackSessionContext.getVideoOptions();
        final RendererSchemeType rendererSchemeType = mPlaybackSessionContext.getRendererSchemeType();
        // Resolved from the renderer scheme type and DRM scheme currently held on the context.
        final RendererScheme rendererScheme = mPlaybackSessionResources.getRendererSchemeController().getRendererScheme(rendererSchemeType,
                mPlaybackSessionContext.getDrmScheme());
        Preconditions.checkNotNull(session, "session");
        Preconditions.checkNotNull(videoPresentationEventReporter, "videoPresentationEventReporter");
        Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
        Preconditions.checkNotNull(audioVideoUrls, "audioVideoUrls");
        Preconditions.checkNotNull(videoSpecification, "videoSpecification");

        // Validation runs on the session executor, so this handler returns at once. Only
        // MediaException is caught; it is logged with the video spec and passed to handleError,
        // and any other exception thrown by validate is not handled here.
        mPlaybackSessionResources.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mPlaybackSessionResources.getContentUrlPolicyManager().validate(session,
                            videoOptions.getSessionContext(),
                            videoPresentationEventReporter.getUserWatchSessionId(),
                            playbackEventReporter,
                            rendererSchemeType,
                            rendererScheme);
                } catch (final MediaException ex) {
                    DLog.exceptionf(ex, "Caught exception asynchronously validating playback rights for content %s!", mPlaybackSessionContext.getVideoSpec());

                    handleError(ex);
                }
            }
        });
    }
}
