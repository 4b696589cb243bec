/*
 * Keeps a bounded number of fragment downloads in flight for one stream, keyed by chunk index, and
 * feeds their outcomes into a rolling bandwidth average, buffer-size reports, the content URL
 * selector and the events listener. initialize() stores the context, stream state, bitrate
 * selector and listener. start() then creates a one-thread executor and the bandwidth aggregator
 * and fills the free slots by walking forward from the stream state's next request. A finished
 * chunk frees its slot on the executor only after the stream state marks it downloaded, and that
 * triggers another fill. A failure cancels every in-flight request past the failed chunk, while a
 * seek or stop() cancels all of them.
 */
package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.downloading.DownloadEventsListener;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.quality.FragmentDownloadParameters;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelector;
import com.amazon.avod.content.smoothstream.quality.StreamingState;
import com.amazon.avod.content.smoothstream.streamstate.StreamDownloaderState;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.DownloadType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.util.IntRollingStatisticsAggregator;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of a {@link ConcurrentFragmentDownloader} that downloads several fragments concurrently.
 */
public class SmoothStreamingConcurrentFragmentDownloader implements ConcurrentFragmentDownloader {

    // Download parameters
    private final ContentUrlSelector mContentUrlSelector;
    /**
     * Window length of the rolling bandwidth average; the aggregator is rebuilt with it on each
     * start().
     */
    private final int mBandwidthAverageWindowSize;
    /**
     * Upper bound on the size of mUriRequestMap, checked by hasAdditionalCapacity() before each
     * new request.
     */
    private final int mNumConcurrentDownloads;
    /**
     * Completed-download counts are logged only once the elapsed whole seconds exceed this
     * interval.
     */
    private final TimeSpan mLogInterval;

    // Downloader modules
    private DownloadTrackerFactory mHandlerFactory;
    /**
     * Created in start() and shut down in stop(); it runs listener callbacks and completion
     * bookkeeping on its single thread.
     */
    private ScheduledExecutorService mScheduledExecutor;

    // Downloader state
    private ContentSessionContext mContext;
    private StreamingBitrateSelector mBitrateSelector;
    private DownloadEventsListener mEventsListener;
    private StreamIndex mStreamIndex;
    private StreamDownloaderState mStreamState;

    // Bandwidth average state
    private IntRollingStatisticsAggregator mBandwidthSampleAggregator;

    // Logging state
    private final Stopwatch mLogTimer = Stopwatch.createUnstarted(Tickers.androidTicker());

    /**
     * In-flight trackers keyed by chunk index, guarded by their own monitor; at most one tracker
     * per chunk, so a chunk is not requested twice at once.
     */
    private final Map<Integer, DownloadServiceDownloadTracker> mUriRequestMap = Maps.newHashMap();
    /**
     * Set by start() and cleared by stop(); updateActiveRequests() does nothing while it is false.
     */
    private final AtomicBoolean mIsRunning = new AtomicBoolean(false);

    /**
     * Guarded by mLogTimer and reset to zero each time a log line is written.
     */
    private int mCompletedDownloadsInLogInterval = 0;
    /**
     * Only ever incremented, never reset, so it stays positive once any fragment has finished,
     * across later stop/start cycles.
     */
    private long mFragmentsDownloadCompleted = 0;
    private long mFragmentsDownloadError = 0;

    /**
     * Takes the tuning values directly; the public constructor reads the same values from the
     * playback config.
     */
    SmoothStreamingConcurrentFragmentDownloader(final DownloadTrackerFactory handlerFactory,
                                                final ContentUrlSelector contentUrlSelector,
                                                final int bandwidthAverageWindowSize,
                                                final int numConcurrentDownloads,
                                                final TimeSpan logInterval) {
        mHandlerFactory = handlerFactory;
        mContentUrlSelector = contentUrlSelector;
        mBandwidthAverageWindowSize = bandwidthAverageWindowSize;
        mNumConcurrentDownloads = numConcurrentDownloads;
        mLogInterval = logInterval;
    }

    public SmoothStreamingConcurrentFragmentDownloader(final DownloadTrackerFactory handlerFactory,
                                                       final ContentUrlSelector contentUrlSelector,
                                                       final SmoothStreamingPlaybackConfig playbackConfig) {
        this(handlerFactory,
            contentUrlSelector,
            playbackConfig.getBandwidthAverageCount(),
            playbackConfig.getConcurrentDownloadTaskNumberOfRequests(),
            playbackConfig.getLogFragmentInfoAfterTime());
    }

