package com.amazon.avod.content.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicQosMetrics;
import com.amazon.avod.content.event.ContentEventBase;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.content.event.ContentEventFragmentRequested;
import com.amazon.avod.content.event.ContentEventStartDownloading;
import com.amazon.avod.content.event.ContentEventStopDownloading;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.event.FragmentInformationHolder;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.smoothstream.FragmentStreamRequestResult;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.downloading.CompositeDownloadTask;
import com.amazon.avod.content.smoothstream.downloading.DownloadTaskFactory;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.streamstate.CachedContentView;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.util.UrlUtils;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base implementation of {@link ContentAccessor}.
 */
public abstract class ContentAccessorBase implements ContentAccessor, ContentViewPersistence, DownloadEventsListener {
    /**
     * Byte size reported while the download task has not been started.
     */
    private static final long DEFAULT_MAX_BYTES = DataUnit.MEGABYTES.toBytes(100 * 1000f);

    /**
     * Failsafe mechanism to make sure we don't attempt to start or stop twice.
     */
    @Nonnull
    private final AtomicBoolean mIsStarted = new AtomicBoolean(false);

    /**
     * Need a proper mutex to guarantee we stay consistent between the start and stop methods.
     */
    @Nonnull
    private final Object mStartStopMutex = new Object();

    /**
     * The {@link CompositeDownloadTask} for this session.
     */
    @Nullable
    protected CompositeDownloadTask mDownloadTask;

    /**
     * The current session context.
     */
    @Nullable
    protected ContentSessionContext mSessionContext;

    /**
     * Told on start and stop of streaming sessions and on buffer size changes for streaming and
     * progressive sessions, so it must never be null.
     */
    protected final DownloadAvailabilityController mDownloadAvailabilityController;
    /**
     * Every event from this accessor is posted here, including diagnostics and fragment events
     * that arrive from download threads.
     */
    private final ContentManagementEventBus mEventDispatcher;
    /**
     * Builds a new download task on each start, so the task is not shared between sessions.
     */
    private final DownloadTaskFactory mDownloadTaskFactory;
    protected final DownloadService mDownloadService;

    /**
     * Checked non-null in the constructor, so the null test in getConsumptionId can never fail.
     */
    @Nonnull
    private final ContentUrlSelector mContentUrlSelector;

    /**
     * Frequency with which we should report AloysiusDiagnosticEvents
     */
    private final int mReportingFrequencyForDiagnostics;

    /**
     * Per-stream persistence for {@link CachedContentView}
     */
    protected Map<StreamType, CachedContentView> mContentViewMap;

    /**
     * Per-stream persistence for init {@link SmoothStreamingURI}
     */
    protected Map<StreamType, Set<SmoothStreamingURI>> mInitFragmentMap;

    /**
     *  @param downloadAvailabilityController the {@link DownloadAvailabilityController} to signal the primary downloading is resumed or paused
     * @param eventDispatcher the {@link ContentManagementEventBus} to post the events to.
     * @param downloadTaskFactory the factory to create new download tasks from.
     * @param downloadService the {@link DownloadService} to notify on initialization or buffer updates.
     */
    protected ContentAccessorBase(
            @Nonnull final DownloadAvailabilityController downloadAvailabilityController,
            @Nonnull final ContentManagementEventBus eventDispatcher,
            @Nonnull final DownloadTaskFactory downloadTaskFactory,
            @Nonnull final DownloadService downloadService,
            @Nonnull final ContentUrlSelector contentUrlSelector) {
        // The reporting cadence comes from the shared playback config. Use the other constructor
        // to inject a different value.
        this(downloadAvailabilityController, eventDispatcher, downloadTaskFactory, downloadService, contentUrlSelector,
             SmoothStreamingPlaybackConfig.INSTANCE.getReportingCadenceForFragmentDiagnostics());
    }

