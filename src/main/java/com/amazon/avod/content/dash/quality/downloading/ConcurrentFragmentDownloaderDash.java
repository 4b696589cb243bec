/*
 * Connects a heuristics engine, which picks the fragment and quality to fetch for one stream, to
 * the download trackers that fetch them. The engine calls back into this object to ask about
 * buffer, bandwidth, fragment size and timing, and to start or cancel downloads. Each started
 * download gets a tracker stored in one of two URI-keyed maps, both guarded by the monitor of
 * mUriRequestMap. Tracker results come back through onSuccess, onFailure and onDownloadProgress,
 * which update the stream state, URL selector, listener and engine, much of it on a callback
 * executor so that engine calls run outside that lock. Calls must go initialize, start, stop, then
 * dispose; start builds the executors, stop shuts them down, and connectivity changes pause and
 * resume the engine in between.
 */
package com.amazon.avod.content.dash.quality.downloading;

import com.amazon.avod.connectivity.ConnectionChangeListener;
import com.amazon.avod.connectivity.DetailedNetworkInfo;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.downloading.downloadsynchronizer.DownloadSynchronizer;
import com.amazon.avod.content.dash.quality.heuristic.DownloadStatus;
import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsCallbacks;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsStreamType;
import com.amazon.avod.content.dash.quality.heuristic.MidstreamSwitchingController;
import com.amazon.avod.content.dash.quality.heuristic.StreamBehavior;
import com.amazon.avod.content.downloading.DownloadEventsListener;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.downloading.ConcurrentFragmentDownloader;
import com.amazon.avod.content.smoothstream.downloading.DownloadServiceDownloadTracker;
import com.amazon.avod.content.smoothstream.downloading.DownloadTrackerFactory;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.quality.FragmentDownloadParameters;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionComponentSet;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelector;
import com.amazon.avod.content.smoothstream.streamstate.StreamDownloaderState;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.DownloadType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.internal.DownloadServiceConfig;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.pmet.ConnectivityChangeMetrics;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static com.amazon.avod.pmet.ConnectivityChangeMetrics.CONNECTED_TO_NETWORK;
import static com.amazon.avod.pmet.ConnectivityChangeMetrics.DISCONNECTED_FROM_NETWORK;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static java.lang.Math.max;

/**
 * This class manages the lifecycle of the downloaders based on stream position
 * and playback mode. It feeds the callback functions from heuristics engine.
 */
