/*
 * Creates or reuses the content session for a playback session, stores it in the session context,
 * connects event reporting to it and starts it. One of three paths is taken: a single-file session
 * for DASH downloads stored as one file, reuse of an already established live-cache session, or a
 * new session from the factory. Once begin succeeds, it sets the live audio language, downgrades a
 * fully cached data source whose audio fails checking, and may reset the start time to zero.
 * Finally it initializes the bitrate change adapter and the data collector with the session
 * context.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.DownloadStoreType;
import com.amazon.avod.content.event.ContentEventSessionStarting;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.LiveLanguageConfig;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playback.smoothstream.TimelineUtils;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Task for establishing a {@link ContentSession} for the given {@link PlaybackSession}.
 *
 */
public class PrepareContentSession extends SimpleTask {

    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    /**
     * Null when built through the four-argument constructor; only the new-session path passes it
     * on to the factory.
     */
    @Nullable
    private final String mContentUrlSetId;

    private final ManifestCapturerInterface mManifestCapturer;
    /**
     * Used only to read the session's last resumable position.
     */
    private final TimelineUtils mTimelineUtils;
    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;

    /**
     * Builds a task with no content URL set id.
     */
    public PrepareContentSession(@Nonnull final PlaybackSession playbackSession,
                                 @Nonnull final EventBus eventBus,
                                 @Nonnull final ExceptionCallback exceptionCallback,
                                 @Nonnull final ManifestCapturerInterface manifestCapturer) {
        this(eventBus, new TimelineUtils(),
                playbackSession.getResources(), playbackSession.getContext(), exceptionCallback,
                null, manifestCapturer, MediaSystemSharedDependencies.getInstance());
    }

    public PrepareContentSession(@Nonnull final PlaybackSession playbackSession,
                                 @Nonnull final EventBus eventBus,
                                 @Nonnull final ExceptionCallback exceptionCallback,
                                 @Nullable final String contentUrlSetId,
                                 @Nonnull final ManifestCapturerInterface manifestCapturer) {
        this(eventBus, new TimelineUtils(),
                playbackSession.getResources(), playbackSession.getContext(), exceptionCallback,
                contentUrlSetId, manifestCapturer, MediaSystemSharedDependencies.getInstance());
    }

    /**
     * contentUrlSetId is the only reference argument that is not null-checked.
     */
    @VisibleForTesting
    PrepareContentSession(@Nonnull final EventBus eventBus,
                          @Nonnull final TimelineUtils timelineUtils,
                          @Nonnull final PlaybackSessionResources playbackSessionResources,
                          @Nonnull final PlaybackSessionContext playbackSessionContext,
                          @Nonnull final ExceptionCallback exceptionCallback,
                          @Nullable final String contentUrlSetId,
                          @Nonnull final ManifestCapturerInterface manifestCapturer,
                          @Nonnull final MediaSystemSharedDependencies mediaSystemSharedDependencies) {
        super(eventBus, exceptionCallback);
        mPlaybackSessionResources = Preconditions.checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        mTimelineUtils = Preconditions.checkNotNull(timelineUtils, "timelineUtils");
        mContentUrlSetId = contentUrlSetId;
        mManifestCapturer = Preconditions.checkNotNull(manifestCapturer, "manifestCapturer");
        mMediaSystemSharedDependencies = Preconditions.checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");
    }