    /**
     * A reportingFrequencyForDiagnostics of zero makes the modulo in onFragmentDownloadFinished
     * throw ArithmeticException on the first video chunk.
     */
    protected ContentAccessorBase(
            @Nonnull final DownloadAvailabilityController downloadAvailabilityController,
            @Nonnull final ContentManagementEventBus eventDispatcher,
            @Nonnull final DownloadTaskFactory downloadTaskFactory,
            @Nonnull final DownloadService downloadService,
            @Nonnull final ContentUrlSelector contentUrlSelector,
            final int reportingFrequencyForDiagnostics) {
        // Only the availability controller and the URL selector are null-checked here. The other
        // three dependencies are stored as given.
        mDownloadAvailabilityController = Preconditions.checkNotNull(downloadAvailabilityController, "downloadAvailabilityController");
        mEventDispatcher = eventDispatcher;
        mDownloadTaskFactory = downloadTaskFactory;
        mDownloadService = downloadService;
        mContentUrlSelector = Preconditions.checkNotNull(contentUrlSelector, "contentUrlSelector");
        // These are concurrent maps because content views and init fragments may be written and
        // read from different threads.
        mContentViewMap = Maps.newConcurrentMap();
        mInitFragmentMap = Maps.newConcurrentMap();
        mReportingFrequencyForDiagnostics = reportingFrequencyForDiagnostics;
    }

    /**
     * Needs mSessionContext, so it may only be called after start has set the context.
     */
    private void postDiagEventToAloysius() {
        final HeuristicQosMetrics heuristicQosMetrics = new HeuristicQosMetrics();
        heuristicQosMetrics.initialize(mSessionContext.getHeuristics());
        final String heuristicQosMetricsJson = heuristicQosMetrics.toJsonString();
        // When the metrics produce no JSON, nothing is posted.
        if (heuristicQosMetricsJson != null) {
            mEventDispatcher.postEvent(new AloysiusDiagnosticEvent("HeuristicsState", heuristicQosMetricsJson, AloysiusDiagnosticsState.Discrete));
        }
    }

    /**
     * Calls the task directly with no started check, so calling this before start throws
     * NullPointerException.
     */
    @Override
    public void disableStream(@Nonnull final StreamType streamType) {
        mDownloadTask.disableTask(streamType);
    }

    @Override
    public void dispose() {
        // Holds the start and stop mutex so disposal cannot run alongside stop or a seek on the
        // same task. It does not change mIsStarted.
        synchronized (mStartStopMutex) {
            if (mDownloadTask != null) {
                mDownloadTask.dispose();
            }
        }
    }

    /**
     * Like disableStream, this throws NullPointerException if called before start has created the
     * task.
     */
    @Override
    public void enableStream(@Nonnull final StreamType streamType) {
        mDownloadTask.enableTask(streamType);
    }

    @Override
    public int getAverageVideoBandwidthBps() {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() ? mDownloadTask.getAverageVideoBandwidthBps() : 0;
    }

    @Nullable
    protected String getConsumptionId() {
        // Throws if the selector's current URL is null. Only the selector itself is null-checked.
        return (mContentUrlSelector != null) ? mContentUrlSelector.getCurrentContentUrl().getSessionId() : null;
    }

    @Override
    @Nonnull
    public ContentUrlSelector getContentUrlSelector() {
        return mContentUrlSelector;
    }

    @Override
    @Nullable
    public CachedContentView getContentView(@Nonnull final StreamType streamType) {
        Preconditions.checkNotNull(streamType, "streamType");
        return mContentViewMap.get(streamType);
    }

    /**
     * Returns 0 until started, so callers cannot tell "nothing buffered" apart from "not started".
     */
    @Override
    public long getDownloadedTimeAfterPositionInNanos(final long positionNano) {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() ? mDownloadTask.getDownloadedTimeAfterPositionInNanos(positionNano) : 0;
    }

    @Override
    public long getFirstAvailableTimeInNanos() {
        return getFirstAvailableTimeInNanos(null);
    }

