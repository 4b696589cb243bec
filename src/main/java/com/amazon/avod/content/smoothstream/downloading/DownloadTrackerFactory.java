/*
 * Creates download trackers that all share one download service, fragment validator, content
 * store, exception and prioritization helpers, config and buffer pool. Each tracker gets a
 * distinct handle from a counter starting at zero and is initialized with the session context,
 * controller and start position before it is returned. Once dispose has run, no further trackers
 * can be created.
 */
package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.smoothstream.Mp4FragmentParser;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.google.common.base.Preconditions;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;

public class DownloadTrackerFactory {
    private final SmoothStreamingContentStore mContentStore;
    private final DownloadService mDownloadService;
    private final SmoothStreamingPlaybackConfig mPlaybackConfig;
    private FragmentValidator mValidator;
    private final SmoothStreamingDownloadExceptionUtils mExceptionUtils;
    private final SmoothStreamingRequestPrioritizationUtils mPrioritizationUtils;
    private SurgingResourcePool<GrowableBuffer> mBufferPool;
    /**
     * getAndIncrement hands out 0, 1, 2 and so on in creation order, and AtomicLong keeps handles
     * distinct when trackers are requested from several threads.
     */
    private final AtomicLong mDownloadHandle = new AtomicLong(0);
    private boolean mIsTerminated;

    public DownloadTrackerFactory(
            @Nonnull final DownloadService downloadService,
            @Nonnull final Mp4FragmentParser mp4FragmentParser,
            @Nonnull final SmoothStreamingPlaybackConfig config,
            @Nonnull final SmoothStreamingContentStore contentStore,
            @Nonnull final SurgingResourcePool<GrowableBuffer> bufferPool) {
        mContentStore = contentStore;
        mDownloadService = downloadService;
        mPlaybackConfig = config;

        mValidator = new FragmentValidator(mp4FragmentParser, config);
        mExceptionUtils = new SmoothStreamingDownloadExceptionUtils();
        mPrioritizationUtils = new SmoothStreamingRequestPrioritizationUtils(config);
        mBufferPool = bufferPool;

        mIsTerminated = false;
    }

    public void dispose() {
        // The flag is set before the pool and validator are cleared, so a later newDownloadTracker
        // call fails the state check instead of building a tracker with null dependencies.
        mIsTerminated = true;

        mBufferPool = null;
        mValidator = null;
    }

    public DownloadServiceDownloadTracker newDownloadTracker(
            @Nonnull final ContentSessionContext context,
            @Nonnull final FragmentDownloadController fragmentDownloadController,
            @Nonnull final ScheduledExecutorService timeoutExecutor) {
        // Uses a fixed default initial position
        return this.newDownloadTracker(context, fragmentDownloadController, timeoutExecutor, 705032704L);
    }

    public DownloadServiceDownloadTracker newDownloadTracker(
            @Nonnull final ContentSessionContext context,
            @Nonnull final FragmentDownloadController fragmentDownloadController,
            @Nonnull final ScheduledExecutorService timeoutExecutor,
            final long initialPosition) {
        // Throws IllegalStateException after dispose.
        Preconditions.checkState(!mIsTerminated, "Call after object is terminated");
        final DownloadServiceDownloadTracker downloadTracker =
                new DownloadServiceDownloadTracker(
                        this.mDownloadService,
                        this.mValidator, this.mContentStore,
                        this.mExceptionUtils,
                        this.mPrioritizationUtils,
                        this.mPlaybackConfig,
                        timeoutExecutor,
                        this.mBufferPool,
                        this.mDownloadHandle.getAndIncrement());
        // Callers receive the tracker already initialized with the context, the controller and the
        // given position.
        downloadTracker.initialize(context, fragmentDownloadController, initialPosition);
        return downloadTracker;
    }
}