    /**
     * Removes every entry whose chunk index is greater than the pivot's. For example, with chunks
     * 5, 6 and 7 in flight and a pivot of 5, trackers 6 and 7 are cancelled and 5 is kept. A null
     * pivot uses Integer.MIN_VALUE, so any entry above that smallest int is cancelled.
     */
    private void cancelRequestsAfter(final SmoothStreamingURI after) {
        ArrayList<DownloadServiceDownloadTracker> cancelledHandlers = new ArrayList<>();
        final int afterId = after == null ? Integer.MIN_VALUE : after.getChunkIndex();
        synchronized (mUriRequestMap) {
            Iterator<Map.Entry<Integer, DownloadServiceDownloadTracker>> iterator = mUriRequestMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, DownloadServiceDownloadTracker> pair = iterator.next();
                final int chunkIndex = pair.getKey();
                if (chunkIndex > afterId) {
                    // This request succeeds the excluded pivot. Cancel it!
                    cancelledHandlers.add(pair.getValue());
                    iterator.remove();
                }
            }
        }

        // cancel() runs after the lock is released, so tracker code never runs while holding
        // mUriRequestMap.
        for (final DownloadServiceDownloadTracker handler : cancelledHandlers) {
            handler.cancel();
        }
    }

    /**
     * Also called inside updateActiveRequests() while that method already holds the map's lock;
     * Java monitors are reentrant, so this does not block.
     */
    private boolean hasAdditionalCapacity() {
        synchronized (mUriRequestMap) {
            return mUriRequestMap.size() < mNumConcurrentDownloads;
        }
    }

    private boolean isCurrentlyDownloading(final SmoothStreamingURI uri) {
        synchronized (mUriRequestMap) {
            return mUriRequestMap.containsKey(uri.getChunkIndex());
        }
    }

    private void logFragmentsDownloaded(final SmoothStreamingURI currUri) {
        synchronized (mLogTimer) {
            ++mCompletedDownloadsInLogInterval;
            final long elapsedSeconds = mLogTimer.elapsed(TimeUnit.SECONDS);
            // The check is strictly greater on truncated seconds. With a 10-second interval, the
            // first completion after 11 whole seconds writes the log line.
            if (elapsedSeconds > mLogInterval.getTotalSeconds()) {
                DLog.logf("Downloaded %s (%d fragments downloaded in last %d seconds).",
                        currUri, mCompletedDownloadsInLogInterval, elapsedSeconds);
                DLog.logf("Average %s specific bandwidth bps: %d", currUri.getStream().getType(), getBandwidthBps());
                mLogTimer.reset().start();
                mCompletedDownloadsInLogInterval = 0;
            }
        }
    }

    /**
     * Walks the URI chain from the stream state's next request through getNextURI(). It starts a
     * tracker for each chunk that is neither downloaded nor in flight, and stops when capacity is
     * full, the chain ends, or the stream state declines a URI. For example, with capacity 3 and
     * chunk 4 already in flight, a walk from 4 skips 4 and starts 5 and 6.
     */
    private void updateActiveRequests() {
        if (!mIsRunning.get() || !hasAdditionalCapacity()) {
            return;
        }

        // No next request means the listener is told the buffer is full, and the loop below then
        // does not run.
        SmoothStreamingURI nextUri = mStreamState.getNextRequest();
        if (nextUri == null) {
            mEventsListener.onBufferFilled();
        }

        synchronized (mUriRequestMap) {
            // Capacity is re-checked on each step because every started request adds a map entry.
            while (nextUri != null && hasAdditionalCapacity()) {
                if (!mStreamState.shouldDownloadUri(nextUri)) {
                    break;
                }

                // The chunk is put into the map before its download starts, so
                // isCurrentlyDownloading() already sees it on any later walk.
                if (!mStreamState.isUriDownloaded(nextUri) && !isCurrentlyDownloading(nextUri)) {
                    // Initialize the request
                    final DownloadServiceDownloadTracker requestHandler = mHandlerFactory.newDownloadTracker(
                            mContext, this, mScheduledExecutor);

                    // Kick off the request
                    mUriRequestMap.put(nextUri.getChunkIndex(), requestHandler);
                    requestHandler.download(nextUri);
                }

                // The walk advances even past skipped chunks, so it can reach the first chunk that
                // still needs a request.
                nextUri = nextUri.getNextURI();
            }
        }
    }

    /**
     * Adds the raw sample, then passes both that sample and the new rolling average to the bitrate
     * selector.
     */
    private int updateBandwidth(final int newBandwidthSample) {
        mBandwidthSampleAggregator.addSample(newBandwidthSample);
        final int newBandwidthAverage = mBandwidthSampleAggregator.getAverage();
        mBitrateSelector.updateBandwidth(newBandwidthSample, newBandwidthAverage);
        return newBandwidthAverage;
    }

    /**
     * The same buffer length goes to the selector and to the listener, and the flag tells the
     * listener whether to estimate the fill.
     */
    private void updateBufferSize(final long bufferInNanos, final boolean shouldEstimateFill) {
        mBitrateSelector.updateBufferSizeInNanos(bufferInNanos);
        mEventsListener.onBufferSizeChange(bufferInNanos, mStreamIndex, shouldEstimateFill);
    }

    @Override
    public void dispose() {
        // Nulling the factory makes a second call only log a warning.
        if (mHandlerFactory != null) {
            mHandlerFactory.dispose();
            mHandlerFactory = null;
        } else {
            DLog.warnf("dispose() is called more than once!");
        }
    }

    @Override
    public int getBandwidthBps() {
        // The aggregator exists only after start() has created it.
        return mBandwidthSampleAggregator.getAverage();
    }

    @Override
    public FragmentDownloadParameters getDownloadParameters(final SmoothStreamingURI uri,
                                                            final int timeScale,
                                                            final long presentationTime) {
        // The listener is notified on the executor, not on the caller's thread. After stop() the
        // executor rejects the task, so the callback is dropped, but the parameters are still
        // returned.
        FragmentDownloadParameters params = mBitrateSelector.getDownloadParameters(uri, timeScale);
        try {
            mScheduledExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mEventsListener.onFragmentDownloadRequested(params.getSmoothStreamingURI());
                }
            });
        } catch (final RejectedExecutionException ex) {
            DLog.logf("Executor was terminated but we are still trying call onFragmentDownloadRequested." +
                    " Callback will not be called.");
        }
        return params;
    }

    @Override
    public ContentUrl getManifestUrl() {
        return mContentUrlSelector.getCurrentContentUrl();
    }

    @Override
    public boolean hasDownloadErrors() {
        return mFragmentsDownloadError > 0;
    }

    @Override
    public boolean hasUpdatesForContentView() {
        return mFragmentsDownloadCompleted > 0;
    }

    /**
     * Must run before start(), because the first fill in start() reads the stream state, context
     * and listener stored here.
     */
    @Override
    public void initialize(final ContentSessionContext context,
                           final StreamIndex streamIndex,
                           final StreamDownloaderState streamState,
                           final StreamingBitrateSelector bitrateSelector,
                           final DownloadEventsListener eventsListener,
                           final Heuristics sharedHeuristics) {
        mContext = context;
        mStreamIndex = streamIndex;
        mStreamState = streamState;
        mStreamState.registerObserver(this);

        mBitrateSelector = bitrateSelector;
        mEventsListener = eventsListener;
    }

    @Override
    public void notifyDownloadSuccess(final SmoothStreamingURI uri, final long presentationTimeInNanos) {
        // The buffer length is the downloaded duration ahead of the current play position.
        final long durationAfterPositionInNanos =
                mStreamState.getDurationAfterPositionInNanos(mContext.getState().getPlayPositionInNanos());
        updateBufferSize(durationAfterPositionInNanos, false);
        mContentUrlSelector.notifyDownloadSuccess(null);
        logFragmentsDownloaded(uri);

        // Tell the stream state about the finished download on the executor thread.
        try {
            // The slot is freed on the executor thread only after the downloaded mark, so the
            // chunk stays in flight until it counts as downloaded and no refill requests it again.
            mScheduledExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mStreamState.onSuccessfulDownload(uri);
                    synchronized (mUriRequestMap) {
                        mUriRequestMap.remove(uri.getChunkIndex());
                        updateActiveRequests();
                    }
                }
            });
        } catch (final RejectedExecutionException ex) {
            DLog.logf("Executor was terminated but we are still trying call onSuccessfulDownload." +
                    " Callback will not be called.");
        }

        // Counted at once, although the slot is freed later on the executor.
        ++mFragmentsDownloadCompleted;
    }

    @Override
    public void onDownloadProgress(final SmoothStreamingURI uri,
                                   final long presentationTimeInNanos,
                                   final int tryNumber,
                                   final DownloadStatistics downloadStatistics,
                                   final long bytesDownloaded) {
        // Do nothing for progress on this ConcurrentFragmentDownloader.
    }

    @Override
    public void onFailure(final SmoothStreamingURI uri,
                          final long presentationTimeInNanos,
                          final ContentUrl contentUrl,
                          final ContentException thrownException,
                          final int tryNumber,
                          final DownloadStatistics downloadStatistics) {
        Preconditions.checkNotNull(downloadStatistics, "downloadStatistics");
        ++mFragmentsDownloadError;
        // A failed attempt still feeds its throughput into the average, while a success feeds its
        // bandwidth.
        updateBandwidth((int) downloadStatistics.getThroughput());

        final long durationAfterPositionInNanos =
                mStreamState.getDurationAfterPositionInNanos(mContext.getState().getPlayPositionInNanos());
        updateBufferSize(durationAfterPositionInNanos, false);
        // The URL selector gets the failed URL, the try number and the chunk's presentation time,
        // and the failure is tagged as a fragment download.
        mContentUrlSelector.notifyDownloadFailure(thrownException, contentUrl, tryNumber,
                uri.getPresentationTimeInNanos(), false, null, downloadStatistics, DownloadType.FRAGMENT);
        DLog.warnf("Download for %s failed with error %s (try number %d)", uri, thrownException, tryNumber);
        mEventsListener.onDownloadError(contentUrl, uri, thrownException,
                tryNumber, downloadStatistics.getUnformattedHeaders());
        // Cancel all pending requests for chunks after the failed one.
        cancelRequestsAfter(uri);
    }

    @Override
    public void onStreamPositionChanged() {
        // A seek reports an empty buffer with estimation on, puts the selector into SEEKING,
        // cancels every in-flight request and refills from the stream state's new next request.
        updateBufferSize(0, true);
        mBitrateSelector.updateStreamState(StreamingState.SEEKING);
        cancelRequestsAfter(null);
        updateActiveRequests();
    }

    @Override
    public void onStreamStateChanged() {
        // Refills only when nothing is in flight; otherwise the completion of an in-flight request
        // triggers the next fill.
        synchronized (mUriRequestMap) {
            if (mUriRequestMap.isEmpty()) {
                updateActiveRequests();
            }
        }
    }

    @Override
    public void onSuccess(final SmoothStreamingURI uri,
                          final long presentationTimeInNanos,
                          final ContentUrl contentUrl,
                          final int tryNumber,
                          final long connectionTimeinNanos,
                          final DownloadStatistics downloadStatistics) {
        // The sample is added before the success is logged, so the average printed by
        // logFragmentsDownloaded() includes this download.
        updateBandwidth((int) downloadStatistics.getBandwidth());
        notifyDownloadSuccess(uri, presentationTimeInNanos);

        // Notify the events listener of download success.
        try {
            // Submitted after the stream-state task queued in notifyDownloadSuccess(), on the same
            // one-thread executor.
            mScheduledExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mEventsListener.onFragmentDownloadFinished(contentUrl, uri, downloadStatistics, tryNumber);
                }
            });
        } catch (final RejectedExecutionException ex2) {
            DLog.logf("Executor was terminated but we are still trying call onFragmentDownloadFinished." +
                    " Callback will not be called.");
        }
    }

    @Override
    public void start() {
        // compareAndSet makes start() and stop() alternate; a second start() in a row throws
        // IllegalStateException.
        Preconditions.checkState(mIsRunning.compareAndSet(false, true),
                "Can't call start() twice in a row!");

        mLogTimer.reset().start();
        // A fresh executor is built on each start because stop() shuts the previous one down.
        mScheduledExecutor = ScheduledExecutorBuilder.newBuilderFor(this, "RetryScheduler")
                .withFixedThreadPoolSize(1)
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .build();
        // Rebuilt on each start, so the bandwidth average starts empty again after a restart.
        mBandwidthSampleAggregator = new IntRollingStatisticsAggregator(mBandwidthAverageWindowSize);
        // Initial fill of the free slots.
        updateActiveRequests();
    }

    @Override
    public void stop() {
        Preconditions.checkState(mIsRunning.compareAndSet(true, false),
                "Can't call stop() twice in a row!");
        // Requests are cancelled first. shutdownNow() then discards queued callbacks, and any
        // later submission hits the RejectedExecutionException branches, which only log.
        cancelRequestsAfter(null);
        mScheduledExecutor.shutdownNow();
    }
}