    @Override
    public long getFirstAvailableTimeInNanos(@Nullable final StreamType streamType) {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() ? mDownloadTask.getFirstAvailableTimeInNanos(streamType) : 0;
    }

    /**
     * Returns null while not started, so callers must handle a null result as well as
     * ContentException.
     */
    @Nullable
    @Override
    public final FragmentStreamRequestResult getFragmentStream(@Nonnull final SmoothStreamingURI uri) throws ContentException {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() ? mDownloadTask.requestFragment(uri) : null;
    }

    @Override
    @Nullable
    public Set<SmoothStreamingURI> getInitFragments(@Nonnull final StreamType streamType) {
        Preconditions.checkNotNull(streamType, "streamType");
        return mInitFragmentMap.get(streamType);
    }

    @Override
    public long getLastAvailableTimeInNanos() {
        return getLastAvailableTimeInNanos(null);
    }

    @Override
    public long getLastAvailableTimeInNanos(@Nullable final StreamType streamType) {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() ? mDownloadTask.getLastAvailableTimeInNanos(streamType) : 0;
    }

    /**
     * Before start this reports DEFAULT_MAX_BYTES, the 100 * 1000 megabytes converted by DataUnit,
     * rather than 0.
     */
    @Override
    public long getRemainingNeededSizeInBytes() {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() ? mDownloadTask.getRemainingNeededSizeInBytes() : DEFAULT_MAX_BYTES;
    }

    @Override
    public long getTotalNeededSizeInBytes() {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() ? mDownloadTask.getTotalNeededSizeInBytes() : DEFAULT_MAX_BYTES;
    }

    @Override
    public boolean hasDownloadErrors() {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() && mDownloadTask.hasDownloadErrors();
    }

    @Override
    public boolean hasUpdatesForContentView() {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() && mDownloadTask.hasUpdatesForContentView();
    }

    @Override
    public boolean isFullyDownloadedFromNanos(final long positionNano) {
        //The downloadTask must not be queried if it hasn't been started yet.
        return mIsStarted.get() && mDownloadTask.isFullyDownloadedFromNanos(positionNano);
    }

    @Override
    public void notifyFragmentStreamCorrupt(@Nonnull final SmoothStreamingURI uri) {
        // Corrupt notices that arrive after stop are dropped.
        if(mIsStarted.get()) {
            mDownloadTask.notifyFragmentCorrupt(uri);
        }
    }

    @Override
    public void notifyLivePointUpdated(final long livePointNanos) {
        // Uses a null check on the task instead of mIsStarted, so a stopped task that has not been
        // replaced still receives live point updates.
        synchronized (mStartStopMutex) {
            if (mDownloadTask != null) {
                mDownloadTask.notifyLivePointUpdated(livePointNanos);
            }
        }
    }

    @Override
    public void onBufferFilled() {
        // Content accessor can ignore this signal
    }

    @Override
    public void onBufferSizeChange(final long desiredBufferSizeNanos, @Nonnull final StreamIndex streamIndex,
                                   final boolean isCapped) {
        // Reads mSessionContext without a null check, so this must not be called before start.
        final ContentSessionType sessionType = mSessionContext.getSessionType();
        if (ContentSessionType.isStreamingSession(sessionType) || sessionType == ContentSessionType.PROGRESSIVE_PLAYBACK) {
            // For streaming or progressive sessions, propagate the buffered duration after the play position
            // to the download service and availability controller.
            final long currentTargetBufferNanos =
                    getDownloadedTimeAfterPositionInNanos(mSessionContext.getState().getPlayPositionInNanos());
            // The value passed on is the downloaded time ahead of the current play position, not
            // desiredBufferSizeNanos. It is 0 when not started.
            mDownloadService.updatePrimaryContentBufferInNanos(currentTargetBufferNanos);
            mDownloadAvailabilityController.onBufferSizeChange(mDownloadService, currentTargetBufferNanos, isCapped);
        }
    }

