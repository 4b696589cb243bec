/*
 * Starts playback after the earlier workflow tasks have filled in the shared session context, then
 * completes only once the player reports that playback began and playback rights have been
 * checked. execute() adjusts downloads, clears the buffered-content restriction, subscribes this
 * task to the playback event transport and launches the engine; it reports no success itself. The
 * PlaybackStartEvent handler captures session state and hands rights validation to the session
 * executor, and that validation reports success or failure. Both validation and abort unregister
 * the task from the transport, so the subscription does not outlive the task.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.playback.PlaybackEventReporter;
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
import com.google.common.annotations.VisibleForTesting;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * This task will start the actual playback by launching the player. Its abort unregisters the
 * task from the playback event transport.
 */
public class StartPlayback extends AsyncResponseBasedTask {
    /**
     * Shared per-session services (download manager, event transport, executor, policy manager)
     * used both when launching and later on the executor thread.
     */
    private final PlaybackSessionResources mPlaybackSessionResources;
    /**
     * Workflow state written by earlier tasks; execute() requires its content session, playback
     * engine and output settings to be set.
     */
    private final PlaybackSessionContext mPlaybackSessionContext;

    /**
     * Initialize a {@link StartPlayback} task.
     *  @param eventBus               Event bus to post state stream task updates on
     * @param exceptionCallback     Called if this task fails with an exception
     * @param playbackSessionResources Resources associated with the current playback session.
     * @param playbackSessionContext Context containing information shared between tasks in the workflow.
     */
    public StartPlayback(@Nonnull final EventBus eventBus,
                         @Nonnull final ExceptionCallback exceptionCallback,
                         @Nonnull final PlaybackSessionResources playbackSessionResources,
                         @Nonnull final PlaybackSessionContext playbackSessionContext) {
        super(eventBus, exceptionCallback);
        mPlaybackSessionResources = checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = checkNotNull(playbackSessionContext, "playbackSessionContext");
    }

    @Override
    protected void execute() throws MediaException {
        final PVDownloadManagerPlayerShim downloadManagerPlayerShim = mPlaybackSessionResources.getDownloadManager();

        // Pausing only happens when the playback config asks for it; otherwise downloads keep
        // running, though background downloads are still restricted below.
        if (mPlaybackSessionResources.getPlaybackConfig().shouldPauseDownloadWhileStreaming()) {
            final PauseToken downloadsPausedToken = downloadManagerPlayerShim.pause(PauseCause.PLAYBACK_STARTED_PAUSE);
            // The pause token is kept on the shared context rather than in this task.
            mPlaybackSessionContext.setDownloadsPausedToken(downloadsPausedToken);
        }

        // Applied unconditionally, whether or not downloads were paused above.
        mPlaybackSessionResources.getDownloadService().restrictBackgroundDownloads(true);

        final ContentSession contentSession = checkNotNull(mPlaybackSessionContext.getContentSession(), "session");

        // Progressive playback plays from a user download, so that download must exist in the
        // context and is tied to this content session.
        if (contentSession.getContext().getSessionType() == ContentSessionType.PROGRESSIVE_PLAYBACK){
            final PVDownloadPlayerShim userDownload = checkNotNull(mPlaybackSessionContext.getDownload(), "userDownload");

            // Only a download that has not finished is made active; for any other state this step
            // is skipped, but the listener below is still registered.
            if (userDownload.getState() == UserDownloadState.QUEUED ||
                userDownload.getState() == UserDownloadState.QUEUEING ||
                userDownload.getState() == UserDownloadState.DOWNLOADING ||
                userDownload.getState() == UserDownloadState.PAUSED ||
                userDownload.getState() == UserDownloadState.WAITING) {

                // Make active the download that is being played back progressively
                downloadManagerPlayerShim.makeActive(userDownload, MakeActiveCause.PROGRESSIVE_PLAYBACK);

            }

            // Links the download's events to the content session for every progressive session,
            // regardless of download state.
            downloadManagerPlayerShim.registerStreamingDownloadEventListener(userDownload, contentSession);
        }

        // Session is no longer restricted to buffered content.
        contentSession.setPlaybackRestrictedToBufferedContent(false);

        // Register a bus and wait for the player to inform us of the start.
        mPlaybackSessionResources.getPlaybackEventTransport().registerEventBusHandler(this);

        // Launch the player
        checkNotNull(mPlaybackSessionContext.getPlaybackEngine(), "videoPlaybackEngine").launchPlayback(
                checkNotNull(mPlaybackSessionContext.getOutputSettings(), "videoRenderingSettings"),
                mPlaybackSessionContext.getOfflineKeyId(),
                mPlaybackSessionContext.getDrmScheme(),
                mPlaybackSessionContext.getRendererSchemeType(),
                mPlaybackSessionContext.isDashSession());
    }