    @Override
    protected void execute() throws MediaException {
        final LifecycleProfiler lifecycleProfiler = mPlaybackSessionResources.getLifecycleProfiler();
        lifecycleProfiler.start(LifecycleProfilerMetrics.CONTENT_SESSION_BEGIN);

        final VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();

        // DASH downloads stored as a single file get a single-file ContentSession backed by the local download.
        final boolean playDashIntrinsicDownload =
                mPlaybackSessionContext.isDashSession() &&
                        mPlaybackSessionContext.getDownload() != null &&
                        (mPlaybackSessionContext.getDownload().getDownloadStoreType()
                                == DownloadStoreType.SINGLE_FILE);

        // Assigned once in each branch; the flag is true only when an existing live-cache session
        // is reused.
        final ContentSession contentSession;
        final boolean isLiveCacheSessionEstablished;
        if (playDashIntrinsicDownload) {
            contentSession = mPlaybackSessionResources.getContentSessionFactory()
                    .newSingleFileContentSession(videoSpec,
                            mPlaybackSessionContext.getStoragePath(),
                            mPlaybackSessionContext.getContentSessionType(),
                            mPlaybackSessionContext.getAudioVideoUrls(),
                            mPlaybackSessionContext.getDrmScheme(),
                            mPlaybackSessionContext.getRendererSchemeType(),
                            lifecycleProfiler,
                            mPlaybackSessionResources.getEventReporter().getPlaybackReporter(),
                            mManifestCapturer);
            isLiveCacheSessionEstablished = false;
        } else if (mPlaybackSessionContext.getContentSession() != null
                && mPlaybackSessionContext.getContentSessionType() == ContentSessionType.LIVE_CACHE) {
            // if contentSession is already established for Live Caching, reuse that session
            contentSession = mPlaybackSessionContext.getContentSession();
            isLiveCacheSessionEstablished = true;
        } else {
            contentSession = mPlaybackSessionResources.getContentSessionFactory()
                    .newContentSession(videoSpec,
                            mPlaybackSessionContext.getStoragePath(),
                            mPlaybackSessionContext.getContentSessionType(),
                            mPlaybackSessionContext.getAudioVideoUrls(),
                            mPlaybackSessionContext.getDrmScheme(),
                            mPlaybackSessionContext.getRendererSchemeType(),
                            lifecycleProfiler,
                            mPlaybackSessionResources.getLiveWindowDuration(),
                            mContentUrlSetId,
                            mPlaybackSessionResources.getContentManagementEventBus(),
                            mPlaybackSessionResources.getEventReporter().getPlaybackReporter(),
                            mManifestCapturer);
            isLiveCacheSessionEstablished = false;
        }

        // Stored before begin, so the context holds the session even if begin fails and this
        // method throws.
        mPlaybackSessionContext.setContentSession(contentSession);

        final EventDispatcher eventDispatcher = contentSession.getEventDispatcher();
        // The event reporter and the content event adapter are bound before begin(), so they are
        // already attached while the session starts.
        mPlaybackSessionResources.getEventReporter().bindForContentSession(eventDispatcher);
        mPlaybackSessionResources.getContentEventAdapter().initialize(eventDispatcher);

        contentSession.begin();

        // An inactive session after begin rethrows its last fatal error if it has one; otherwise a
        // generic SESSION_BEGIN_FAILED ContentException is thrown. Either way the profiler's end
        // call below is skipped.
        if (!contentSession.isActive()) {
            if (contentSession.getLastFatalError() != null) {
                throw contentSession.getLastFatalError();
            } else {
              throw new ContentException(ContentException.ContentError.SESSION_BEGIN_FAILED,
                            "ContentSession in an error state after calling begin()!");
            }
        }

        // A reused session may have posted its starting event before the event reporter was bound,
        // so re-post the session starting event.
        if (isLiveCacheSessionEstablished) {
            eventDispatcher.postEvent(
                    new ContentEventSessionStarting(
                            contentSession.getContext(),
                            contentSession.getProtocol(),
                            contentSession.getContentUrlSelector().getCurrentContentUrl()));
        }

        // Looks up the session's current audio language in the LiveLanguageConfig mapping and
        // passes the mapped code to the event reporter.
        if (videoSpec.isLiveStream()) {
            final String tacLanguageCode = LiveLanguageConfig.getInstance()
                    .getLanguageCodeMapping()
                    .get(contentSession.getCurrentAudioLanguage());

            mPlaybackSessionResources.getEventReporter().setAudioLanguage(tacLanguageCode);
        }

        // Read from the original spec; both checks below compare against this value.
        final TimeSpan startTime = videoSpec.getStartTime();
        // Applies only to non-live content whose data source is FULLY_CACHED. It verifies cached
        // audio at the start position in nanoseconds. A failed check downgrades the source to
        // FULLY_CACHED_NO_AUDIO instead of failing the task.
        if (!ContentType.isLive(videoSpec.getContentType()) &&
            mPlaybackSessionContext.getDataSource() == PlaybackDataSource.FULLY_CACHED) {
            final boolean verifiedCachedContent =
                    contentSession.verifyAudioCachedContent(startTime.getTotalNanoSeconds());
            if (!verifiedCachedContent) {
               mPlaybackSessionContext.setDataSource(PlaybackDataSource.FULLY_CACHED_NO_AUDIO);
            }
        }

        // Update startTime to zero position if in-cache position is before the start time.
        // Not applied for the SDK player or live streams.
        if (!videoSpec.isLiveStream() && !mMediaSystemSharedDependencies.isSDKPlayer()) {
            final TimeSpan lastResumablePosition = mTimelineUtils.getLastResumablePosition(contentSession);
            // Example: with a start time of 600s and a last resumable position of 120s, the
            // comparison is negative and the start becomes zero. A resumable position of 600s or
            // more leaves the start unchanged.
            if (lastResumablePosition.compareTo(startTime) < 0) {
                final VideoSpecification videoSpecification = VideoSpecification.newBuilder(videoSpec)
                        .setStartTime(TimeSpan.ZERO)
                        .build();
                // Only the context receives the rebuilt spec; the local videoSpec keeps the old
                // start time.
                mPlaybackSessionContext.setVideoSpec(videoSpecification);
            }
        }

        final ContentSessionContext contentSessionContext = contentSession.getContext();

        // Both initializers receive the context of the session chosen above, including a reused
        // live-cache session.
        mPlaybackSessionResources.getBitrateChangeAdapter().initialize(contentSessionContext);

        mPlaybackSessionResources.getDataCollector().initialize(eventDispatcher, contentSessionContext);

        // Reached only on success; the throws above leave the CONTENT_SESSION_BEGIN measurement
        // open.
        lifecycleProfiler.end(LifecycleProfilerMetrics.CONTENT_SESSION_BEGIN);
    }
}