    @Override
    public void onContentContextChanged() {
        if (mIsStarted.get()) {
            mDownloadTask.onContentContextChanged();
        }
    }

    @Override
    public void onDownloadError(@Nullable final ContentUrl contentUrl, @Nonnull final SmoothStreamingURI uri,
                                @Nonnull final ContentException exception, final int retryCount,
                                @Nullable final Map<String, List<String>> headers) {

        final String urlString = (contentUrl == null) ? null : contentUrl.getUrl();

        // Fatal when: an invalid content length with HTTPS fallback disallowed, an invalid content
        // length on a URL that is already HTTPS, or a full disk. Any other error is retriable.
        if ((exception.getErrorCode() == ContentException.ContentError.INVALID_CONTENT_LENGTH
                && (!mSessionContext.getConfig().isHttpsFallbackAllowed() || UrlUtils.isHttpsUrl(urlString)))
                || exception.getErrorCode() == ContentException.ContentError.DISK_FULL) {
            // An invalid content length that no HTTP fallback can clear, or a full output disk, is fatal.
            postEvent(new FatalContentEventError(mSessionContext.getContent(), mSessionContext.getSessionType(), exception, contentUrl, uri, headers,
                    getConsumptionId(), mSessionContext.getEffectiveSessionType()));
        } else {
            // Any other download error may be retried.
            postEvent(new RetriableContentEventError(mSessionContext.getContent(), mSessionContext.getSessionType(), exception, contentUrl, uri,
                    retryCount, headers));
        }
    }

    @Override
    public void onFragmentDownloadFinished(@Nullable final ContentUrl contentUrl, @Nonnull final SmoothStreamingURI uri,
                                           @Nonnull final DownloadStatistics downloadStatistics, final int bufferedChunks) {
        final FragmentInformationHolder information;
        // The started check and data extraction share the mutex with stop, so no event is built
        // once stop has begun.
        synchronized (mStartStopMutex) {
            if (!mIsStarted.get()) {
                // Since downloading is asynchronous, events may get propagated after the session is stopped.
                DLog.logf("Not propagating events since we are not started anymore.");
                return;
            }

            information = FragmentInformationHolder.extractFragmentData(uri, contentUrl, downloadStatistics);
        }

        // Posted outside the lock, so a stop can complete between extraction and posting.
        postEvent(new ContentEventFragmentDownloaded(mSessionContext.getContent(),
                mSessionContext.getSessionType(),
                information,
                downloadStatistics,
                mSessionContext.getHeuristics(),
                bufferedChunks,
                mSessionContext.getSpecification().getContentType()));

        // Report the heuristics state on every Nth video chunk.
        if(information.isVideo() && information.getChunkIndex() % mReportingFrequencyForDiagnostics == 0) {
            postDiagEventToAloysius();
        }
    }

    @Override
    public void onFragmentDownloadRequested(@Nonnull final SmoothStreamingURI uri) {
        final FragmentInformationHolder fragmentInformationHolder;
        // Same guard as onFragmentDownloadFinished: a request that arrives after stop is logged
        // and dropped.
        synchronized (mStartStopMutex) {
            if (!mIsStarted.get()) {
                // Since downloading is asynchronous, events may get propagated after the session is stopped.
                DLog.logf("Not propagating events since we are not started anymore.");
                return;
            }

            fragmentInformationHolder = FragmentInformationHolder.extractFragmentData(uri, null, null);
        }

        postEvent(new ContentEventFragmentRequested(mSessionContext.getContent(),
                mSessionContext.getSessionType(), fragmentInformationHolder));
    }

    protected void postEvent(@Nonnull final ContentEventBase event) {
        mEventDispatcher.postEvent(event);
    }

    @Override
    public void releaseFragment(@Nonnull final FragmentStreamRequestResult fragmentStream) {
        if(mIsStarted.get()) {
            mDownloadTask.releaseFragment(fragmentStream);
        }
    }