public class ConcurrentFragmentDownloaderDash extends ConnectionChangeListener
        implements HeuristicsCallbacks, ConcurrentFragmentDownloader {

    /**
     * Buffer size offered to the engine when the device cannot report its native heap maximum; 100
     * megabytes converted to bytes through DataUnit.
     */
    private static final long DEFAULT_AVAILABLE_BUFFER_SIZE = DataUnit.MEGABYTES.toBytes(100.0F);
    /**
     * Divisor in fragmentSize that turns a bitrate-times-nanoseconds product back into bytes.
     */
    private static long SECOND_IN_NANOSECOND = TimeUnit.SECONDS.toNanos(1);

    /**
     * This field and the next three are set only by initialize, so every engine callback that
     * reads them needs initialize to have run first.
     */
    private ContentSessionContext mContext;
    private DownloadEventsListener mEventsListener;
    private StreamDownloaderState mStreamState;
    private Heuristics mHeuristics;

    /**
     * Callback executor, built in start and shut down in stop; each new tracker also gets it
     * through createNewHandler, so downloads can only begin after start.
     */
    private ScheduledExecutorService mScheduledExecutor;
    /**
     * Executor for midstream switching reports only, kept apart from the callback executor; stop
     * shuts it down but does not wait for it to finish.
     */
    private ScheduledExecutorService mMidstreamSwitchingScheduledExecutor;
    /**
     * Records whether a loss of connectivity has paused the engine, so pause and resume are each
     * sent once per change rather than on every connectivity callback.
     */
    private boolean mHeuristicsPaused;

    private StreamIndex mStreamIndex;

    /**
     * Times the gap between periodic download log lines; its monitor also guards
     * mCompletedDownloadsInLogInterval.
     */
    private final Stopwatch mLogTimer = Stopwatch.createUnstarted(Tickers.androidTicker());
    /**
     * In-flight init fragment trackers; guarded by the monitor of mUriRequestMap, not by its own.
     */
    private final Map<SmoothStreamingURI, DownloadServiceDownloadTracker> mInitFragmentRequestMap = Maps.newHashMap();
    /**
     * In-flight media fragment trackers keyed by URI; its monitor is the single lock for both
     * request maps.
     */
    private final Map<SmoothStreamingURI, DownloadServiceDownloadTracker> mUriRequestMap = Maps.newHashMap();
    /**
     * True from start until stop; late tracker callbacks and new download requests check it and
     * are dropped once it is false.
     */
    private final AtomicBoolean mIsRunning = new AtomicBoolean(false);
    /**
     * Last bandwidth sample passed to startDownload, converted to bits per second; start resets it
     * to 0.
     */
    private final AtomicInteger mLastBandwidthSampleBitsPerSecond = new AtomicInteger(0);

    private final ContentUrlSelector mContentUrlSelector;
    private final StreamingBitrateSelectionComponentSet mBitrateSelectionComponentSet;
    private final StreamingBitrateSelectionState mStreamingBitrateSelectionState;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final StreamBehavior mStreamBehavior;
    private final DownloadSynchronizer mDownloadSynchronizer;
    /**
     * Lower bound on the task timeout for cache, download and progressive playback sessions; see
     * the private startDownload.
     */
    private final long mFixedBitrateDownloadTimeoutInNanos;
    private final long mShutDownTimeoutMillis;
    private final boolean mShouldNotifyHeuristicsOnDownloaderStateChange;
    private final TimeSpan mLogFragmentInfoAfterTime;
    private final DeviceResources mDeviceResources;
    /**
     * Memory held back from the heap's available size when availableBufferSize computes what the
     * engine may use.
     */
    private final long mReservedMemoryInBytes;
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final DownloadServiceConfig mDownloadServiceConfig;
    private final ContentManagementEventBus mContentEventDispatcher;
    private final MidstreamSwitchingController mMidstreamSwitchingController;

    /**
     * Completions since the last periodic log line; read and reset only while holding mLogTimer.
     */
    private int mCompletedDownloadsInLogInterval = 0;

    /**
     * This counter and the next back hasUpdatesForContentView and hasDownloadErrors; no method
     * here resets either one.
     */
    private long mFragmentsDownloadCompleted = 0;
    private long mFragmentsDownloadError = 0;
    /**
     * Set to null by dispose, which is how a second dispose is detected and only logged.
     */
    private DownloadTrackerFactory mHandlerFactory;

    /**
     * Uses a fresh selection state, the shared device, network and download service singletons,
     * and no midstream switching controller, so midstream reports are never sent.
     */
    public ConcurrentFragmentDownloaderDash(final DownloadTrackerFactory handlerFactory,
                                            final ContentUrlSelector contentUrlSelector,
                                            final SmoothStreamingPlaybackConfig playbackConfig,
                                            final StreamingBitrateSelectionComponentSet bitrateSelectionComponentSet,
                                            final ContentManagementEventBus eventBus,
                                            final StreamBehavior streamBehavior,
                                            final DownloadSynchronizer downloadSynchronizer) {
        this(handlerFactory, contentUrlSelector, playbackConfig, bitrateSelectionComponentSet,
                new StreamingBitrateSelectionState(), eventBus,  streamBehavior, downloadSynchronizer,
                DeviceResources.getInstance(), NetworkConnectionManager.getInstance(), DownloadServiceConfig.INSTANCE, null);
    }

    /**
     * Same defaults as the constructor above, but with a midstream switching controller that
     * receives throughput and latency reports when the engine's config enables it.
     */
    public ConcurrentFragmentDownloaderDash(final DownloadTrackerFactory handlerFactory,
            final ContentUrlSelector contentUrlSelector,
            final SmoothStreamingPlaybackConfig playbackConfig,
            final StreamingBitrateSelectionComponentSet bitrateSelectionComponentSet,
            final ContentManagementEventBus eventBus,
            final StreamBehavior streamBehavior,
            final DownloadSynchronizer downloadSynchronizer,
            final MidstreamSwitchingController midstreamSwitchingController) {
        this(handlerFactory, contentUrlSelector, playbackConfig, bitrateSelectionComponentSet,
                new StreamingBitrateSelectionState(), eventBus,  streamBehavior, downloadSynchronizer,
                DeviceResources.getInstance(), NetworkConnectionManager.getInstance(), DownloadServiceConfig.INSTANCE, midstreamSwitchingController);
    }

    /**
     * Package-private constructor that takes every dependency, including the singletons the public
     * constructors fetch themselves.
     */
    ConcurrentFragmentDownloaderDash(final DownloadTrackerFactory handlerFactory,
                                     final ContentUrlSelector contentUrlSelector,
                                     final SmoothStreamingPlaybackConfig playbackConfig,
                                     final StreamingBitrateSelectionComponentSet bitrateSelectionComponentSet,
                                     final StreamingBitrateSelectionState streamingBitrateSelectionState,
                                     final ContentManagementEventBus contentManagementEventBus,
                                     final StreamBehavior streamBehavior,
                                     final DownloadSynchronizer downloadSynchronizer,
                                     final DeviceResources deviceResources,
                                     final NetworkConnectionManager networkConnectionManager,
                                     final DownloadServiceConfig downloadServiceConfig,
                                     final MidstreamSwitchingController midstreamSwitchingController) {
        mHandlerFactory = handlerFactory;
        mContentUrlSelector = contentUrlSelector;
        mBitrateSelectionComponentSet = bitrateSelectionComponentSet;
        mStreamingBitrateSelectionState = streamingBitrateSelectionState;
        mConfig = playbackConfig;
        mStreamBehavior = streamBehavior;
        mDownloadSynchronizer = downloadSynchronizer;
        // Config timeouts are converted once here: the fixed-bitrate timeout to nanoseconds and
        // the shutdown wait to milliseconds.
        mFixedBitrateDownloadTimeoutInNanos = playbackConfig.getDashFixedBitrateDownloadTimeout().getTotalNanoSeconds();
        mShutDownTimeoutMillis = playbackConfig.getStopDashDownloaderTimeout().getTotalMilliseconds();
        mShouldNotifyHeuristicsOnDownloaderStateChange = playbackConfig.shouldNotifyHeuristicsOnDownloaderStateChange();
        mLogFragmentInfoAfterTime = playbackConfig.getLogFragmentInfoAfterTime();
        mDeviceResources = deviceResources;
        // Config gives the reserved memory in megabytes; it is stored in bytes to match the heap
        // sizes it is subtracted from.
        mReservedMemoryInBytes = DataUnit.MEGABYTES.toBytes(playbackConfig.getMemstoreReservedMemoryInMegaBytes());
        // Only these three dependencies are null-checked; the midstream switching controller is
        // allowed to be null.
        mNetworkConnectionManager = checkNotNull(networkConnectionManager, "networkConnectionManager");
        mDownloadServiceConfig = checkNotNull(downloadServiceConfig, "downloadServiceConfig");
        mContentEventDispatcher = checkNotNull(contentManagementEventBus, "contentEventDispatcher");
        mMidstreamSwitchingController = midstreamSwitchingController;
    }

    /**
     * Reports free native heap minus the reserved amount. For example, 300 MB available with 200
     * MB reserved gives 100 MB, and 150 MB available gives a negative value that is clamped to 0.
     */
    @Override
    public long availableBufferSize(final int streamIndex) {
        // A non-positive heap maximum is treated as meaning the device could not report its
        // memory.
        if (mDeviceResources.getNativeHeapMaxSizeInBytes() > 0) {
            // Feed heuristics the memory we believe we can use here.
            final long availableBufferSize =
                    mDeviceResources.getNativeHeapAvailableSizeInBytes() - mReservedMemoryInBytes;
            return Math.max(availableBufferSize, 0);
        } else {
            // Fall back to a fixed size if we are unable to determine the memory capacity of the device.
            return DEFAULT_AVAILABLE_BUFFER_SIZE;
        }
    }

    /**
     * Average from the session context's bandwidth stats, unlike getBandwidthBps, which returns
     * the last sample given to startDownload.
     */
    @Override
    public int averageBandwidthBps() {
        return mContext.getBandwidthStats().getAvgBandwidthBps();
    }

    /**
     * Returns the duration buffered after the play position in units of 100 ns, the unit this
     * engine interface uses: 2 s, which is 2,000,000,000 ns, is reported as 20,000,000.
     */
    @Override
    public long bufferedDuration(final int streamIndex) {
        final long posInNanos = mContext.getState().getPlayPositionInNanos();
        return mStreamState.getDurationAfterPositionInNanos(posInNanos) / 100;
    }

    /**
     * Finds the tracker by a linear scan of mUriRequestMap for a matching handle, so init fragment
     * handles never match. The entry is removed under the lock; the cancel and failure reports run
     * later on the callback executor. Returns true when no tracker matches, and false only when
     * the executor refuses the task.
     */
    @Override
    public boolean cancelDownload(final int streamIndex, final int index, final long downloadHandle) {
        DownloadServiceDownloadTracker trackerToBeCancelled = null;
        SmoothStreamingURI uriToBeCancelled = null;
        synchronized (mUriRequestMap) {
            for (final Map.Entry<SmoothStreamingURI, DownloadServiceDownloadTracker> uriRequest
                    : mUriRequestMap.entrySet()) {
                if (downloadHandle == uriRequest.getValue().getDownloadHandle()) {
                    uriToBeCancelled = uriRequest.getKey();
                    trackerToBeCancelled = uriRequest.getValue();
                    break;
                }
            }
            if (uriToBeCancelled != null) {
                mUriRequestMap.remove(uriToBeCancelled);
            }
        }
        if (trackerToBeCancelled != null) {
            try {
                final DownloadServiceDownloadTracker finalTrackerToBeCancelled = trackerToBeCancelled;
                final SmoothStreamingURI finalUriToBeCancelled = uriToBeCancelled;
                // The cancel and the failure notifications run on the callback executor, away from
                // the caller's thread and outside the map lock.
                mScheduledExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        finalTrackerToBeCancelled.cancel();
                        final ContentUrl currentContentUrl = mContentUrlSelector.getCurrentContentUrl();
                        URL url = null;
                        if (finalUriToBeCancelled != null) {
                            final String absoluteUrl = finalUriToBeCancelled.getAbsoluteUrl(currentContentUrl.getUrl());
                            try {
                                url = new URL(absoluteUrl);
                            } catch (final MalformedURLException e1) {
                                DLog.warnf("Failed to construct fragment URL from %s", absoluteUrl);
                            }
                        }
                        final ContentException ex = new ContentException(
                                ContentException.ContentError.HEURISTICS_CANCELLATION,
                                String.format(Locale.US,
                                        "Heuristics cancelled fragment download, buffered duration: %d millis, SSU: %s",
                                        TimeUnit.NANOSECONDS.toMillis(bufferedDuration(streamIndex) * 100L),
                                        finalUriToBeCancelled),
                                null,
                                url);
                        // The cancellation is reported to the URL selector as a fragment failure
                        // with try number 0 and no statistics, the same way a real failed download
                        // is reported.
                        mContentUrlSelector.notifyDownloadFailure(
                                ex,
                                currentContentUrl,
                                0,
                                finalUriToBeCancelled == null ? 0L : finalUriToBeCancelled.getPresentationTimeInNanos(),
                                false,
                                null,
                                null,
                                DownloadType.FRAGMENT);
                        mEventsListener.onDownloadError(currentContentUrl, finalUriToBeCancelled, ex, 0, null);
                    }
                });
            } catch (final RejectedExecutionException e) {
                DLog.warnf("Cannot cancel download request for uri %s because mScheduledExecutor rejected", uriToBeCancelled);
                return false;
            }
        }
        return true;
    }

    /**
     * Read from the session state; every engine callback that takes a streamIndex argument serves
     * the single stream this object was initialized with.
     */
    @Override
    public int consumptionHead(final int streamIndex) {
        return mContext.getState().getConsumptionHead(streamIndex);
    }

    /**
     * Unregisters the network listener on every call, but disposes the tracker factory only the
     * first time.
     */
    @Override
    public void dispose() {
        mNetworkConnectionManager.unregisterListener(this);
        if (mHandlerFactory != null) {
            mHandlerFactory.dispose();
            mHandlerFactory = null;
        } else {
            DLog.warnf("dispose() is called more than once!");
        }
    }

    /**
     * Ignores streamIndex and reads the bitrate of the given quality level from this object's own
     * StreamIndex.
     */
    @Override
    public int fragmentBitrate(final int streamIndex, final int fragmentIndex, final int qualityLevel) {
        return mStreamIndex.getQualityLevel(fragmentIndex, qualityLevel).getBitrate();
    }

    /**
     * Chunk count of the stream set in initialize; the streamIndex argument is not used.
     */
    @Override
    public int fragmentCount(final int streamIndex) {
        return mStreamIndex.getNumChunks();
    }

    /**
     * Chunk duration converted from nanoseconds to units of 100 ns by dividing by 100.
     */
    @Override
    public long fragmentDurationTime(final int streamIndex, final int fragmentNumber) {
        return mStreamIndex.getChunkDurationInNanos(fragmentNumber) / 100;
    }

    /**
     * Number of quality levels the manifest offers for this fragment.
     */
    @Override
    public int fragmentQualityCount(final int streamIndex, final int fragmentIndex) {
        return mStreamIndex.getSortedQualityLevels(fragmentIndex).length;
    }

    /**
     * Estimates the size from bitrate and duration. At 8,000,000 bits/s, which is 1,000,000
     * bytes/s, a 2 s chunk gives 1,000,000 * 2,000,000,000 / 1,000,000,000 = 2,000,000 bytes;
     * multiplying before dividing keeps fractional seconds.
     */
    @Override
    public long fragmentSize(final int streamIndex, final int fragmentNumber, final int qualityLevel) {
        return (DataUnit.BITS.toBytes(mStreamIndex.getQualityLevel(fragmentNumber, qualityLevel).getBitrate()) *
                mStreamIndex.getChunkDurationInNanos(fragmentNumber) / SECOND_IN_NANOSECOND);
    }

    /**
     * Chunk start time in units of 100 ns, matching fragmentDurationTime.
     */
    @Override
    public long fragmentStartTime(final int streamIndex, final int fragmentNumber) {
        return mStreamIndex.getChunkTimeInNanos(fragmentNumber) / 100;
    }

    /**
     * Last sample set by startDownload; 0 until the first download request after start.
     */
    @Override
    public int getBandwidthBps() {
        return mLastBandwidthSampleBitsPerSecond.get();
    }

    /**
     * Builds the parameters straight from its arguments; the listener's download-requested
     * callback is sent on the executor and is skipped, with a log line, if the executor has been
     * shut down.
     */
    @Override
    public FragmentDownloadParameters getDownloadParameters(final SmoothStreamingURI uri,
                                                            final int streamIndex,
                                                            final long timeoutInHundredsOfNanos) {
        final FragmentDownloadParameters downloadParameters =
                new FragmentDownloadParameters(uri, timeoutInHundredsOfNanos);

        //Notify listeners of download request
        try {
            mScheduledExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mEventsListener.onFragmentDownloadRequested(uri);
                }
            });
        } catch (final RejectedExecutionException re) {
            DLog.logf("Executor was terminated but we are still trying call onFragmentDownloadRequested. Callback will not be called.");
        }
        return downloadParameters;
    }

    @Override
    public ContentUrl getManifestUrl() {
        return mContentUrlSelector.getCurrentContentUrl();
    }

    /**
     * True once any failure has been counted through onFailure since construction.
     */
    @Override
    public boolean hasDownloadErrors() {
        return mFragmentsDownloadError > 0;
    }

    /**
     * True once any success, either downloaded or already existing, has been counted since
     * construction.
     */
    @Override
    public boolean hasUpdatesForContentView() {
        return mFragmentsDownloadCompleted > 0;
    }

    /**
     * Builds a query URI for the fragment and asks the stream state for the highest bitrate held
     * for it.
     */
    @Override
    public int highestQualityObtained(final int streamIndex, final int fragmentIndex) {
        final SmoothStreamingURI query = new SmoothStreamingURI(mStreamIndex, fragmentIndex);
        return mStreamState.getHighestObtainedQualityBitrate(query);
    }

    /**
     * Must run before start, which reads the engine and StreamIndex stored here. Registering as a
     * stream state observer routes its changes to onStreamStateChanged and
     * onStreamPositionChanged, and registering with the network manager routes to
     * onConnectionChange.
     */
    @Override
    public void initialize(final ContentSessionContext context,
                           final StreamIndex streamIndex,
                           final StreamDownloaderState streamState,
                           final StreamingBitrateSelector bitrateSelectionCoordinator,
                           final DownloadEventsListener listener,
                           final Heuristics heuristics) {

        mContext = context;
        mStreamIndex = streamIndex;
        mStreamState = streamState;
        mStreamState.registerObserver(this);
        mEventsListener = listener;
        mHeuristics = heuristics;

        mBitrateSelectionComponentSet.initialize(context);

        mHeuristicsPaused = false;
        mNetworkConnectionManager.registerListener(this);
    }

    /**
     * Returns milliseconds: for live streams it uses the session's target future buffer, and
     * otherwise the configured buffer size for this engine, so 30 s becomes 30000. Returns 0
     * before initialize.
     */
    @Override
    public long maxAvailableBufferDuration(final int streamIndex) {
        checkArgument(streamIndex >= 0, "streamIndex");
        if (mContext != null) {
            if (mContext.getSpecification().isLiveStream()) {
                // Return the target future buffer length for live stream
                final TimeSpan targetFutureBuffer = TimeSpan.fromSeconds(mContext.getState().getLiveStreamingFutureBufferSeconds());
                DLog.devf("maxAvailableBufferDuration as %d", targetFutureBuffer.getTotalMilliseconds());
                return targetFutureBuffer.getTotalMilliseconds();
            } else {
                final int futureBufferSizeSeconds = mConfig.getStreamingFutureBufferSizeSeconds(mHeuristics);
                final TimeSpan futureBufferSize = TimeSpan.fromSeconds(futureBufferSizeSeconds);
                DLog.devf("maxAvailableBufferDuration as %d", futureBufferSize.getTotalMilliseconds());
                return futureBufferSize.getTotalMilliseconds();
            }
        }
        return 0;
    }

    /**
     * The streamIndex and fragmentIndex checks and the search are all done in
     * missingFragmentInternal.
     */
    @Override
    public int missingFragment(final int streamIndex, final int fragmentIndex) {
        int chunkIdx = missingFragmentInternal(streamIndex, fragmentIndex);
        return chunkIdx;
    }

    /**
     * Finds the chunk of the fragmentIndex-th missing fragment after the stream state's next
     * request, where 0 means the next request itself. Example: next request 10, fragmentIndex 2,
     * chunk 11 downloaded, 12 and 13 missing: 11 leaves the count at 2, 12 drops it to 1, 13 drops
     * it to 0, and 13 is returned. Returns -1 when there is nothing to fetch.
     */
    private int missingFragmentInternal(final int streamIndex, final int fragmentIndex){
        checkArgument(streamIndex >= 0, "streamIndex");
        checkArgument(fragmentIndex >= 0, "missingIndex");

        // A live stream whose newest existing chunk is already the last downloadable one has
        // nothing further to fetch.
        final SmoothStreamingURI currentExistingUri = mStreamState.getLatestExistingUri();
        if (currentExistingUri != null && (mContext.getSpecification().isLiveStream())
                && mStreamIndex.isLastDownloadableChunk(currentExistingUri.getChunkIndex())) {
            return -1;
        }

        SmoothStreamingURI uri = mStreamState.getNextRequest();
        // With no next request, a non-live stream is full, so the listener is told; a live stream
        // just returns -1 and waits for more chunks.
        if (uri == null) {
            if (!mContext.getSpecification().isLiveStream()) {
            // because the next chunk to download is null, we will inform the listener that
            // the buffer is filled now.
                mEventsListener.onBufferFilled();
            }
            return -1;
        }
        int index = fragmentIndex;
        while (index > 0) {
            // Checked before stepping, so the walk never moves past the last downloadable chunk.
            if (mStreamIndex.isLastDownloadableChunk(uri.getChunkIndex())) {
                return -1;
            }

            uri = uri.getNextURI();
            // Stops at the end of the URI chain or at a URI the stream state does not want, for
            // example one outside its download range.
            if (uri == null || !mStreamState.shouldDownloadUri(uri)) {
                return -1;
            }
            // Downloaded URIs are skipped without counting, so only missing fragments count toward
            // fragmentIndex.
            if (!mStreamState.isUriDownloaded(uri)) {
                index--;
            }
        }

        // Live subtitle chunks that have already fallen out of the live window are not offered for
        // download.
        if ((mContext.getSpecification().isLiveStream()) && mStreamIndex.getType() == StreamType.SUBTITLES && mStreamIndex.isOutOfWindow(uri.getChunkIndex())) {
            return -1;
        }

        return uri.getChunkIndex();
    }

    /**
     * Reports a fragment that already exists, so nothing was downloaded: empty statistics and
     * Existing status go through the common success path, and the init fragment is then requested
     * for streams that need one. The call is ignored after stop.
     */
    @Override
    public void notifyDownloadSuccess(final SmoothStreamingURI smoothStreamingURI,
                                      final long downloadHandle) {
        if (!mIsRunning.get()) {
            DLog.logf("This downloader was already stopped. Not notifying a DownloadSuccess.");
            return;
        }
        notifyDownloadSuccess(
                smoothStreamingURI,
                downloadHandle,
                DownloadStatistics.newBuilder().build(),
                DownloadStatus.Existing);
        if (mStreamIndex.requiresInitFragments()) {
            startDownload(smoothStreamingURI.getInitFragmentUri(), Long.MAX_VALUE);
        }
    }

    /**
     * Common success path. It updates the buffer, credits the URL selector only for audio and
     * video, logs, counts the completion and sends the midstream report. It then queues the stream
     * state, map, synchronizer and engine updates on the callback executor, so the engine is
     * called outside the map lock and off the caller's thread.
     */
    void notifyDownloadSuccess(final SmoothStreamingURI smoothStreamingURI,
                               final long downloadHandle,
                               final DownloadStatistics downloadStatistics,
                               final DownloadStatus downloadStatus) {
        // Buffer length is passed on in nanoseconds, measured from the current play position.
        final long bufferLength = mStreamState.getDurationAfterPositionInNanos(mContext.getState().getPlayPositionInNanos());
        updateBufferSize(bufferLength, false);
        if (smoothStreamingURI.isAudio() || smoothStreamingURI.isVideo()) {
            mContentUrlSelector.notifyDownloadSuccess(downloadStatistics);
        }
        logFragmentsDownloaded(smoothStreamingURI);
        ++mFragmentsDownloadCompleted;
        // The midstream report needs the engine config to exist and enable it, and needs a
        // controller; it runs on its own two-thread executor, so calls into the controller
        // synchronize on the controller.
        if (mHeuristics.getHeuristicsPlaybackConfig() != null &&
                mHeuristics.getHeuristicsPlaybackConfig().isMidstreamSwitchingEnabled() &&
                mMidstreamSwitchingController != null) {
            final SmoothStreamingURI uri = smoothStreamingURI;
            try {
                mMidstreamSwitchingScheduledExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        if (mMidstreamSwitchingController != null && (uri.isVideo() || uri.isAudio())) {
                            synchronized (mMidstreamSwitchingController) {
                                mMidstreamSwitchingController.reportDownload(downloadStatistics.getThroughput(),
                                        downloadStatistics.getLatencyInNanos());
                            }
                        }
                    }
                });
            } catch (final RejectedExecutionException e) {
                DLog.exceptionf(e, "Executor was terminated but we are still trying call onSuccessfulDownload. Midstream Switching Controller will not be called.");
            }

        }

        // it could be rejected as it was shutdown.
        // Thread.holdsLock... mUriRequestMap will cause dead lock if we do heuristics callback.
        try {
            final SmoothStreamingURI finalStreamingURI = smoothStreamingURI;
            mScheduledExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    // Marking the URI downloaded before removing it from the in-flight map means
                    // startDownload always sees it as downloaded or as in flight, and does not
                    // request it again in between.
                    mStreamState.onSuccessfulDownload(finalStreamingURI);
                    synchronized (mUriRequestMap) {
                        // Init fragments live in their own map; the removal below is unconditional
                        // but only matters for media URIs.
                        if (finalStreamingURI.isInitFragment()) {
                            mInitFragmentRequestMap.remove(finalStreamingURI);
                        }
                        mUriRequestMap.remove(finalStreamingURI);
                    }
                    //Notify StreamDownloader that this index downloaded
                    mDownloadSynchronizer.onFragmentDownloaded(finalStreamingURI);

                    // Release lock before going on to avoid dead lock on callbacks.
                    checkState(!Thread.holdsLock(mUriRequestMap),
                            "Don't call while holding locks - will cause deadlock!");
                    try {
                        // Latency is converted to units of 100 ns, the byte count is narrowed to
                        // int, and -1 is passed where onDownloadProgress passes the total size.
                        mHeuristics.reportDownloadProgress(mStreamIndex.getIndex(), finalStreamingURI.getChunkIndex(),
                                downloadHandle, downloadStatistics.getLatencyInNanos() / 100, (int)downloadStatistics.getBytesProcessed(), downloadStatus, -1L);
                    } catch (final ContentException e1) {
                        DLog.exceptionf(e1, "Reporting download progress to the heuristics engine failed");
                    }
                }
            });
        } catch (final RejectedExecutionException re) {
            DLog.logf("Executor was terminated but we are still trying call onSuccessfulDownload. Callback will not be called.");
        }
    }

    /**
     * Logs at most once per configured interval, with the count since the last line. With a 60 s
     * interval the timer's whole seconds must exceed 60, so the first completion after 61 s logs
     * and resets both timer and count.
     */
    private void logFragmentsDownloaded(final SmoothStreamingURI smoothStreamingURI) {
        synchronized (mLogTimer) {
            ++mCompletedDownloadsInLogInterval;
            final long secondsElapsedSinceLastLog = mLogTimer.elapsed(TimeUnit.SECONDS);
            if (secondsElapsedSinceLastLog > mLogFragmentInfoAfterTime.getTotalSeconds()) {
                DLog.logf("Downloaded %s (%d fragments downloaded in last %d seconds)",
                    smoothStreamingURI, mCompletedDownloadsInLogInterval, secondsElapsedSinceLastLog);
                mLogTimer.reset().start();
                mCompletedDownloadsInLogInterval = 0;
            }
        }
    }

    /**
     * Pauses the engine when full network access is lost and resumes it when access returns;
     * mHeuristicsPaused keeps this to once per change, while the metric is reported on every
     * callback. An engine error is logged and ends handling of that callback.
     */
    @Override
    public void onConnectionChange(
            final DetailedNetworkInfo previousNetworkInfo,
            final DetailedNetworkInfo currentNetworkInfo) {
        try {
            DLog.logf("dataconn. onConnectionChange %s to %s", previousNetworkInfo, currentNetworkInfo);
            if (currentNetworkInfo.hasFullNetworkAccess()) {
                if (mHeuristicsPaused) {
                    DLog.logf("dataconn. resume heuristics");
                    mHeuristicsPaused = false;
                    mHeuristics.resume(mStreamIndex.getIndex());
                }
                reportMetrics(CONNECTED_TO_NETWORK, "HasFullNetworkAccess");
            } else {
                if (!mHeuristicsPaused) {
                    DLog.logf("dataconn. pause heuristics");
                    mHeuristicsPaused = true;
                    mHeuristics.pause(mStreamIndex.getIndex());
                }
                reportMetrics(DISCONNECTED_FROM_NETWORK, "HasNoNetworkAccess");
            }
        } catch (final ContentException e) {
            DLog.errorf("heuristics operations resulted in content exception %s", e.getMessage());
        }
    }

    /**
     * Passes partial progress to the engine as PartSuccess, with latency in units of 100 ns and
     * the expected total size; called by trackers, and it must not run while the map lock is held.
     */
    @Override
    public void onDownloadProgress(final SmoothStreamingURI smoothStreamingURI,
                                               final long downloadHandle,
                                               final int tryNumber,
                                               final DownloadStatistics downloadStatistics,
                                               final long totalSize) {
        // Release lock before going on to avoid dead lock on callbacks.
        checkState(!Thread.holdsLock(mUriRequestMap),
            "Don't call while holding locks - will cause deadlock!");
        try {
            DLog.devf("%s: fragment# %d BytesProcessed %d Size %d ratioCompleted %f",
                    smoothStreamingURI.isAudio() ? "Audio" : "Video", smoothStreamingURI.getChunkIndex(),
                    downloadStatistics.getBytesProcessed(),
                    totalSize,
                    downloadStatistics.getBytesProcessed() / (float) totalSize);
            mHeuristics.reportDownloadProgress(mStreamIndex.getIndex(), smoothStreamingURI.getChunkIndex(),
                    downloadHandle, downloadStatistics.getLatencyInNanos() / 100, (int) downloadStatistics.getBytesProcessed(), DownloadStatus.PartSuccess, totalSize);
        } catch (final ContentException e1) {
            DLog.exceptionf(e1, "Reporting download progress to the heuristics engine failed");
        }
    }

    /**
     * Failure path, ignored after stop. It counts the error, updates the buffer, blames the URL
     * selector only for audio or video, and widens the live front margin on a CDN 404. It then
     * tells the listener, drops and cancels the tracker, and reports Failed to the engine, all on
     * the calling thread.
     */
    @Override
    public void onFailure(final SmoothStreamingURI smoothStreamingURI,
                          final long downloadHandle,
                          final ContentUrl contentUrl,
                          final ContentException exception,
                          final int tryNumber,
                          final DownloadStatistics downloadStatistics) {
        if (!mIsRunning.get()) {
            DLog.logf("This downloader was already stopped. Not notifying a DownloadFailure.");
            return;
        }
        // Statistics are required here because the URL selector and the listener both read from
        // them.
        checkNotNull(downloadStatistics, "downloadStatistics");
        ++mFragmentsDownloadError;
        final long bufferLength = mStreamState.getDurationAfterPositionInNanos(mContext.getState().getPlayPositionInNanos());
        updateBufferSize(bufferLength, false);
        // notify url selector of failures
        if (smoothStreamingURI.isAudio() || smoothStreamingURI.isVideo()) {
            mContentUrlSelector.notifyDownloadFailure(
                    exception,
                    contentUrl,
                    tryNumber,
                    smoothStreamingURI.getPresentationTimeInNanos(),
                    false,
                    null,
                    downloadStatistics,
                    DownloadType.FRAGMENT);
        }
        // For liveContent when we try to download the fragment which is not available on
        // front of content, then we increase the live dynamic front margin.
        if ((mContext.getSpecification().isLiveStream()) &&
            (exception.getErrorCode() == ContentException.ContentError.CDN_ERROR)
                && (exception.getStatusCode() == 404)) {
            // A live fragment the CDN does not have yet is taken as a sign of requesting too close
            // to the live edge, so the front margin is widened.
            mContext.getState().getLiveDynamicFrontMargin().onFragmentNotFound();
            DLog.warnf("Increase live front margin: %s ns", mContext.getState().getLiveDynamicFrontMargin().getCurrentFrontMarginNanos());
        }
        DLog.warnf("Download for %s failed with error %s (try number %d)",
                   smoothStreamingURI, exception, tryNumber);

        mEventsListener.onDownloadError(contentUrl, smoothStreamingURI,
                                        exception, tryNumber, downloadStatistics.getUnformattedHeaders());
        DownloadServiceDownloadTracker downloadTracker = null;
        synchronized (mUriRequestMap) {
            if (smoothStreamingURI.isInitFragment()) {
                downloadTracker = mInitFragmentRequestMap.remove(smoothStreamingURI);
            } else {
                downloadTracker = mUriRequestMap.remove(smoothStreamingURI);
            }
        }

        // The tracker can already be gone if cancelDownload, a seek or stop removed it first; then
        // there is nothing left to cancel.
        if (downloadTracker != null) {
            downloadTracker.cancel();
        }

        notifyDownloadFailure(smoothStreamingURI.getChunkIndex(), downloadHandle,
                DownloadStatus.Failed);
    }

    /**
     * On a seek, reports a buffer of 0 flagged as a seek and cancels every in-flight media
     * request, since a null URI cancels all chunk indexes; init fragment requests are left
     * running. The synchronizer then gets the new play position.
     */
    @Override
    public void onStreamPositionChanged() {
        updateBufferSize(0, true);
        cancelRequestsAfter(null);

        //Notify StreamDownloader of seek
        mDownloadSynchronizer.onSeeked(mContext.getState().getPlayPositionInNanos());
    }

    /**
     * Forwards stream state changes to the engine, logging rather than throwing if the engine
     * fails.
     */
    @Override
    public void onStreamStateChanged() {
        checkState(!Thread.holdsLock(mUriRequestMap),
            "Don't call while holding locks - will cause deadlock!");
        try {
            mHeuristics.bufferStateChanged();
        } catch (final ContentException e) {
            DLog.exceptionf(e, "Failed to notify the engine about the state change");
        }
    }

    /**
     * Success path for a real download, ignored after stop. After the common path, the listener's
     * download-finished callback is queued on the executor and skipped if the executor has been
     * shut down.
     */
    @Override
    public void onSuccess(final SmoothStreamingURI smoothStreamingURI,
                          final long downloadHandle,
                          final ContentUrl contentUrl,
                          final int tryNumber,
                          final long responseLength,
                          final DownloadStatistics downloadStatistics) {
        if (!mIsRunning.get()) {
            DLog.logf("This downloader was already stopped. Not notifying a DownloadSuccess.");
            return;
        }
        notifyDownloadSuccess(smoothStreamingURI, downloadHandle, downloadStatistics, DownloadStatus.Success);

        try {
            mScheduledExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mEventsListener.onFragmentDownloadFinished(contentUrl, smoothStreamingURI,
                            downloadStatistics, tryNumber);
                }
            });
        } catch (final RejectedExecutionException re) {
            DLog.logf("Executor was terminated but we are still trying call onFragmentDownloadFinished. Callback will not be called.");
        }
    }

    /**
     * Applies the engine's overrides to its own playback config and then has the context re-read
     * its cached configs; without an engine config nothing changes.
     */
    @Override
    public void overridePlaybackConfigsCallback(final Map<String, String> heuristicsOverrides) {
        final HeuristicsPlaybackConfig playbackConfig = mHeuristics.getHeuristicsPlaybackConfig();
        if (playbackConfig == null) {
            return;
        }
        playbackConfig.applyHeuristicsEngineOverrides(heuristicsOverrides);
        mContext.recacheConfigs();
    }

    /**
     * Builds a four-thread callback executor, whose core threads expire after the download service
     * keep-alive, and a two-thread midstream executor. The running flag is set before the engine
     * is told about the buffer, so downloads it starts from that call are not refused with -5; a
     * second start throws only at the end.
     */
    @Override
    public void start() {
        mLogTimer.reset().start();
        mScheduledExecutor = ScheduledExecutorBuilder.newBuilderFor(ConcurrentFragmentDownloaderDash.this, "CallbackScheduler")
                .withFixedThreadPoolSize(4)
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .allowCoreThreadExpiry(
                        mDownloadServiceConfig.getDownloadServiceThreadPoolCoreThreadKeepAliveTime().getTotalSeconds(),
                        TimeUnit.SECONDS)
                .build();
        mMidstreamSwitchingScheduledExecutor = ScheduledExecutorBuilder
                .newBuilderFor(ConcurrentFragmentDownloaderDash.this, "MidstreamSwitchingScheduler")
                .withFixedThreadPoolSize(2)
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .build();
        final boolean startSucceeded = mIsRunning.compareAndSet(false, true);
        DLog.logf("Start fragment downloader, succeeded: %s", startSucceeded);
        mLastBandwidthSampleBitsPerSecond.set(0);
        try {
            if (mShouldNotifyHeuristicsOnDownloaderStateChange) {
                mHeuristics.resume(mStreamIndex.getIndex());
            }
            mHeuristics.bufferStateChanged();
        } catch (final ContentException e) {
            DLog.exceptionf(e, "Failed to notify the engine about the state change");
        }
        checkState(startSucceeded, "Can't call start() twice in a row!");
    }

    /**
     * Engine entry point. Returns -5 after stop and -2 when the synchronizer rejects the fragment;
     * otherwise it returns the handle of the media download from the private overload. A needed
     * init fragment is requested first, with an unbounded timeout, and its result is discarded.
     */
    @Override
    public long startDownload(final int streamIndex,
                              int fragmentIndex,
                              int qualityIndex,
                              final long timeoutInHundredsOfNanos,
                              final long observedBandwidthBytesPerSecond,
                              final FragmentType fragmentType) {
        DLog.devf("Attempting to startDownload streamIndex %d fragmentIndex %d qualityIndex %d " +
                "timeoutInHundredsOfNanos %d observedBandwidthBytesPerSecond %d FragmentType %s",
                streamIndex, fragmentIndex, qualityIndex, timeoutInHundredsOfNanos,
                observedBandwidthBytesPerSecond, fragmentType);
        if (!mIsRunning.get()) {
            DLog.devf("stopping startDownload due to DOWNLOAD_HANDLE_VALUE_CALLBACK_STOPPED");
            return -5L;
        }

        final QualityLevel modifiedQualityLevel;
        // The selection state is one shared object, so setting it and choosing a quality happen
        // together under its lock; the component set may replace the quality the engine asked for.
        synchronized (mStreamingBitrateSelectionState) {
            mStreamingBitrateSelectionState.set(mStreamIndex, fragmentIndex, fragmentType);
            modifiedQualityLevel = mBitrateSelectionComponentSet.selectQuality(
                    mStreamingBitrateSelectionState, mStreamIndex.getQualityLevel(fragmentIndex, qualityIndex));
        }
        final SmoothStreamingURI smoothStreamingURI = new SmoothStreamingURI(mStreamIndex, modifiedQualityLevel, fragmentIndex, false, fragmentType);
        // Bytes per second to bits per second, narrowed to int: 250,000 B/s is stored as
        // 2,000,000.
        mLastBandwidthSampleBitsPerSecond.set((int) DataUnit.BYTES.toBits(observedBandwidthBytesPerSecond));
        if (!mDownloadSynchronizer.shouldDownload(smoothStreamingURI)) {
            // Whatever is wrong with this fragment, we should stop heuristics from pursuing it
            DLog.devf("stopping startDownload due to DOWNLOAD_HANDLE_VALUE_INTERNAL_ERROR");
            return -2L;
        }
        if (mStreamIndex.requiresInitFragments()) {
            startDownload(smoothStreamingURI.getInitFragmentUri(), Long.MAX_VALUE);
        }
        // The engine's timeout is in units of 100 ns; 20,000,000 becomes 2,000,000,000 ns, or 2 s.
        return startDownload(smoothStreamingURI, timeoutInHundredsOfNanos * 100);
    }

    /**
     * Clears the running flag first so late callbacks are dropped, and throws before any cleanup
     * if already stopped. It pauses the engine if configured, then cancels every media request,
     * which reports Cancelled. Init fragment trackers are copied out under the lock and cancelled
     * outside it. Both executors are shut down, dropping queued tasks, but only the callback
     * executor is waited for, up to the configured timeout.
     */
    @Override
    public void stop() {
        final boolean stopSucceeded = mIsRunning.compareAndSet(true, false);
        DLog.logf("Stop fragment downloader, succeeded: %s", stopSucceeded);
        checkState(stopSucceeded, "Can't call stop() twice in a row!");

        if (mShouldNotifyHeuristicsOnDownloaderStateChange) {
            try {
                mHeuristics.pause(mStreamIndex.getIndex());
            } catch (final ContentException ce) {
                DLog.warnf("Unable to pause Heuristics! %s", ce.getMessage());
            }
        }
        cancelRequestsAfter(null);

        final List<DownloadServiceDownloadTracker> downloadTrackerHandlers =
            Lists.newArrayListWithCapacity(mInitFragmentRequestMap.size());
        synchronized (mUriRequestMap) {
            downloadTrackerHandlers.addAll(mInitFragmentRequestMap.values());
            mInitFragmentRequestMap.clear();
        }
        for (DownloadServiceDownloadTracker handler : downloadTrackerHandlers) {
            handler.cancel();
        }
        // The midstream executor is shut down first and not waited for, because it only carries
        // reports to the controller.
        mMidstreamSwitchingScheduledExecutor.shutdownNow();
        mScheduledExecutor.shutdownNow();
        try {
            final boolean terminated = mScheduledExecutor.awaitTermination(
                    mShutDownTimeoutMillis, TimeUnit.MILLISECONDS);
            if (!terminated) {
                DLog.warnf("Couldn't shutdown stream %s in %s milliseconds",
                        mStreamIndex, mShutDownTimeoutMillis);
            }
        } catch (final InterruptedException e) {
            // Restore interrupted state...
            Thread.currentThread().interrupt();
            DLog.warnf("Downloader shutting down is interrupted! %s", e);
        }
    }

    /**
     * Same value for any streamIndex; it comes from the StreamBehavior passed to the constructor.
     */
    @Override
    public int streamBehavior(final int streamIndex) {
        return mStreamBehavior.getValue();
    }

    /**
     * Maps this stream's manifest type to the engine's numeric stream type.
     */
    @Override
    public int streamType(final int streamIndex) {
        return HeuristicsStreamType.fromStreamType(mStreamIndex.getType()).getValue();
    }

    /**
     * Each tracker reports back to this object and runs its callbacks on the current callback
     * executor, so this only works between start and stop.
     */
    private DownloadServiceDownloadTracker createNewHandler(final long fixedBitrateTimeout) {
        return mHandlerFactory.newDownloadTracker(
                mContext, this, mScheduledExecutor, fixedBitrateTimeout);
    }

    /**
     * Tells the engine the buffer changed, then tells the listener the new size; must not run
     * under the map lock, because the engine may call back in.
     */
    private void updateBufferSize(final long bufferSize, final boolean isSeek) {
        // Release lock before going on to avoid dead lock on callbacks.
        checkState(!Thread.holdsLock(mUriRequestMap),
            "Don't call while holding locks - will cause deadlock!");
        try {
            mHeuristics.bufferStateChanged();
        } catch (final ContentException e) {
            DLog.exceptionf(e, "Failed to notify the engine about the state change");
        }

        mEventsListener.onBufferSizeChange(bufferSize, mStreamIndex, isSeek);
    }

    /**
     * Reports an ended download to the engine with zero latency and zero bytes, under the given
     * status, such as Failed or Cancelled.
     */
    private void notifyDownloadFailure(final int chunkIndex,
                                       final long downloadHandle,
                                       final DownloadStatus downloadStatus) {
        // Release lock before going on to avoid dead lock on callbacks.
        checkState(!Thread.holdsLock(mUriRequestMap),
                "Don't call while holding locks - will cause deadlock!");
        try {
            mHeuristics.reportDownloadProgress(mStreamIndex.getIndex(), chunkIndex, downloadHandle, 0, 0, downloadStatus, -1L);
        } catch (final ContentException e1) {
            DLog.exceptionf(e1, "Reporting download progress to the heuristics engine failed");
        }
    }

    /**
     * Sends each connectivity change twice: as an Information metric to the playback event
     * reporter and as a discrete diagnostic event on the content event bus.
     */
    private void reportMetrics(final ConnectivityChangeMetrics connectivityChangeMetrics,
                               final String subName) {
        checkNotNull(subName, "eventSubType");
        mContext.getPlaybackEventReporter().reportMetric(
                QOSEventName.Information.name(),
                subName,
                null,
                connectivityChangeMetrics.toReportableString(),
                null);
        mContentEventDispatcher.postEvent(new AloysiusDiagnosticEvent(
                subName,
                connectivityChangeMetrics.toReportableString(),
                AloysiusDiagnosticsState.Discrete
        ));
    }

    /**
     * Cancels media requests whose chunk index is strictly greater than that of the given URI;
     * null or an init URI maps to Integer.MIN_VALUE, which cancels all of them. With chunk 5 and
     * requests 4, 5, 6 and 7 in flight, only 6 and 7 are cancelled. Entries are removed under the
     * lock, then cancelled and reported outside it.
     */
    private void cancelRequestsAfter(final SmoothStreamingURI smoothStreamingURI) {
        final int chunkIndex = smoothStreamingURI == null || smoothStreamingURI.isInitFragment() ?
                Integer.MIN_VALUE : smoothStreamingURI.getChunkIndex();
        final List<Entry<SmoothStreamingURI, DownloadServiceDownloadTracker>> requests =
                Lists.newArrayListWithCapacity(mUriRequestMap.size());
        synchronized (mUriRequestMap) {
            final Iterator<Entry<SmoothStreamingURI, DownloadServiceDownloadTracker>> iter
                    = mUriRequestMap.entrySet().iterator();
            while (iter.hasNext()) {
                final Map.Entry<SmoothStreamingURI, DownloadServiceDownloadTracker> entry = iter.next();
                if (entry.getKey().getChunkIndex() > chunkIndex) {
                    requests.add(entry);
                    iter.remove();
                }
            }
        }
        for (final Entry<SmoothStreamingURI, DownloadServiceDownloadTracker> entry : requests) {
            entry.getValue().cancel();
            notifyDownloadFailure(entry.getKey().getChunkIndex(),
                    entry.getValue().getDownloadHandle(), DownloadStatus.Cancelled);
        }
    }

    /**
     * Checks in order: unwanted URI gives -2, stopped gives -5, already downloaded gives -3 unless
     * it is an UPGRADE, already in flight gives -4. Otherwise it registers a new tracker in the
     * matching map and starts it, all under the map lock so two callers cannot both start the same
     * URI.
     */
    private long startDownload(final SmoothStreamingURI smoothStreamingURI,
                               final long timeoutInNanos) {
        DLog.devf("Attempting to start download of uri %s", smoothStreamingURI);
        if (!mStreamState.shouldDownloadUri(smoothStreamingURI)) {
            DLog.devf("stopping startDownload due to DOWNLOAD_HANDLE_VALUE_INTERNAL_ERROR");
            return -2L;
        }
        synchronized (mUriRequestMap) {
            if (!mIsRunning.get()) {
                DLog.devf("stopping startDownload due to DOWNLOAD_HANDLE_VALUE_CALLBACK_STOPPED");
                return -5L;
            }

            if (mStreamState.isUriDownloaded(smoothStreamingURI) && (smoothStreamingURI.getFragmentType() != FragmentType.UPGRADE)) {
                DLog.devf("stopping startDownload due to DOWNLOAD_HANDLE_VALUE_FRAGMENT_DOWNLOADED");
                return -3L;
            }
            if (isCurrentlyDownloading(smoothStreamingURI)) {
                DLog.devf("stopping startDownload due to DOWNLOAD_HANDLE_VALUE_FRAGMENT_DOWNLOADING");
                return -4L;
            }
            final ContentSessionType sessionType = mContext.getSessionType();
            // Cache, download and progressive playback sessions use at least the fixed-bitrate
            // timeout: with a 30 s floor a 4 s engine timeout becomes 30 s, while other sessions
            // keep 4 s.
            long taskTimeoutNanos =
                    (sessionType == ContentSessionType.CONTENT_CACHE || sessionType == ContentSessionType.DOWNLOAD ||
                    sessionType == ContentSessionType.PROGRESSIVE_PLAYBACK) ?
                            max(mFixedBitrateDownloadTimeoutInNanos, timeoutInNanos) : timeoutInNanos;
            final DownloadServiceDownloadTracker downloadTrackerHandler =
                    createNewHandler(taskTimeoutNanos);
            // The tracker is stored before download is called, so completion callbacks, which
            // remove it under this same lock, always find an entry.
            if (smoothStreamingURI.isInitFragment()) {
                mInitFragmentRequestMap.put(smoothStreamingURI, downloadTrackerHandler);
            } else {
                mUriRequestMap.put(smoothStreamingURI, downloadTrackerHandler);
            }
            DLog.devf("Requesting uri %s", smoothStreamingURI);
            // Whether the download is immediate depends on the effective session type, which can
            // differ from the session type used for the timeout above.
            downloadTrackerHandler.download(smoothStreamingURI, ContentSessionType.needsImmediateDownloading(mContext.getEffectiveSessionType()));
            return downloadTrackerHandler.getDownloadHandle();
        }
    }

    /**
     * Looks only in the map that matches the URI's kind; the monitor is re-entrant, so calling
     * this from startDownload while holding it is allowed.
     */
    private boolean isCurrentlyDownloading(final SmoothStreamingURI uri) {
        synchronized (mUriRequestMap) {
            if (uri.isInitFragment()) {
                return mInitFragmentRequestMap.containsKey(uri);
            }
            return mUriRequestMap.containsKey(uri);
        }
    }
}
