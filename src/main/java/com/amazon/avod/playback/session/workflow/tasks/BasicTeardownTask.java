package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.userdownload.PauseToken;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;
import com.google.common.eventbus.EventBus;

/**
 * Base TeardownTask for a playback session: releases the playback engine if needed, ends the
 * {@link ContentSession} and releases shared resources. Subclasses add work before and after.
 */
public abstract class BasicTeardownTask extends SimpleTask {
    protected final PlaybackSessionResources mPlaybackSessionResources;
    protected final PlaybackSessionContext mPlaybackSessionContext;

    /**
     * Passed to the playback engine on close to decide whether reusable components survive
     * teardown.
     */
    private final boolean mShouldRetainReusableComponents;
    private final Ticker mTicker;

    /**
     * Exception explaining what lead to the termination of this task.
     */
    protected final MediaException mTerminationCause;

    /**
     * Constructs an instance of this class.
     *
     * @param eventBus The {@link EventBus} instance used by this task.
     * @param exceptionCallback The {@link ExceptionCallback} to which errors of this task are reported.
     * @param playbackSessionResources The {@link PlaybackSessionResources} instance to use to support the workflow.
     * @param playbackSessionContext The {@link PlaybackSessionContext} instance holding the session state for the
     *                               workflow.
     * @param shouldRetainReusableComponents Whether or not certain components should be retained for
     *        future use after teardown completes.
     * @param terminationCause {@link MediaException} indicating what lead to the termination of this task.
     */
    public BasicTeardownTask(final EventBus eventBus, final ExceptionCallback exceptionCallback,
                                final PlaybackSessionResources playbackSessionResources,
                                final PlaybackSessionContext playbackSessionContext,
                                final boolean shouldRetainReusableComponents,
                                final MediaException terminationCause) {
        // Production path uses the Android ticker; the package-private overload accepts another
        // Ticker so timing can be controlled.
        this(eventBus, exceptionCallback, playbackSessionResources, playbackSessionContext, shouldRetainReusableComponents,
                            Tickers.androidTicker(), terminationCause);
    }

    BasicTeardownTask(final EventBus eventBus, final ExceptionCallback exceptionCallback,
                         final PlaybackSessionResources playbackSessionResources,
                         final PlaybackSessionContext playbackSessionContext,
                         final boolean shouldRetainReusableComponents, final Ticker ticker,
                         final MediaException terminationCause) {
        super(eventBus, exceptionCallback);
        this.mPlaybackSessionResources = Preconditions.checkNotNull(playbackSessionResources, "playbackSessionResources");
        this.mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        this.mShouldRetainReusableComponents = shouldRetainReusableComponents;

        this.mTicker = Preconditions.checkNotNull(ticker, "ticker");

        // May be null; it is stored as given with no null check, unlike the other arguments.
        this.mTerminationCause = terminationCause;
    }

    /**
     * Final so subclasses can only hook in through the pre and post steps; the three phases always
     * run in this order.
     */
    @Override
    protected final void execute() throws MediaException {
        DLog.logf("Closing playback session.");

        // Measures the whole teardown; if any phase throws, the elapsed time is not logged.
        final Stopwatch stopwatch = Stopwatch.createStarted(mTicker);

        executePreContentSessionTerminationTasks();

        executeContentSessionTerminationTasks();

        executePostContentSessionTerminationTasks();

        DLog.logf("Closed playback session in %s.", new TimeSpan(stopwatch.stop()));
    }

    protected abstract void executePreContentSessionTerminationTasks() throws MediaException;

    /**
     * Order matters: event handlers are shut down first so stale events arrive at no handler while
     * the engine and session are being closed.
     */
    protected void executeContentSessionTerminationTasks() throws MediaException {
        // First unwind our event handlers so we don't have to worry about spurious handling
        // of stale events.
        mPlaybackSessionResources.getContentEventAdapter().shutdown();

        //If the player has not been released yet then we need to release the player.
        VideoPlaybackEngine playbackEngine = mPlaybackSessionContext.getPlaybackEngine();
        // A null engine means there is nothing to close; the rest of the teardown still runs.
        if (playbackEngine != null) {

            VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();
            // A missing video spec is treated as non-live instead of failing the teardown.
            final boolean isLive = videoSpec != null && videoSpec.isLiveStream();
            playbackEngine.close(mShouldRetainReusableComponents, isLive);
        }

        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        if (null != contentSession) {
            // Ends the content session with a false flag.
            contentSession.end(false);
        }

        mPlaybackSessionResources.getEventReporter().releaseAll();

        // Downloads are resumed only if this session paused them and therefore holds a token.
        final PauseToken pauseToken = mPlaybackSessionContext.getDownloadsPausedToken();
        if (null != pauseToken) {
            mPlaybackSessionResources.getDownloadManager().resume(pauseToken);
        }

        //Unrestrict background downloads
        mPlaybackSessionResources.getDownloadService().restrictBackgroundDownloads(false);
    }

    protected abstract void executePostContentSessionTerminationTasks() throws MediaException;
}