    @Override
    public void restrictToQuality(@Nonnull final QualityLevel qualityLevel, final long presentationTimeOffset) {
        // No-op in the base class.
    }

    @Override
    public void seek(final long seekTimeNano) {
        synchronized (mStartStopMutex) {
            if (mDownloadTask != null) {
                mDownloadTask.seek(seekTimeNano);
            }
        }
    }

    @Override
    public void setContentView(@Nonnull final StreamType streamType, @Nonnull final CachedContentView cachedContentView) {
        Preconditions.checkNotNull(streamType, "streamType");
        Preconditions.checkNotNull(cachedContentView, "cachedContentView");
        mContentViewMap.put(streamType, cachedContentView);
    }

    @Override
    public void start(@Nonnull final ContentSessionContext sessionContext) throws ContentException {
        // The context is set before anything else, because the download task and the callbacks it
        // triggers read it.
        mSessionContext = sessionContext;

        if (mSessionContext.getEffectiveSessionType() == ContentSessionType.STREAMING) {
            // For streaming sessions, ensure that the availability controller is notified of the upcoming download status change.
            mDownloadAvailabilityController.onPrimaryDownloadStateChange(true);
            // Prevent secondary downloads while primary downloading is active.
            mDownloadService.enableSecondaryDownloads(false, false);
        }

        // Live streams cap the future buffer at the configured number of seconds.
        if (mSessionContext.getSpecification().isLiveStream()) {
            // Example: 30 future buffer seconds gives a cap of 30,000,000,000 ns.
            final long futureBufferNanos = TimeUnit.SECONDS.toNanos(mSessionContext.getState().getLiveStreamingFutureBufferSeconds());
            mDownloadService.setMaxPrimaryContentBufferInNanos(futureBufferNanos);
        }

        // The accessor passes itself as both listener arguments, so download callbacks can arrive
        // even before mIsStarted is set.
        mDownloadTask = mDownloadTaskFactory.newDownloadTask(mSessionContext, mContentUrlSelector, this, this);
        mDownloadTask.start();
        // Set only after task.start returns. If that call throws, the accessor stays unstarted but
        // keeps the task reference.
        mIsStarted.set(true);

        // Runs after mIsStarted is set, so the reported size comes from the task and not from
        // DEFAULT_MAX_BYTES.
        postEvent(new ContentEventStartDownloading(mSessionContext.getContent(), mSessionContext.getSessionType(), getTotalNeededSizeInBytes()));
    }

    @Override
    public final void stop(final boolean stopAuxiliaryRequests) {
        synchronized (mStartStopMutex) {
            // compareAndSet makes repeated or concurrent stops do nothing after the first one.
            if(mIsStarted.compareAndSet(true, false)) {
                mDownloadTask.cancel();

                // Mirrors start: only sessions whose effective type is STREAMING re-enable
                // secondary downloads.
                if (mSessionContext.getEffectiveSessionType() == ContentSessionType.STREAMING) {
                    if (stopAuxiliaryRequests) {
                        mDownloadService.cancelAuxiliaryDownloadRequests();
                    }
                    // Notify the availability controller of the upcoming download status change.
                    mDownloadAvailabilityController.onPrimaryDownloadStateChange(false);
                    // Secondary downloads are no longer blocked.
                    mDownloadService.enableSecondaryDownloads(true, false);
                }

                postEvent(new ContentEventStopDownloading(mSessionContext.getContent(), mSessionContext.getSessionType()));
            }
        }
    }

    @Override
    public void updateInitFragmentMap(@Nonnull final StreamType streamType, @Nonnull final Set<SmoothStreamingURI> initSegments) {
        Preconditions.checkNotNull(streamType, "streamType");
        Preconditions.checkNotNull(initSegments, "initFragments");
        mInitFragmentMap.put(streamType, initSegments);
    }
}