    /**
     * Abort only drops the event subscription; it does not stop the already launched player or
     * undo the download changes made in execute().
     */
    @Override
    public void executeAbort() {
        // Unregister from the playback event transport
        mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
    }

    /**
     * Called on the transport's delivery thread when the player reports start; everything needed
     * is read here and captured as finals so the blocking validation can run off this thread.
     */
    @Subscribe
    public void onPlaybackStartEvent(final PlaybackStartEvent playbackStartEvent) {
        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        final Map<String, String> sessionContext =
                mPlaybackSessionContext.getVideoOptions().getSessionContext();
        final VideoPresentationEventReporter eventReporter = mPlaybackSessionResources.getEventReporter();
        final PlaybackEventReporter playbackEventReporter = eventReporter.getPlaybackReporter();
        final String userWatchSessionId = eventReporter.getUserWatchSessionId();
        final ExecutorService executor = mPlaybackSessionResources.getExecutor();
        final RendererSchemeType rendererSchemeType = mPlaybackSessionContext.getRendererSchemeType();
        // Renderer scheme is resolved from the context's renderer type and DRM scheme before the
        // hand-off, so validation sees the values current at start time.
        final RendererScheme rendererScheme = mPlaybackSessionResources.getRendererSchemeController().getRendererScheme(
                rendererSchemeType, mPlaybackSessionContext.getDrmScheme());
        // Validation may block, so it is queued on the session executor instead of running inside
        // event delivery.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                validatePlaybackRights(contentSession, sessionContext, userWatchSessionId,
                        playbackEventReporter, rendererSchemeType, rendererScheme);
            }
        });
    }

    /*
     * This method is always called within the execution of an executor thread so it may exercise
     * the synchronous blocking API calls needed to validate playback rights.
     */
    @VisibleForTesting
    void validatePlaybackRights(@Nonnull final ContentSession contentSession,
                                @Nonnull final Map<String, String> sessionContext,
                                @Nonnull final String userWatchSessionId,
                                @Nonnull final PlaybackEventReporter playbackEventReporter,
                                final RendererSchemeType rendererSchemeType,
                                final RendererScheme rendererScheme) {
        // Delegates the rights check to the content URL policy manager with the values captured at
        // start.
        try {
            mPlaybackSessionResources.getContentUrlPolicyManager()
                .validate(contentSession, sessionContext, userWatchSessionId, playbackEventReporter, rendererSchemeType, rendererScheme);
            // This is where the task finally succeeds, long after execute() returned.
            notifyTaskSuccess();
        } catch (MediaException error) {
            DLog.exceptionf(error, "Caught exception asynchronously validating playback rights for content %s!", mPlaybackSessionContext.getVideoSpec());
            // A MediaException fails the task with that error; other exception types are not
            // caught here.
            notifyFailure(error);
        } finally {
            // Unregistering in finally means a second start event reaches this task only if it
            // arrives before validation ends, whether validation succeeded or failed.
            mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
        }
    }
}
