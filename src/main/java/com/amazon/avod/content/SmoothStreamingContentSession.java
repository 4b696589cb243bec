/*
 * Runs one streaming playback session from a segmented manifest. initialize() stores the request,
 * and begin() builds a URL selector, downloads the manifest, picks audio and video streams, builds
 * the shared ContentSessionContext, starts the fragment downloader and loads DRM protection
 * headers; end() tears this down and saves network history. For live manifests with a short
 * minimum update period, each manifest download schedules the next refresh into one future slot
 * guarded by a lock, and a runnable re-downloads and merges the manifest. begin(), end() and
 * refreshManifest() are serialized on one mutex. Fatal content errors are posted, end the session
 * and are rethrown; a RETRY_STOP error only marks the session as restarting.
 */
package com.amazon.avod.content;

import static com.amazon.avod.content.ContentException.ContentError.ERROR_LOADING_NATIVE_LIBRARIES;
import static com.amazon.avod.content.ContentException.ContentError.UNKNOWN_ERROR;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.downloading.ContentAccessorFactory;
import com.amazon.avod.content.event.ContentEventSessionEnding;
import com.amazon.avod.content.event.ContentEventSessionStarting;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.ContentMetadataAcquiredEvent;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.event.ManifestRefreshEvent;
import com.amazon.avod.content.performance.PerformanceMonitor;
import com.amazon.avod.content.readytowatch.ReadyToWatch;
import com.amazon.avod.content.readytowatch.ReadyToWatchFactory;
import com.amazon.avod.content.smoothstream.PlaybackSessionProtocolFactory;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.StartAudioBitrateSelectionMode;
import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.content.smoothstream.StreamSelector;
import com.amazon.avod.content.smoothstream.StreamingUtils;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeaderWithValidation;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.RefreshableManifest;
import com.amazon.avod.content.smoothstream.manifest.RefreshableManifestValidator;
import com.amazon.avod.content.smoothstream.manifest.RefreshableManifestValidator.InvalidManifestRefreshOperationException;
import com.amazon.avod.content.smoothstream.manifest.RefreshableManifestValidator.RefreshableManifestValidatorConfig;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestAcquirerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.PsshFragmentAcquirer;
import com.amazon.avod.content.smoothstream.manifest.resilience.MalformedManifestEventProxy;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamper;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.VideoResolutionFilter;
import com.amazon.avod.content.smoothstream.storage.WriterScopedContentStore;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.ContentUrlSelectorFactory;
import com.amazon.avod.content.urlvending.ContentUrlSwitchingPolicyFactory;
import com.amazon.avod.content.urlvending.QoeConfig;
import com.amazon.avod.content.urlvending.QoeConfigInterface;
import com.amazon.avod.content.urlvending.QoeEvaluatorFactory;
import com.amazon.avod.content.urlvending.QoeEvaluatorInterface;
import com.amazon.avod.content.urlvending.QoeEventTranslator;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackPerformanceReport;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.throughput.BandwidthStats;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Session state is built in stages: initialize() sets the request, begin() creates the context,
 * accessor and protocol, and end() releases them. Most getters throw IllegalStateException until
 * the stage they need has run.
 */
public class SmoothStreamingContentSession implements ContentSession {

    /**
     * Passed as the media download tier when the video resolution filter lists resolutions. It is
     * not used to look up a stream.
     */
    private static final int VIDEO_STREAM_INDEX = 0;

    /**
     * Position on the player timeline. It is set when the first manifest is acquired and advanced
     * by the wall clock time that passes between manifest refreshes.
     */
    private long mPlayerTimelineMillis;
    /**
     * Wall-clock time of the first manifest download or of the last refresh event.
     * postManifestRefreshEvent adds the time since this value to the player timeline, then stores
     * the new time here.
     */
    private long mLastManifestRefreshTimeInMillis;

    /**
     * This boolean variable is used to indicates that player is restarting because of receiving a RETRY_STOP ContentException
     */
    private volatile boolean mIsRestarting = false;
    /**
     * Held by begin(), end() and refreshManifest(), so these three never overlap. The background
     * refresh runnable does not take it. When that runnable reaches end(), it waits here like any
     * other caller.
     */
    private final Object mStartStopMutex = new Object();

    // Required
    private final NetworkHistoryManager mNetworkHistoryManager;
    private final ContentAccessorFactory mAccessorFactory;
    private final ManifestAcquirerInterface mManifestAcquirer;
    private final PsshFragmentAcquirer mPsshAudioFragmentAcquirer;
    private final PsshFragmentAcquirer mPsshVideoFragmentAcquirer;
    private final PlaybackSessionProtocolFactory mSessionProtocolFactory;
    private final ReadyToWatchFactory mReadyToWatchFactory;
    private final StreamSelector mStreamSelector;
    private final MediaProfiler mProfiler;
    private final WriterScopedContentStore mScopedContentStore;
    private final QualityLevelClamperFactory mClamperFactory;
    private final PlaybackNativeLibrariesLoader mLibraryLoader;
    private final SmoothStreamingContentSessionEventTranslator mEventTranslator;
    private final ContentUrlSelectorFactory mContentUrlSelectorFactory;
    private final ContentUrlSwitchingPolicyFactory mContentUrlSwitchingPolicyFactory;
    private final PerformanceMonitor mPerformanceMonitor;
    private final Heuristics mHeuristics;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final LiveStreamingPlaybackConfig mLiveStreamingPlaybackConfig;
    private final LifecycleProfiler mLifecycleProfiler;
    private final LiveWindowDuration mLiveWindowDuration;
    private final ScheduledExecutorService mRefreshManifestExecutorService;
    private final PlaybackEventReporter mPlaybackEventReporter;
    private final ManifestCapturerInterface mManifestCapturer;
    /**
     * Passed to BandwidthStats.newInstance each time the models are initialized.
     */
    private final int mAppUid;
    private final RefreshableManifestConfig mRefreshableManifestConfig;
    /**
     * A random value, fixed for the life of this instance. It is passed to the manifest acquirer
     * and to both live PSSH fragment acquirers on each call.
     */
    private final String mContentSessionUUID;
    /**
     * Read once at construction. After a LIVE_STALE_MANIFEST error it scales the minimum update
     * period to shorten the wait before the next refresh.
     */
    private final float mManifestDownloadFactor;
    private final MalformedManifestEventProxy mMalformedManifestEventProxy;
    /**
     * When true, a CDN_ERROR during a background refresh can schedule another refresh instead of
     * ending the refresh chain. The number of such retries is capped by the next field.
     */
    private final boolean mShouldRefreshManifestInCdnError;
    private final int mMaxNumberOfCdnErrorAllowedForManifestRefresh;
    /**
     * The task placed on the refresh executor. Each run refreshes the manifest once. The next run
     * is scheduled either by acquireManifest or by this task's own error handling.
     */
    private final Runnable mRefreshManifestRunnable;

    private final ContentManagementEventBus mContentEventDispatcher;

    // Parameters
    private ContentSessionType mSessionType;
    /**
     * Set only by initialize(). begin() and most helpers dereference it without a null check, so
     * initialize() must run first.
     */
    private VideoSpecification mVideoSpecification;
    private File mStoragePath;
    private AudioVideoUrls mAudioVideoUrls;
    /**
     * Set by end(). Once true, begin() and refreshManifest() return at once, and a later end()
     * only posts the ending event.
     */
    private boolean mIsCancelled;
    /**
     * Created from the first downloaded manifest in begin() and updated in place by each refresh.
     * The refresh runnable skips its work and retries while this is null.
     */
    private RefreshableManifest mManifest;

    /**
     * Index of the chunk where playback starts, computed in initializeModels. The live PSSH path
     * fetches the video protection header from this fragment.
     */
    private int mVideoStartFragmentIndex;
    /**
     * Audio counterpart of the video start index. It is derived from the same chunk-aligned start
     * time, so both indices point to the same moment.
     */
    private int mAudioStartFragmentIndex;

    /**
     * Becomes true only at the end of a successful begin() and false in end(). While true,
     * initializeModels reuses the existing accessor and protocol instead of building new ones.
     */
    private volatile boolean mIsActive;
    /**
     * The refresh runnable and the live PSSH path check it so that work arriving after teardown is
     * dropped. end() sets it as its last state change.
     */
    private volatile boolean mIsShutdown; // ContentSession has been terminated either by calling end() or by getting a fatal ContentException

    // Member lifecycle tied to current session
    private ContentAccessor mAccessor;
    /**
     * Null until initializeModels runs. The key-id getters and shouldSwitchAudioAdaptationSet test
     * it to detect that begin() has run.
     */
    private StreamSelections mSelectedStreams;

    /**
     * Chosen on each selectStreams call. The heuristics network-history setting overrides the
     * playback config value.
     */
    private StartAudioBitrateSelectionMode mStartAudioBitrateSelectionMode;

    private ContentSessionContext mContext;
    private PlaybackSessionProtocol mProtocol;
    private PlayableContent mPlayableContent;
    private ReadyToWatch mReadyToWatch;
    /**
     * Filled only by end() for VOD sessions that have an accessor. The size and
     * last-available-time getters prefer it over the stopped accessor.
     */
    private StoredContentInfo mStoredContentInfo;
    private String mContentUrlSetId;
    private DrmScheme mDrmScheme = null;
    
    private Set<String> mAvailableAudioLanguages;
    private String mCurrentAudioLanguage;
    
    /**
     * Guards mManifestRefreshFuture. cancelFutureRefresh and scheduleManifestRefresh use tryLock,
     * so they silently do nothing when another thread holds the lock. cleanRefreshTask blocks
     * until it gets the lock.
     */
    private final ReentrantLock mRefreshTaskLock = new ReentrantLock();
    /**
     * The only pending refresh task, or null. scheduleManifestRefresh keeps a pending one that
     * fires no later than a new request, so at most one refresh is queued.
     */
    private ScheduledFuture<?> mManifestRefreshFuture;

    /**
     * Restarted whenever a manifest for a live stream is acquired
     */
    private final Stopwatch mManifestAcquiryStopwatch = Stopwatch.createUnstarted(Tickers.androidTicker());
    /**
     * A new instance is created on each initializeModels run. It is started with the downloader
     * and stopped in end(), when the platform supports bandwidth stats.
     */
    private BandwidthStats mBandwidthStats;
    /**
     * Created in begin(). Until then, any getter that goes through getContentUrlSelector() throws
     * IllegalStateException.
     */
    private ContentUrlSelector mContentUrlSelector = null;
    private QualityLevelClamper mClamper;
    
    /**
     * The latest bind state from the player. It is copied into each new context that
     * initializeModels creates.
     */
    private PlayerBindState mPlayerBindState = PlayerBindState.UNATTACHED;
    /**
     * Set just before a fatal error is posted and the session is ended, so callers can read the
     * cause afterwards.
     */
    private ContentException mLastFatalError = null;
    /**
     * Runs the live-cache ticker loop. end() calls shutdownNow on it, which interrupts the loop.
     */
    private final ScheduledExecutorService mLiveCacheExecutor;

    /**
     * Built in initialize() only for live streams that have at least one content URL; otherwise
     * null. Refreshes pass it through as it stands.
     */
    @Nullable
    private RefreshableManifestValidator mRefresableManifestValidator;

    /**
     * Counts CDN errors during background refreshes. A successful refresh and end() both reset it
     * to zero.
     */
    private final AtomicInteger mCdnErrorReceivedDuringManifestRefresh = new AtomicInteger();

    private final QoeEvaluatorInterface mQoeEvaluator;
    /**
     * Registered on the event bus in the constructor and given the URL selector in begin(), so QoE
     * evaluation sees content events.
     */
    private final QoeEventTranslator mQoeEventTranslator;
    /**
     * Flag to keep track of the fact that current stream format is reported to stats service or not
     */
    private boolean mReportedManifestFormat;

    //CHECKSTYLE:OFF ParameterNumber
    public SmoothStreamingContentSession(final NetworkHistoryManager networkHistoryManager,
            final ContentManagementEventBus contentEventDispatcher,
            final ContentAccessorFactory accessorFactory,
            final ManifestAcquirerInterface manifestAcquirer,
            final PsshFragmentAcquirer psshAudioFragmentAcquirer,
            final PsshFragmentAcquirer psshVideoFragmentAcquirer,
            final PlaybackSessionProtocolFactory sessionProtocolFactory,
            final ReadyToWatchFactory readyToWatchFactory,
            final StreamSelector streamSelector,
            final MediaProfiler profiler,
            final WriterScopedContentStore scopedContentStore,
            final QualityLevelClamperFactory clamperFactory,
            final PlaybackNativeLibrariesLoader libraryLoader,
            final ContentUrlSelectorFactory contentUrlSelectorFactory,
            final ContentUrlSwitchingPolicyFactory contentUrlSwitchingPolicyFactory,
            final PerformanceMonitor performanceMonitor,
            final Heuristics heuristics,
            final SmoothStreamingPlaybackConfig config,
            final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
            final LifecycleProfiler lifecycleProfiler,
            final LiveWindowDuration liveWindowDuration,
            final ScheduledExecutorService refreshManifestExecutorService,
            final PlaybackEventReporter playbackEventReporter,
            final ManifestCapturerInterface manifestCapturer,
            final int appUid,
            final ScheduledExecutorService liveCacheExecutor) {
        // CHECKSTYLE:ON ParameterNumber

        mNetworkHistoryManager = networkHistoryManager;
        mAccessorFactory = accessorFactory;
        // Only the event bus, lifecycle profiler, refresh executor, event reporter, manifest
        // capturer and live-cache executor are null-checked. The other dependencies are stored as
        // passed.
        mContentEventDispatcher = Preconditions.checkNotNull(contentEventDispatcher, "eventBus");
        mManifestAcquirer = manifestAcquirer;
        mPsshAudioFragmentAcquirer = psshAudioFragmentAcquirer;
        mPsshVideoFragmentAcquirer = psshVideoFragmentAcquirer;
        mSessionProtocolFactory = sessionProtocolFactory;
        mReadyToWatchFactory = readyToWatchFactory;
        mStreamSelector = streamSelector;
        mProfiler = profiler;
        mScopedContentStore = scopedContentStore;
        mClamperFactory = clamperFactory;
        mLibraryLoader = libraryLoader;
        // Translates bus events for the listener set through setListener. It is attached in
        // begin() and detached in end().
        mEventTranslator = new SmoothStreamingContentSessionEventTranslator(mContentEventDispatcher);
        mContentUrlSelectorFactory = contentUrlSelectorFactory;
        mContentUrlSwitchingPolicyFactory = contentUrlSwitchingPolicyFactory;
        mPerformanceMonitor = performanceMonitor;
        mHeuristics = heuristics;
        mConfig = config;
        mLiveStreamingPlaybackConfig = liveStreamingPlaybackConfig;
        mLifecycleProfiler = Preconditions.checkNotNull(lifecycleProfiler, "lifecycleProfiler");
        mLiveWindowDuration = liveWindowDuration;
        mRefreshManifestExecutorService = Preconditions.checkNotNull(refreshManifestExecutorService, "refreshManifestExecutorService");
        mPlaybackEventReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        mManifestCapturer = Preconditions.checkNotNull(manifestCapturer, "manifestCapturer");
        mAppUid = appUid;
        
        mRefreshableManifestConfig = RefreshableManifestConfig.getInstance();
        mContentSessionUUID = UUID.randomUUID().toString();
        mManifestDownloadFactor = RefreshableManifestValidatorConfig.getInstance().getManifestReDownloadFactor();
        // Tracks the time of the last successful manifest download, which acquireManifest updates
        // on each success.
        mMalformedManifestEventProxy = new MalformedManifestEventProxy(mContentEventDispatcher, config);
        mShouldRefreshManifestInCdnError = mLiveStreamingPlaybackConfig.shouldRefreshManifestInCdnError();
        mMaxNumberOfCdnErrorAllowedForManifestRefresh = mLiveStreamingPlaybackConfig.getMaxNumberOfCdnErrorAllowedForManifestRefresh();
        // Runs on the refresh executor. It clears its own future slot, downloads and merges a new
        // manifest, then posts a refresh event. Any InvalidManifestRefreshOperationException or
        // ContentException is handled here and is not propagated.
        mRefreshManifestRunnable = new Runnable() {
            @Override
            public void run() {
                // Returns without scheduling anything. This ends the refresh chain once the
                // session is shut down.
                if (mIsShutdown) {
                    DLog.warnf("Not scheduling manifest refresh as ContentSession has been shutdown");
                    return;
                }
                
                // No manifest exists yet, so the task retries after the configured delay, 1000 ms
                // by default.
                if (mManifest == null) {
                    DLog.warnf("Cannot refresh a 'null' manifest.");
                    rescheduleManifestRefresh(mRefreshableManifestConfig.getRetriableTaskDelayInMillis());
                    return;
                }
                
                try {
                    // Clears the slot before downloading. A still-running future is not done and
                    // its delay is negative, so scheduleManifestRefresh would otherwise refuse the
                    // next refresh that acquireManifest requests. Clearing it also keeps a later
                    // cancel from interrupting this run.
                    cleanRefreshTask();
                    // acquireManifest schedules the following refresh before the merge happens. A
                    // merge that throws an invalid-operation exception therefore goes through the
                    // handler below, which may reschedule again.
                    mManifest.refresh(acquireManifest(true), mRefresableManifestValidator, true, mContentUrlSelector.getCurrentContentUrl());
                    DLog.devf("manifest refreshed");
                    // The error budget restarts after every success. A streak of CDN errors is
                    // only refused once it reaches the limit without a success in between.
                    mCdnErrorReceivedDuringManifestRefresh.set(0);
                    postManifestRefreshEvent();
                } catch (final InvalidManifestRefreshOperationException e) {
                    handleInvalidManifestRefreshOperationException(e);
                } catch (final ContentException e) {
                    DLog.warnf("manifest refresh exception %s", e.getMessage());

                    // A permitted error reuses the current manifest's period with zero elapsed
                    // time. For example, with a 2000 ms minimum update period the next attempt
                    // runs in 2000 ms, and only if the live and threshold checks pass.
                    if (allowManifestRefreshForErrorCode(e)) {
                        scheduleManifestRefreshIfNecessary(mManifest, true, 0);
                    }
                    // A stale manifest retries sooner. The scaled period is passed as the elapsed
                    // time, so the delay is the period minus period times factor. For a 2000 ms
                    // period and a factor of 0.5 that is 1000 ms; a factor of 1 or more gives 0.
                    // Other errors schedule nothing, so periodic refresh stops.
                    if (ContentException.ContentError.LIVE_STALE_MANIFEST.equals(e.getErrorCode())) {
                        DLog.logf("refresh manifest with last load latency %d", (long) (mManifest.getMinimumUpdatePeriod().getTotalMilliseconds() * mManifestDownloadFactor));
                        scheduleManifestRefreshIfNecessary(mManifest, true, (long) (mManifest.getMinimumUpdatePeriod().getTotalMilliseconds() * mManifestDownloadFactor));
                    }
                }
            }
        };
        mLiveCacheExecutor = Preconditions.checkNotNull(liveCacheExecutor, "liveCacheExecutor");

        // Without heuristics, the shared default QoE config is used.
        final QoeConfigInterface qoeConfig = null == heuristics ? QoeConfig.INSTANCE : heuristics.getQoeConfig();
        mQoeEvaluator = QoeEvaluatorFactory.INSTANCE.newQoeEvaluator(qoeConfig);
        mQoeEventTranslator = new QoeEventTranslator(mQoeEvaluator);
        // Registered once per instance, in the constructor, and not undone in end().
        // mQoeEventTranslator.end() is called there instead.
        mQoeEventTranslator.registerForEvents(mContentEventDispatcher);
    }

    /**
     * This acquires a manifest through the current content URL selector
     * @throws ContentException
     */
    @Nonnull
    private Manifest acquireManifest(final boolean shouldLogContentBreaks) throws ContentException {
        mProfiler.start("ContentSession.begin.getManifest");
        final Stopwatch manifestDownloadTimer = Stopwatch.createUnstarted(Tickers.androidTicker()).start(); 
        // A null encode id from the URL set is sent to the acquirer as an empty string.
        final String encodeId = mAudioVideoUrls.getEncodeId() != null ? mAudioVideoUrls.getEncodeId(): "";
        
        Manifest manifest;
        // Before the context exists, the session type given to initialize() is used. After that,
        // the context's effective session type is used, which can differ from it.
        manifest = mManifestAcquirer.getManifestFromUrl(
                mContentUrlSelector,
                encodeId,
                mStoragePath,
                mPlayableContent,
                null != mContext ? mContext.getEffectiveSessionType() : mSessionType,
                shouldLogContentBreaks,
                mDrmScheme,
                mLifecycleProfiler,
                mContentSessionUUID,
                mVideoSpecification.getContentType());
        mProfiler.stop("ContentSession.begin.getManifest");
        // Only live streams restart this stopwatch. The same stopwatch object is handed to the
        // context, which can read the time since the last live manifest.
        if (mVideoSpecification.isLiveStream()) {
            mManifestAcquiryStopwatch.reset().start();
        }

        // Time taken by this download alone. It is used as the time already elapsed when the next
        // refresh is scheduled.
        final long elapsedTime = manifestDownloadTimer.elapsed(TimeUnit.MILLISECONDS);
        /* Set the manifest download time for each successful refresh */
        mMalformedManifestEventProxy.setLastSuccessfulManifestDownloadTimeNanos(TimeUnit.MILLISECONDS.toNanos(elapsedTime));
        // The next refresh is due one minimum update period after the download began. For example,
        // a 2000 ms period and a 300 ms download schedule the next refresh in 1700 ms.
        scheduleManifestRefreshIfNecessary(manifest, mVideoSpecification.isLiveStream(), elapsedTime);
        return manifest;
    }

    private void acquireManifestAndInitializeModels() throws ContentException {
        // Wraps the first download in a refreshable manifest. Later refreshes merge into this
        // object instead of replacing it.
        mManifest = RefreshableManifest.newManifest(acquireManifest(mVideoSpecification.isLiveStream()), mContentEventDispatcher);
        mLastManifestRefreshTimeInMillis = System.currentTimeMillis();
        // Starts the player timeline at the time elapsed since the manifest's availability start.
        // For example, now at 1,000,060,000 ms and a start at 1,000,000,000 ms gives 60,000 ms.
        mPlayerTimelineMillis = mLastManifestRefreshTimeInMillis - mManifest.getAvailabilityStartTimeMillis();

        reportStitchedManifest(mManifest.hasStitchedAds());
        // Only a mismatch between the video specification's live flag and the manifest's dynamic
        // flag is reported.
        reportManifestWarning(mVideoSpecification.isLiveStream(), mManifest.isDynamic());
        reportManifestFormat(mManifest.isPatternTemplateManifest());
        // Must follow the assignment of mManifest, because stream selection, the clamper and the
        // context all read it.
        initializeModels();
    }

    /**
     * This checks if the error code of the exception allows another manifest refresh
     * @param exception the exception thrown while refreshing the manifest
     */
    private boolean allowManifestRefreshForErrorCode(@Nonnull final ContentException exception) {
        // Captures and reports every exception it sees, even one that is then refused a retry.
        Preconditions.checkNotNull(exception, "exception");
        
        final ContentError errorCode = exception.getErrorCode();
        mManifestCapturer.uploadFromException(exception);
        mContentEventDispatcher.postEvent(
                new AloysiusDiagnosticEvent(
                        "UploadedManifestRefreshExceptionToS3",
                        "ContentException with error code: " + errorCode,
                        AloysiusDiagnosticsState.Discrete));
        
        /* A RETRY_STOP error marks the session as restarting. */
        if (errorCode.equals(ContentException.ContentError.RETRY_STOP)) {
            // RETRY_STOP is always allowed a retry, whatever the CDN budget. It also makes
            // isRestarting() return true.
            mIsRestarting = true;
            return true;
        }

        // allow retrying to refresh manifest on CDN errors instead of failing
        return mShouldRefreshManifestInCdnError &&
                errorCode.equals(ContentException.ContentError.CDN_ERROR) &&
                mCdnErrorReceivedDuringManifestRefresh.getAndIncrement() < mMaxNumberOfCdnErrorAllowedForManifestRefresh;
    }

    /*
     * Cancels any already scheduled refresh operation
     */
    private void cancelFutureRefresh() {
        // If the lock is busy, for example while the runnable clears the slot, no cancellation
        // happens and a pending task can still fire.
        if (mRefreshTaskLock.tryLock()) {
            try {
                if (null != mManifestRefreshFuture) {
                    DLog.devf("canceling manifest refresh task");
                    // Passing true interrupts the task if it is already running. The slot is then
                    // cleared, so the next schedule call starts fresh.
                    mManifestRefreshFuture.cancel(true);
                    mManifestRefreshFuture = null;
                }
            } finally {
                mRefreshTaskLock.unlock();
            }
        }
    }

    /**
     * Cleans the current future task so it won't get cancelled
     */
    private void cleanRefreshTask() {
        // Unlike cancel and schedule, this waits for the lock, so clearing the slot is never
        // skipped.
        mRefreshTaskLock.lock();
        try {
            mManifestRefreshFuture = null;
        } finally {
            mRefreshTaskLock.unlock();
        }
    }

    private long getMaxFrontBufferSizeMillis(final Heuristics heuristics) {
        // The configured buffer size in seconds is converted to milliseconds, for example 30 s to
        // 30,000 ms. Live and VOD sessions read different config values.
        return mVideoSpecification.isLiveStream()
                ? TimeUnit.SECONDS.toMillis(mLiveStreamingPlaybackConfig.getLiveStreamingFutureBufferSizeSeconds(heuristics))
                : TimeUnit.SECONDS.toMillis(mConfig.getStreamingFutureBufferSizeSeconds(heuristics));
    }
    
    private void handleContentException(@Nonnull final ContentException exception) throws ContentException {
        // A retriable error returns normally. A fatal one is stored, posted, ends the session and
        // shuts down the event bus, then is rethrown.
        ErrorType type = handleContentExceptionErrorCodes(exception);
        
        if (type == ErrorType.FATAL_ERROR) {
            // Stored and posted before end(true), because end(true) shuts down the dispatcher that
            // must deliver the fatal event.
            mLastFatalError = exception;
            postFatalError(exception);
            end(true);
            throw exception;
        }
    }
    
    private enum ErrorType {
        FATAL_ERROR,
        RETRIABLE_ERROR
    }
    
    /**
     * Reports the exception and decides whether it is fatal or retriable
     * @param exception the exception to classify
     */
    @Nonnull
    private ErrorType handleContentExceptionErrorCodes(@Nonnull final ContentException exception) {
        // Only RETRY_STOP is retriable. Every other error code is classed as fatal, so a new
        // recoverable code must be added here.
        Preconditions.checkNotNull(exception, "exception");
        mManifestCapturer.uploadFromException(exception);
        mContentEventDispatcher.postEvent(
                new AloysiusDiagnosticEvent(
                        "UploadedManifestRefreshExceptionToS3",
                        "ContentException with error code: " + exception.getErrorCode(),
                        AloysiusDiagnosticsState.Discrete));
        
        /* A RETRY_STOP error is swallowed and marks the session as restarting. */
        if (exception.getErrorCode().equals(ContentException.ContentError.RETRY_STOP)) {
            DLog.warnf("Swallowing content exception as a stop in retries indicates origin failover trigger");            
            mIsRestarting = true;
            return ErrorType.RETRIABLE_ERROR;
        }

        return ErrorType.FATAL_ERROR;
    }
    
    private void handleInvalidManifestRefreshOperationException(@Nonnull final InvalidManifestRefreshOperationException exception) {
        // Handles a manifest merge that failed validation, both in the background runnable and in
        // refreshManifest.
        final String message = String.format(Locale.US, "invalid manifest refresh exception, message: %s, errorType: %s",
                                             exception.getMessage(), exception.getErrorType());
        DLog.warnf(message);
        mManifestCapturer.uploadFromException(exception);
        mContentEventDispatcher.postEvent(
            new AloysiusDiagnosticEvent(
                "UploadedManifestRefreshExceptionToS3",
                message,
                AloysiusDiagnosticsState.Discrete));
        
        // A fatal validation failure ends the session unless suppression is configured. The
        // exception is not rethrown, so refreshManifest returns normally in that case.
        if (exception.isFatal() && !mRefreshableManifestConfig.suppressManifestValidationFatalErrors()) {
            postFatalError(exception);
            end(true);
        } else {
            // A non-fatal or suppressed failure replaces any pending task with a retry after the
            // configured delay.
            rescheduleManifestRefresh(mRefreshableManifestConfig.getRetriableTaskDelayInMillis());
        }
    }

    /**
     * This initializes all the models that can be created from a manifest
     * @throws ContentException
     */
    private void initializeModels() throws ContentException {
        // Runs at begin() and again on each refreshManifest(). Both runs rebuild the stream
        // selection, clamper, bandwidth stats, context and ReadyToWatch from the current manifest.
        mProfiler.start("ContentSession.begin.initializeModels");
        // Lists audio languages either across every audio format in the manifest or only for the
        // format in the video specification.
        if (mConfig.allowListingLanguagesAcrossAudioFormats()) {
            mAvailableAudioLanguages = mStreamSelector.getManifestAudioLanguagesAcrossAudioFormats(mManifest);
        } else {
            mAvailableAudioLanguages = mStreamSelector.getManifestAudioLanguages(mManifest, mVideoSpecification.getAudioFormat());
        }
        // On the first call mContext is null, so quality comes from the video specification. On a
        // refresh the old context's current quality is used.
        mSelectedStreams = selectStreams();
        DLog.logf("Selected streams: %s", mSelectedStreams);

        final StreamIndex videoStream = mSelectedStreams.getVideoStream();
        final StreamIndex audioStream = mSelectedStreams.getAudioStream();

        mCurrentAudioLanguage = audioStream.getLanguage();
        // Tier 0 is used for the resolution filter below.
        final int mediaDownloadTier = VIDEO_STREAM_INDEX;
        QALog.newQALog(PlaybackQAEvent.PLAYBACK_AUDIO_CODEC_CHANGED)
                .addMetric(PlaybackQAMetric.FOURCC, mSelectedStreams.getStartAudioQualityLevel().getFourCC())
                .send();
        QALog.newQALog(PlaybackQAEvent.PLAYBACK_VIDEO_CODEC_CHANGED)
                .addMetric(PlaybackQAMetric.FOURCC, videoStream.getFourCC())
                .send();
        // The clamper takes the heuristics playback config only when heuristics and that config
        // both exist.
        if (null != mHeuristics && null != mHeuristics.getHeuristicsPlaybackConfig()) {
            mClamper = mClamperFactory.newServerConfigurableQualityLevelClamper(mManifest, mHeuristics.getHeuristicsPlaybackConfig());
        } else {
            mClamper = mClamperFactory.newServerConfigurableQualityLevelClamper(mManifest);
        }
        mQoeEvaluator.setClamper(mClamper);
        final VideoResolutionFilter videoResolutionFilter = new VideoResolutionFilter(mClamper, videoStream);

        mBandwidthStats = BandwidthStats.newInstance(mAppUid);
        
        // The new context copies the current bind state and the shared manifest stopwatch, among
        // other values. From here on, getContext() and the methods that need it stop throwing.
        mContext = ContentSessionContext.create(mPlayableContent, mVideoSpecification, mSessionType, mManifest, mAudioVideoUrls, mSelectedStreams, videoResolutionFilter.getResolutions(mediaDownloadTier), mConfig, mHeuristics, mManifestAcquiryStopwatch, mLiveStreamingPlaybackConfig, mStoragePath, mNetworkHistoryManager, mLiveWindowDuration, mBandwidthStats, mContentUrlSelector, mPlaybackEventReporter, mClamperFactory, mClamper, mPlayerBindState, mQoeEvaluator, mScopedContentStore.getContentStoreType(mSessionType));

        // Start from the right playback position.
        long startTimeInPlayer = mContext.getState().resolveToMediaTimeWindowBoundary(mVideoSpecification.getStartTime().getTotalNanoSeconds(), mVideoSpecification.isLiveStream());
        long startTimeChunks = StreamingUtils.resolveTimeToVideoStreamBoundary(startTimeInPlayer, videoStream, audioStream);
        mVideoStartFragmentIndex = videoStream.getChunkIndexFromNanos(startTimeChunks);
        mAudioStartFragmentIndex = audioStream.getChunkIndexFromNanos(startTimeChunks);
        // The play position becomes the start time of the chosen video chunk, not the exact
        // requested time.
        mContext.getState().setPlayPositionInNanos(videoStream.getChunkTimeInNanos(mVideoStartFragmentIndex));
        mContext.getState().updateConsumptionHead(videoStream.getIndex(), mVideoStartFragmentIndex);
        mContext.getState().updateConsumptionHead(audioStream.getIndex(), mAudioStartFragmentIndex);

        // Fragment downloads use the fragment switching policy. begin() and refreshManifest() set
        // the manifest policy before downloading a manifest.
        mContentUrlSelector.setContentUrlSwitchingPolicy(mContentUrlSwitchingPolicyFactory.newContentUrlSwitchingPolicyForFragment());
        
        // During refreshManifest the session is still active, so the existing accessor, already
        // stopped there, is reused with the new context.
        if (!mIsActive) {
            mAccessor = mAccessorFactory.newContentAccessor(mContext, mContentUrlSelector);
        }
        mPerformanceMonitor.begin(mAccessor, mContext.getState(), videoStream);

        mReadyToWatch = mReadyToWatchFactory.newReadyToWatch(mContext, mAccessor);
        if (!mIsActive) {
            // The first run creates the protocol. A refresh instead reinitializes the existing one
            // and starts it at the end of the new media time window.
            mProtocol = mSessionProtocolFactory.newPlaybackSessionProtocol(mContext, mAccessor, mReadyToWatch);
        } else {
            mProtocol.initialize(mContext, mAccessor, mReadyToWatch);
            mProtocol.start(new TimeSpan(mContext.getState().getMediaTimeWindowEndNanos()));
        }

        mProfiler.stop("ContentSession.begin.initializeModels");
        // Posted at the end of every initialization, including a refresh, with the content URL
        // currently in use.
        mContentEventDispatcher.postEvent(new ContentEventSessionStarting(mContext, mProtocol,
                mContentUrlSelector.getCurrentContentUrl()));
    }

    private void postFatalError(@Nonnull final ContentException exception) {
        // The context's effective type is used for storage access once it exists, while the event
        // also carries the initialized session type.
        final ContentSessionType sessionTypeForStorageAccess = null != mContext ? mContext.getEffectiveSessionType() : mSessionType;
        
        mContentEventDispatcher.postEvent(
            new FatalContentEventError(mPlayableContent,
                                       mSessionType,
                                       exception,
                                       getConsumptionId(),
                                       sessionTypeForStorageAccess));
    }

    private void postManifestRefreshEvent() {
        // Advances the player timeline by the wall time since the last event. For example, a
        // timeline of 60,000 ms, a last time of 1,000,060,000 and a current time of 1,000,062,000
        // give 62,000 ms.
        final long manifestRefreshTimeInMillis = System.currentTimeMillis();
        mPlayerTimelineMillis += (manifestRefreshTimeInMillis - mLastManifestRefreshTimeInMillis);
        mContentEventDispatcher.postEvent(new ManifestRefreshEvent(mPlayableContent,
                mSessionType, TimeSpan.fromMilliseconds(mPlayerTimelineMillis)));
        mLastManifestRefreshTimeInMillis = manifestRefreshTimeInMillis;
    }

    /**
     * Reports whether the returned manifest is a pattern-template based manifest.
     * <p>Unless reporting for each manifest refresh is enabled, the format is reported only once per session.</p>
     * 
     * @param isPatternTemplateManifest <code>true</code> if the manifest is a pattern template manifest
     */
    private void reportManifestFormat(final Boolean isPatternTemplateManifest) {
        // Reporting is off when the first flag is false. Otherwise it reports on each call when
        // per-refresh reporting is enabled, or on the first call only. In this class it is called
        // only from acquireManifestAndInitializeModels.
        if (mRefreshableManifestConfig.isManifestFormatReportingEnabled()) {
            if(mRefreshableManifestConfig.isManifestFormatReportingEnabledForEachManifestRefresh() || !mReportedManifestFormat) {

                String extraMetricsMessage = String.format(Locale.US, "isPatternTemplateManifest: %s", isPatternTemplateManifest);
                
                // Codes for reporting to Stats Service
                mPlaybackEventReporter.reportMetric(QOSEventName.PlaybackSession.toString(), "PatternTemplateManifest", null, extraMetricsMessage,
                        null);
                // Codes for reporting to aloysius
                mContentEventDispatcher.postEvent(new AloysiusDiagnosticEvent("PatternTemplateManifest",
                        extraMetricsMessage, AloysiusDiagnosticsState.Discrete));
                mReportedManifestFormat = true;
            }
        }
    }
    
    /**
     * Emits a warning if the video specification and the manifest disagree on whether the content is live
     */
    private void reportManifestWarning(final boolean isLive, final boolean dynamic) {
        // A live spec with a dynamic manifest, or a VOD spec with a static one, is consistent and
        // reports nothing.
        if ((isLive && dynamic ) || (!isLive && !dynamic)) {
            return;
        }
        final String message = String.format(Locale.US, "Warning! Video Spec isLive = %s, Manifest isDynamic = %s. This may not be a fatal",
                isLive, dynamic);
        DLog.errorf(message);
        // The mismatch is logged, reported as a playback error and posted as a diagnostic event.
        // Playback continues.
        mPlaybackEventReporter.reportError("manifest_error", message, "");
        mContentEventDispatcher.postEvent(new AloysiusDiagnosticEvent("Manifest-VideoSpec-Discrepancy", message, AloysiusDiagnosticsState.Discrete));
    }
    

    private void reportStitchedManifest(final boolean hasStitchedAds) {
        // Sent once per begin() with whether the manifest contains stitched ads.
        final String extraMetricsMessage = String.format(Locale.US, "Has stitched ads: %b", hasStitchedAds);
        mPlaybackEventReporter.reportMetric(QOSEventName.PlaybackSession.toString(), "StreamMetaData", null,
                extraMetricsMessage, null);
    }

    /**
     * Cancels the future task if any and schedules a new one
     */
    private void rescheduleManifestRefresh(final long delayInMillis) {
        // Cancels first, so a new request can move a pending refresh later as well as earlier.
        // Both steps use tryLock, so a busy lock skips them.
        cancelFutureRefresh();
        scheduleManifestRefresh(delayInMillis);
    }

    /**
     * Schedules the manifest refresh unless an existing scheduled operation is happening for a later time or scheduling failed
     * @param delayInMillis the delay in millis of the scheduled operation
     * @return true if the operation was successfully scheduled, false otherwise
     */
    private boolean scheduleManifestRefresh(final long delayInMillis) {
        // A pending task that fires no later than the request is kept and false is returned. For
        // example, a task due in 500 ms blocks a 1700 ms request, while one due in 3000 ms is
        // cancelled and replaced. If the cancel fails, nothing is scheduled.
        if (mRefreshTaskLock.tryLock()) {
            try {
                if ((mManifestRefreshFuture != null && !mManifestRefreshFuture.isDone() &&
                        mManifestRefreshFuture.getDelay(TimeUnit.MILLISECONDS) <= delayInMillis)
                        || (mManifestRefreshFuture != null && !mManifestRefreshFuture.isDone() &&
                                !mManifestRefreshFuture.cancel(true))) {
                    return false;
                }
                
                DLog.logf("scheduling a new manifest refresh task, delayInMillis: %d", delayInMillis);
                mManifestRefreshFuture =
                        mRefreshManifestExecutorService.schedule(mRefreshManifestRunnable, delayInMillis, TimeUnit.MILLISECONDS);
                return true;

            } catch (final RejectedExecutionException e) {
                //This may happen as a result of race condition - when the ContentSession is shut-down by the time we attempt to schedule an operation
                DLog.warnf("scheduling a task on a halted executor, message: %s", e.getMessage());
            } finally {
                mRefreshTaskLock.unlock();
            }
        }
        
        // Also reached when the lock was busy or the executor rejected the task.
        return false;
    }

    /**
     * This method determines if a new task should be scheduled and if so calls scheduleManifestRefresh
     * @param manifest from which get the minimum update period
     * @param isLiveContent whether the content is live
     * @param timeSinceManifestAcquiredInMillis the elapsed time since the manifest was acquired
     */
    private void scheduleManifestRefreshIfNecessary(@Nonnull final Manifest manifest, final boolean isLiveContent, final long timeSinceManifestAcquiredInMillis) {
        // Refresh runs only for live content whose minimum update period is above zero and below
        // the configured threshold. A period of 0, or one at or above the threshold, never
        // schedules. The delay never goes below zero.
        final long minimumUpdatePeriodInMillis = manifest.getMinimumUpdatePeriod().getTotalMilliseconds();
        final long minUpdatePeriodThresholdInMillis = mConfig.getMinUpdatePeriodToEnableManifestRefreshThresholdMillis();
        if (isLiveContent && minimumUpdatePeriodInMillis > 0 && minimumUpdatePeriodInMillis < minUpdatePeriodThresholdInMillis) {
            scheduleManifestRefresh(Math.max(0, minimumUpdatePeriodInMillis - timeSinceManifestAcquiredInMillis));
        }
    }

    /**
     * This chooses the audio and video stream indices to use
     * @throws ContentException
     */
    @Nonnull
    private StreamSelections selectStreams() throws ContentException {
        StartAudioBitrateSelectionMode startAudioBitrateSelectionModeFromHeuristicsConfig = null;
        final HeuristicsPlaybackConfig heuristicsPlaybackConfig = (null != mHeuristics) ? mHeuristics.getHeuristicsPlaybackConfig() : null;
        // Enabling network-history audio selection in heuristics overrides the configured start
        // mode.
        if (heuristicsPlaybackConfig != null && heuristicsPlaybackConfig.isNetworkHistoryBasedAudioAdaptationSetSelectionEnabled()) {
            startAudioBitrateSelectionModeFromHeuristicsConfig = StartAudioBitrateSelectionMode.NETWORK_HISTORY_BASED;
        }
        mStartAudioBitrateSelectionMode = startAudioBitrateSelectionModeFromHeuristicsConfig != null
                ? startAudioBitrateSelectionModeFromHeuristicsConfig : mConfig.getStartAudioBitrateSelectionMode();
        
        // Dynamic ABR is enabled when the first content URL is a DASH URL.
        final boolean isDynamicAbrEnabled = ContentUrl.isDashUrl(mAudioVideoUrls.getContentUrls().get(0));
        final MediaQuality quality;
        // Re-selection during a refresh or an audio switch check keeps the quality level currently
        // in use.
        if (null != mContext) {
            quality = mContext.getState().getMediaQuality();
        } else {
            // AC3 7.1 audio is always selected with high media quality
            if (mVideoSpecification.getAudioFormat() == AudioFormat.AC_3_7_1) {
                quality = MediaQuality.HIGH;
            } else {
                quality = mVideoSpecification.getMediaQuality();
            }
        }

        // Returns the chosen audio and video stream indices and the starting audio quality level.
        // The inputs come from the spec, the session type, network history and heuristics.
        return mStreamSelector.selectStreams(isDynamicAbrEnabled, mManifest, mSessionType,
                                             mVideoSpecification.getAudioFormat(),
                                             mVideoSpecification.getAudioLanguage(),
                                             mVideoSpecification.getAudioTrackIds(),
                                             mVideoSpecification.getPreferredAudioTrackIds(),
                                             mVideoSpecification.getPrimaryAudioTrackId(),
                                             mNetworkHistoryManager,
                                             mHeuristics,
                                             mStartAudioBitrateSelectionMode,
                                             mStoragePath,
                                             mAudioVideoUrls.getEncodeId(),
                                             mPlayableContent,
                                             quality);
    }

    /**
     * Loads the protection header from either a vod manifest or live manifest/fragments
     * @throws ContentException
     */
    private void setProtectionHeader() throws ContentException {
        // Unencrypted manifests skip the whole method, so no protection header is set and no
        // metadata event is posted.
        if (mManifest.isEncrypted()) {
            ProtectionHeader videoProtectionHeader;
            ProtectionHeader audioProtectionHeader;
            if (mVideoSpecification.isLiveStream()) {
                mProfiler.start("ContentSession.downloadLivePsshFragment");
                try {
                    // The video and audio PSSH fragments are fetched in parallel on the refresh
                    // executor. Each task reads the start index for its stream and the current
                    // context.
                    final Future<ProtectionHeader> videoTask = mRefreshManifestExecutorService.submit(new Callable<ProtectionHeader>() {
                        @Override
                        public ProtectionHeader call() throws Exception {
                            return mPsshVideoFragmentAcquirer.getProtectionHeaderFromFragment(mVideoStartFragmentIndex,
                                                                                              mContentUrlSelector,
                                                                                              mContext,
                                                                                              true,
                                                                                              mContentSessionUUID);
                        }
                    });
                    final Future<ProtectionHeader> audioTask = mRefreshManifestExecutorService.submit(new Callable<ProtectionHeader>() {
                        @Override
                        public ProtectionHeader call() throws Exception {
                            return mPsshAudioFragmentAcquirer.getProtectionHeaderFromFragment(mAudioStartFragmentIndex,
                                                                                              mContentUrlSelector,
                                                                                              mContext,
                                                                                              false,
                                                                                              mContentSessionUUID);
                        }
                    });
                    // Blocks on both tasks. An exception from either arrives wrapped in
                    // ExecutionException and is unwrapped below.
                    videoProtectionHeader = videoTask.get();
                    audioProtectionHeader = audioTask.get();
                    // Without a video header from the fragment, the manifest's PSSH is used for
                    // both video and audio. If that is also absent, CANNOT_GET_PROTECTION_HEADER
                    // is thrown. A null audio header with a non-null video header is kept as it
                    // is.
                    if (null == videoProtectionHeader) {
                        final ProtectionHeader protectionHeader = StreamingUtils.getPsshPayloadFromManifest(mManifest);
                        if (null == protectionHeader) {
                            throw new ContentException(ContentException.ContentError.CANNOT_GET_PROTECTION_HEADER,
                                    "ERROR getting live content videoprotection header");
                        }
                        videoProtectionHeader = protectionHeader;
                        audioProtectionHeader = protectionHeader;
                    }
                } catch (final InterruptedException | ExecutionException e) {
                    //Unwrap the exception if possible, and re-throw it since it might have some specific meaning that is needed upstream
                    final Throwable cause = e.getCause();
                    if (cause instanceof ContentException) {
                        throw  (ContentException)cause;
                    }
                    throw new ContentException(UNKNOWN_ERROR, cause != null ? cause.getMessage() : e.getMessage());
                } catch (final RejectedExecutionException e) {
                    //This may happen as a result of race condition - when the ContentSession is shut-down by the time we getting the PSSH for playback
                    DLog.warnf("scheduling a task on a halted executor, message: %s", e.getMessage());
                    // The executor was shut down. If end() has finished, the method returns
                    // quietly without setting a header. If the session is not shut down,
                    // UNKNOWN_ERROR is thrown.
                    if (!mIsShutdown) {
                        DLog.exceptionf(e, "executor thrown a RejectedExecutionException and the class is not terminated, " +
                            "current states: shutdown=%b, cancelled=%b, active=%b",
                                mIsShutdown, mIsCancelled, mIsActive);
                        throw new ContentException(UNKNOWN_ERROR, e);
                    }
                    return;
                }
                mProfiler.stop("ContentSession.downloadLivePsshFragment");
            } else {
                ProtectionHeader vodVideoProtectionHeader = null;

                // VOD content takes the PSSH from the manifest unless the config asks for the init
                // fragment. In that case the audio header is left null.
                if (!mConfig.shouldFetchVodPsshFromInitFragment()) {
                    vodVideoProtectionHeader = StreamingUtils.getPsshPayloadFromManifest(mManifest);
                    //If using pssh box for video, the audio header is always the same
                    audioProtectionHeader = vodVideoProtectionHeader;
                } else {
                    audioProtectionHeader = null;
                }
                
                DLog.devf("vod manifest videoprotection header = %s", vodVideoProtectionHeader);

                // No manifest PSSH was available, or it was skipped by config, so the video header
                // is read from the video init fragment for the start index.
                if (null == vodVideoProtectionHeader) {
                    DLog.devf("vod manifest videoprotection header = null so taking from init");
                    videoProtectionHeader = mPsshVideoFragmentAcquirer.getProtectionHeaderFromFragment(-1,
                                                                                                       mVideoStartFragmentIndex,
                                                                                                       mContentUrlSelector,
                                                                                                       mContext,
                                                                                                       true,
                                                                                                       null);

                } else {
                    videoProtectionHeader = vodVideoProtectionHeader;
                }

                // When enabled, the raw video header is wrapped in a validating form before it is
                // stored or sent in the event.
                if (mConfig.shouldValidateProtectionHeaderBeforeUsing()) {
                    videoProtectionHeader = ProtectionHeaderWithValidation.fromRawProtectionHeader(videoProtectionHeader);
                }
            }

            try {
                // An IOException while parsing the headers is reported as CDN_ERROR, so it counts
                // as fatal in handleContentException.
                mContext.getState().setProtectionHeaderIfUnset(videoProtectionHeader, audioProtectionHeader);
            } catch (IOException e) {
                throw new ContentException(ContentError.CDN_ERROR, 
                		                   "Error parsing the PSSH: ", 
                		                   e);
            }

            // Publishes the base64 video header for the content and session type of the current
            // context.
            mContentEventDispatcher.postEvent(
                new ContentMetadataAcquiredEvent(
                    mContext.getContent(),
                    mContext.getSessionType(),
                    videoProtectionHeader.getBase64EncodedData()));
        }
    }

    private boolean shouldValidateManifest() {
        // Manifest validation is only used for live streams with at least one content URL
        final boolean shouldEnableManifestValidation = !mAudioVideoUrls.getContentUrls().isEmpty() && mVideoSpecification.isLiveStream();
        return shouldEnableManifestValidation;
    }

    /**
     * This starts the downloader
     * @throws ContentException
     */
    private void startDownloader() throws ContentException {
        mProfiler.start("ContentSession.begin.startDownloader");
        // Starts downloading with the current context. A refresh runs this again on the reused
        // accessor after the new models are built.
        mAccessor.start(mContext);

        // Bandwidth stats run only where the platform supports them. end() applies the same check
        // when stopping them.
        if (BandwidthStats.isSupported()) {
            mBandwidthStats.start();
        }

        mProfiler.stop("ContentSession.begin.startDownloader");
    }

    private void startLiveCacheTicker() {
        // Runs on the live-cache executor. Each interval it tells the accessor the current live
        // point until the player binds or the thread is interrupted, for example by shutdownNow in
        // end().
        final long tickerIntervalMillis = mConfig.getLiveCacheTickerInterval().getTotalMilliseconds();
        mLiveCacheExecutor.execute(
            new Runnable() {
                @Override
                public void run() {
                    while (!mContext.getState().isBoundToPlayer()) {
                        try {
                            mAccessor.notifyLivePointUpdated(mContext.getState().getMediaTimeWindowEndNanos());
                            Thread.sleep(tickerIntervalMillis);
                        } catch (final InterruptedException e) {
                            DLog.warnf("LiveCache ticker interrupted: %s", e);
                            break;
                        }
                    }
                }
            });
    }

    @Override
    public void begin() throws MediaException {
        synchronized (mStartStopMutex) {
            // Calling begin() again is a no-op, as is calling it after end(). A begin() whose only
            // error was retriable leaves the session inactive, so it can be called again.
            if (mIsCancelled || mIsActive) {
                //either this session was already cancelled, or already active
                return;
            }
            mProfiler.start("ContentSession.begin");
            mProfiler.start("ContentSession.begin.loadLibraries");
            // Blocks until the native libraries finish loading. Failure throws before the try
            // block, so handleContentException is not involved.
            if (!mLibraryLoader.waitForInitialization()) {
                throw new ContentException(ERROR_LOADING_NATIVE_LIBRARIES, "Failed to load the playback native libraries!");
            }
            mProfiler.stop("ContentSession.begin.loadLibraries");
            mEventTranslator.begin();
            mMalformedManifestEventProxy.begin();
            try {
                // initialize() must have supplied the URLs. This check throws
                // NullPointerException, not a ContentException.
                Preconditions.checkNotNull(mAudioVideoUrls, "cannot have a null AudioVideoUrls.");
                mContentUrlSelector = mContentUrlSelectorFactory.newContentUrlSelector(mAudioVideoUrls,
                    mContentEventDispatcher,
                    mConfig.isHttpsFallbackAllowed(),
                    mVideoSpecification.isLiveStream(),
                    mContentUrlSetId);
                // The manifest switching policy is active for the download. initializeModels
                // switches to the fragment policy afterwards.
                mContentUrlSelector.setContentUrlSwitchingPolicy(mContentUrlSwitchingPolicyFactory.newContentUrlSwitchingPolicyForManifest());
                DLog.logf("Starting ContentSession for %s using url %s, session type %s", mVideoSpecification, mContentUrlSelector.getCurrentContentUrl(), mSessionType);
                mQoeEventTranslator.begin(mContentUrlSelector);
                // The QoE evaluator starts with the initialized session type.
                // notifyPlayerBindStateChange may restart it as STREAMING later.
                mQoeEvaluator.begin(mVideoSpecification,
                        getMaxFrontBufferSizeMillis(mHeuristics),
                        mNetworkHistoryManager,
                        mQoeEventTranslator,
                        mSessionType,
                        mContentUrlSelector.getCurrentContentUrl());
                mPlayableContent = PlayableContent.newPlayableContent(mVideoSpecification);

                // The order of the content-store steps depends on where the manifest lives. With
                // the manifest in the store, the store is made writable before the download and
                // its writer is started only after. Otherwise the writer starts first.
                if (mConfig.shouldUseManifestContentStore()) {
                    //if we're storing the manifest in the content store, we need a file handle
                    //so we set the SCS writeable to true, grab the manifest then begin the internal store's writer so writes go through
                    mScopedContentStore.setIsWritable(true);
                    acquireManifestAndInitializeModels();
                    //once the manifest is on the content store, then we can use the writer.
                    mScopedContentStore.begin(mPlayableContent, mSessionType, mContentEventDispatcher, mContext);
                } else {
                    //otherwise, we begin the internal store writer so calls to it go through then we get the manifest without needing the internal store
                    mScopedContentStore.begin(mPlayableContent, mSessionType, mContentEventDispatcher, mContext);
                    acquireManifestAndInitializeModels();
                }

                // The downloader starts before the protection header is loaded. The live PSSH path
                // reads the context and URL selector that are set up by this point.
                startDownloader();
                // Only LIVE_CACHE sessions get the ticker. It keeps advancing the live point until
                // a player binds.
                if (mContext.getSessionType() == ContentSessionType.LIVE_CACHE) {
                    startLiveCacheTicker();
                }

                setProtectionHeader();
                // Post manifest refresh event after the session has started
                mContentEventDispatcher.postEvent(new ManifestRefreshEvent(mContext.getContent(),
                        mContext.getSessionType(), TimeSpan.fromMilliseconds(mPlayerTimelineMillis)));
                // Only reached when every step succeeded. Any thrown error leaves the session
                // inactive.
                mIsActive = true;
            } catch (final ContentException e) {
                // Fatal errors end the session and are rethrown from here. RETRY_STOP is
                // swallowed, and begin() returns with the session still inactive.
                handleContentException(e);
            } finally {
                mProfiler.stop("ContentSession.begin");
            }
        }
    }

    @Override
    public void end(final boolean shutdownDispatcher) {
        synchronized (mStartStopMutex) {
            DLog.devf("SmoothStreamingContentSession end method called");
            // The ending event is posted on every call, even when the session was already ended.
            mContentEventDispatcher.postEvent(new ContentEventSessionEnding(mPlayableContent, mSessionType));
            if (mIsCancelled) {
                //This session was already cancelled
                return;
            }

            // For VOD content, remember the download state so it can still be reported
            // after the accessor has been stopped.
            if (null != mAccessor && !mVideoSpecification.isLiveStream()) {
                mStoredContentInfo = new StoredContentInfo(
                        mAccessor.getRemainingNeededSizeInBytes(),
                        mAccessor.getTotalNeededSizeInBytes(),
                        new TimeSpan(mAccessor.getLastAvailableTimeInNanos()));
            }
            
            // Set early, so a nested or repeated call returns at the cancelled check above.
            mIsCancelled = true;
            mIsActive = false;

            mProfiler.start("ContentSession.end");
            mEventTranslator.end();
            mMalformedManifestEventProxy.end();
            mQoeEventTranslator.end();
            mPerformanceMonitor.end();
            mLiveCacheExecutor.shutdownNow();

            final String encodingId;

            if (null != mAccessor) {
                final int averageBandwidth = mAccessor.getAverageVideoBandwidthBps();
                ByteBuffer heuristicsState;
                // Heuristics state is saved only for streaming sessions. A failure to read it is
                // logged and a null state is stored.
                if (ContentSessionType.isStreamingSession(mSessionType) && mHeuristics != null) {
                    try {
                        heuristicsState = mHeuristics.getState();
                    } catch (ContentException e) {
                        DLog.errorf("Failed getting heuristics state with %s", e.getMessage());
                        heuristicsState = null;
                    }
                } else {
                    heuristicsState = null;
                }

                long meanBitsPerSecond = 0L;
                long standardDeviationBitsPerSecond = 0L;

                if (null != mHeuristics) {
                    // Byte rates are converted to bits, for example 250,000 bytes per second to
                    // 2,000,000 bits per second. Without heuristics both values stay 0.
                    meanBitsPerSecond = DataUnit.BYTES.toBits(mHeuristics.getBandwidthAverageBytesPerSecond());
                }

                if (null != mHeuristics) {
                    standardDeviationBitsPerSecond = DataUnit.BYTES.toBits(mHeuristics.getBandwidthStandardDeviationBytesPerSecond());
                }

                // An average bandwidth of zero or less is stored as 1.
                mNetworkHistoryManager.setNetworkInfo(averageBandwidth > 0 ? averageBandwidth : 1,
                        heuristicsState,
                        meanBitsPerSecond,
                        standardDeviationBitsPerSecond);

                QALog.newQALog(PlaybackQAEvent.HEURISTIC_NETWORK_INFO_SAVE)
                    .addMetric(PlaybackQAMetric.BANDWIDTH, meanBitsPerSecond)
                    .addMetric(PlaybackQAMetric.BANDWIDTH_STDEV, standardDeviationBitsPerSecond)
                    .send();

                mProfiler.start("ContentSession.end.stopDownloader");
                // The downloader is stopped before it is disposed. shutdownDispatcher is passed to
                // it as given.
                mAccessor.stop(shutdownDispatcher);
                mAccessor.dispose();

                if (BandwidthStats.isSupported()) {
                    mBandwidthStats.stop();
                }
                mProfiler.stop("ContentSession.end.stopDownloader");
            }

            if (null != mContext) {
                encodingId = mContext.getAudioVideoUrls().getEncodeId();
            } else {
                encodingId = null;
            }

            // Failures while ending the content store are ignored, so teardown always continues to
            // content release.
            try {
                if (null != mPlayableContent) {
                    mScopedContentStore.end(mSessionType, mPlayableContent, encodingId);
                }
            } catch (ContentException e) {
                //no-op if we get this failing to end
            }

            //If this is a streaming session, and there is a content, we do the following
            if (ContentSessionType.isStreamingSession(mSessionType) && null != mPlayableContent) {
                mProfiler.start("ContentSession.end.deleteContent");
                mScopedContentStore.releaseContent(mSessionType, mStoragePath, mPlayableContent, encodingId);
                mProfiler.stop("ContentSession.end.deleteContent");
            }

            // After this the bus cannot deliver events, which is why fatal paths post their error
            // before calling end(true).
            if (shutdownDispatcher) {
                DLog.devf("Starting shut down of Content Management event dispatcher");
                mContentEventDispatcher.shutdown();
                DLog.devf("Finished shutting down the Content Management event dispatcher");
            }

            if (null != mManifest) {
                mManifest.release();
            }

            // For live streams the stopwatch is stopped and any pending refresh task is cancelled.
            if (mVideoSpecification.isLiveStream()) {
                if (mManifestAcquiryStopwatch.isRunning()) {
                    mManifestAcquiryStopwatch.stop();
                }

                cancelFutureRefresh();
            }

            // Stops the refresh executor, so later schedule or submit calls throw
            // RejectedExecutionException, which both callers catch.
            mRefreshManifestExecutorService.shutdownNow();
            mManifestAcquirer.shutdown();
            mCdnErrorReceivedDuringManifestRefresh.set(0);
            // Set last, after the refresh executor is stopped and the other resources are
            // released.
            mIsShutdown = true;

            DLog.devf("SmoothStreamingContentSession end method is done");
            mProfiler.stop("ContentSession.end");
        }
    }

    @Nonnull
    @Override
    public byte[] getAudioDefaultKeyId() {
        // Requires begin() to have selected streams. It returns the default key id of the chosen
        // audio stream.
        Preconditions.checkState(mSelectedStreams != null, "Must call begin() before getAudioDefaultKeyId()!");
        final StreamIndex stream = mSelectedStreams.getAudioStream();
        return stream.getDefaultKeyId();
    }

    @Override
    public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() {
        Preconditions.checkNotNull(mAudioVideoUrls, "AudioVideoUrls is null inside ContentSession");
        // Available after initialize(), without begin().
        return mAudioVideoUrls.getAudioTrackMetadataList();
    }

    @Nonnull
    @Override
    public AudioVideoUrls getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    @Nullable
    @Override
    public String getAuditPingUrl(@Nonnull final String adAgencyName) {
        Preconditions.checkNotNull(adAgencyName, "adAgencyName");
        
        String url = null;
        // Returns null before initialize() supplies the URL set.
        if (null != mAudioVideoUrls) {
            url = mAudioVideoUrls.getAuditPingUrl(adAgencyName);
        }
        return url;
    }

    @Nonnull
    @Override
    public Set<String> getAvailableAudioLanguages() {
        // The accessor check stands in for a check that the models exist. The language set comes
        // from the last initialization.
        Preconditions.checkState(mAccessor != null, "Must call begin() before getAvailableAudioLanguages()!");
        return mAvailableAudioLanguages;
    }

    @Nonnull
    @Override
    public String getConsumptionId() {
        // Reads the session id of the content URL in use. It throws IllegalStateException before
        // begin() creates the selector.
        return getContentUrlSelector().getCurrentContentUrl().getSessionId();
    }

    @Override
    public ContentUrlSelector getContentUrlSelector() {
        Preconditions.checkState(mContentUrlSelector != null, "Must call begin() before getContentUrlSelector()!");
        return mContentUrlSelector;
    }

    @Override
    public ContentSessionContext getContext() {
        Preconditions.checkState(mContext != null, "Must call begin() before getContext()!");
        return mContext;
    }

    @Override
    public String getCurrentAudioLanguage() {
        Preconditions.checkState(mAccessor != null, "Must call begin() before getCurrentAudioLanguage()!");
        return mCurrentAudioLanguage;
    }

    @Override
    public long getDownloadedTimeAfterPositionInNanos(final long positionNanos) {
        Preconditions.checkState(mAccessor != null, "Must call begin() before getDownloadedTimeAfterPosition()!");
        return mAccessor.getDownloadedTimeAfterPositionInNanos(positionNanos);
    }

    @Override
    public String getEncodedEncryptionHeader() throws ContentException {
        // Must be initialized.
        Preconditions.checkState(mContext != null, "Must call begin() before getEncodedEncryptionHeader()!");

        // Returns null when no video protection header has been set, for example for unencrypted
        // content.
        ProtectionHeader header = mContext.getState().getVideoProtectionHeader();
        return (null == header ? null : header.getBase64EncodedData());
    }

    @Nonnull
    @Override
    public ContentManagementEventBus getEventDispatcher() {
        return mContentEventDispatcher;
    }

    @Override
    public TimeSpan getLastAvailableTime() {
        Preconditions.checkState(mAccessor != null, "Must call begin() before getLastAvailableTime()!");
        // After a VOD session ends, the last available time comes from the end-time snapshot, not
        // from the stopped accessor.
        if (mStoredContentInfo != null) {
            return mStoredContentInfo.getLastAvailableTime();
        }
        return new TimeSpan(mAccessor.getLastAvailableTimeInNanos());
    }

    @Override
    public ContentException getLastFatalError() {
        // Null unless a fatal error went through handleContentException.
        return mLastFatalError;
    }

    @Override
    @Nonnull
    public ManifestCapturerInterface getManifestCapturer() {
        return mManifestCapturer;
    }

    @Override
    public PlaybackSessionProtocol getProtocol() {
        Preconditions.checkState(mProtocol != null, "Must call begin() before getProtocol()!");
        return mProtocol;
    }

    @Override
    public ReadyToWatch getReadyToWatch() {
        Preconditions.checkState(mReadyToWatch != null, "Must call begin() before getReadyToWatch()!");
        return mReadyToWatch;
    }

    @Override
    public long getRemainingNeededSizeInBytes() {
        // ContentAccessor must have been initialized.
        Preconditions.checkState(mAccessor != null, "Must call begin() before getRemainingNeededSizeInBytes()!");

        // Uses the end-time snapshot for an ended VOD session, otherwise the live accessor value.
        if (mStoredContentInfo != null) {
            return mStoredContentInfo.getRemainingNeededSizeInBytes();
        }

        return mAccessor.getRemainingNeededSizeInBytes();
    }

    @Override
    public long getTimeWindowEndMillis() throws ContentException {
        Preconditions.checkState(mVideoSpecification != null &&
                mManifest != null && mManifestAcquiryStopwatch != null && mContext != null,
                "Must call begin() before getTimeWindowEndMillis()!");
        // Read from the context state as epoch UTC milliseconds.
        return mContext.getState().getEpochUTCTimeWindowEndMillis();
    }

    @Override
    public long getTimeWindowStartMillis() throws ContentException {
        Preconditions.checkState(mAccessor != null, "Must call begin() before getTimeWindowStartMillis()!");
        // Checks the accessor but reads through the context. Both are set in the same
        // initializeModels call.
        return mContext.getState().getEpochUTCTimeWindowStartMillis();
    }

    @Override
    public long getTotalNeededSizeInBytes() {
        // ContentAccessor must have been initialized.
        Preconditions.checkState(mAccessor != null, "Must call begin() before getTotalNeededSizeInBytes()!");

        // Same order of sources as the remaining-size getter: the snapshot first, then the
        // accessor.
        if (mStoredContentInfo != null) {
            return mStoredContentInfo.getTotalNeededSizeInBytes();
        }

        return mAccessor.getTotalNeededSizeInBytes();
    }

    @Nonnull
    @Override
    public byte[] getVideoDefaultKeyId() {
        Preconditions.checkState(mSelectedStreams != null, "Must call begin() before getVideoDefaultKeyId()!");
        final StreamIndex stream = mSelectedStreams.getVideoStream();
        // Returns the default key id of the selected video stream.
        return stream.getDefaultKeyId();
    }

    /**
     * Initializes params needed for this ContentSession
     */
    public void initialize(
        @Nonnull final VideoSpecification videoSpecification,
        @Nonnull final ContentSessionType sessionType,
        @Nonnull final AudioVideoUrls audioVideoUrls,
        @Nonnull final File storagePath,
        @Nonnull final DrmScheme drmScheme,
        @Nonnull final String contentUrlSetId) {
        // Must run before begin(). It only stores the arguments and builds the optional validator,
        // so it does no network work.
        mVideoSpecification = videoSpecification;
        mStoragePath = storagePath;
        mSessionType = sessionType;
        mAudioVideoUrls = audioVideoUrls;
        mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
        mContentUrlSetId = contentUrlSetId;

        // The validator is built here from the just-stored URLs and spec, not in begin().
        mRefresableManifestValidator = shouldValidateManifest() ?
                new RefreshableManifestValidator(
                    mPlaybackEventReporter,
                    mContentEventDispatcher,
                    mVideoSpecification)
                : null;
    }

    @Override
    public boolean isActive() {
        // Set in begin() and end() and read without the mutex, which is why the field is volatile.
        return mIsActive;
    }

    @Override
    public boolean isEncryptedContent() {
        // Must be initialized.
        Preconditions.checkState(mContext != null, "Must call begin() before isEncryptedContent()!");
        // Reads the flag from the manifest held by the context.
        return mContext.getManifest().isEncrypted();
    }

    @Override
    public boolean isFullyDownloadedFromNanos(final long positionNanos) {
        Preconditions.checkState(mAccessor != null, "Must call begin() before isFullyDownloadedFrom()!");
        return mAccessor.isFullyDownloadedFromNanos(positionNanos);
    }

    @Override
    public boolean isRestarting() {
        // Becomes true after a RETRY_STOP error and is not cleared anywhere in this class.
        return mIsRestarting;
    }

    @Override
    public void notifyPlayerBindStateChange(@Nonnull final PlayerBindState playerBindState) {
        // Requires begin() to have created the context, since the new state is forwarded to it.
        mPlayerBindState = Preconditions.checkNotNull(playerBindState, "playerBindState");
        mContext.notifyPlayerBindStateChanged(playerBindState);

        // When a player finishes attaching to a LIVE_CACHE or continuous streaming session, QoE
        // evaluation restarts as a plain STREAMING session. The existing clamper is reattached if
        // there is one.
        if ((mSessionType == ContentSessionType.LIVE_CACHE ||
                mSessionType == ContentSessionType.STREAMING_CONTINUOUS) &&
                playerBindState == PlayerBindState.ATTACHED_LOADED) {
            final QoeEvaluatorInterface qoeEvaluator = mQoeEvaluator;
            qoeEvaluator.begin(mVideoSpecification,
                    getMaxFrontBufferSizeMillis(mHeuristics),
                    mNetworkHistoryManager,
                    mQoeEventTranslator,
                    ContentSessionType.STREAMING,
                    mContentUrlSelector.getCurrentContentUrl());

            if (null != mClamper) {
                qoeEvaluator.setClamper(mClamper);
            }
        }
    }

    @Override
    public void refreshManifest() throws MediaException {
        synchronized (mStartStopMutex) {
            // Does nothing unless the session is active and not ended.
            if (mIsCancelled || !mIsActive) {
                return;
            }
            mProfiler.start("ContentSession.refreshManifest");
            try {
                // The protocol and accessor are stopped first. initializeModels then sees the
                // session as active and reuses both with the new context.
                mProtocol.stop();
                mAccessor.stop(true);

                mContentUrlSelector.setContentUrlSwitchingPolicy(mContentUrlSwitchingPolicyFactory.newContentUrlSwitchingPolicyForManifest());

                DLog.logf("Refreshing ContentSession for %s using url %s, session type %s", mVideoSpecification, mContentUrlSelector.getCurrentContentUrl(), mSessionType);
                // Synchronously refresh the manifest.
                cancelFutureRefresh();
                // A synchronous refresh. Any pending background task is cancelled, though the
                // download may schedule a new one.
                mManifest.refresh(acquireManifest(true), mRefresableManifestValidator, mContentUrlSelector.getCurrentContentUrl());
                postManifestRefreshEvent();
                // The models, downloader and protection header are rebuilt in the same order as in
                // begin().
                initializeModels();
                startDownloader();
                setProtectionHeader();
            } catch (final InvalidManifestRefreshOperationException e) {
                handleInvalidManifestRefreshOperationException(e);
            } catch (final ContentException e) {
                 // Fatal errors end the session and are rethrown. RETRY_STOP is swallowed, which
                 // can leave the protocol and accessor stopped.
                 handleContentException(e);
            } finally {
                mProfiler.stop("ContentSession.refreshManifest");
            }
        }
    }

    @Override
    public void setListener(ContentSessionEventListener listener) {
        // Forwarded to the event translator, which delivers session events to this listener.
        mEventTranslator.setListener(listener);
    }

    @Override
    public void setPlaybackPerformanceReport(final PlaybackPerformanceReport performanceReport) {
        Preconditions.checkState(mContext != null, "Must call begin() before setPlaybackPerformanceReport()!");
        // Requires the context, although the report is passed to the performance monitor.
        mPerformanceMonitor.setPlaybackPerformanceReport(performanceReport);
    }

    @Override
    public void setPlaybackRestrictedToBufferedContent(final boolean playbackRestrictedToBufferedContent) {
        //Must be initialized.
        Preconditions.checkState(mContext != null && mAccessor != null, "Must call begin() before setPlaybackRestrictedToBufferedContent()!");
        // The flag goes into the context state, and then the accessor is told that the context
        // changed.
        mContext.getState().setRestrictPlaybackToBufferedContent(playbackRestrictedToBufferedContent);
        mAccessor.onContentContextChanged();
    }

    @Override
    public void setVideoQualityOverride(@Nonnull final QualityLevel qualityOverride) {
        Preconditions.checkState(mContext != null, "Must call begin() before setVideoQualityOverride()!");
        // Stored in the context state for the download logic to apply.
        mContext.getState().setVideoQualityOverride(qualityOverride);
    }

    @Override
    public boolean shouldSwitchAudioAdaptationSet() {
        Preconditions.checkState(mSelectedStreams != null, "Must call begin() before shouldDownshiftAudioAdaptationSet()!");

        // Switching is considered only for streaming, non-live DASH sessions that have the feature
        // enabled and use network-history audio selection. Every other case returns false without
        // selecting streams.
        if (!ContentSessionType.isStreamingSession(mSessionType)) {
            return false;
        }
        else if(mVideoSpecification.isLiveStream()) {
            // Disable audio adaption set switching for live stream.
            return false;
        }

        else if(!ContentUrl.isDashUrl(mAudioVideoUrls.getContentUrls().get(0))) {
            // Let go if it is not DASH.
            return false;
        }
        else if (!mConfig.isAudioAdaptationSetSwitchingEnabled()) {
            // Let go if the config is not enabled
            return false;
        } else if (mStartAudioBitrateSelectionMode != StartAudioBitrateSelectionMode.NETWORK_HISTORY_BASED) {
            // Let go if the client has not opted in for network history based start audio bitrate selection.
            return false;
        }

        StreamSelections updatedStreamSelections = null;
        try {
            // Re-runs stream selection against the current context quality. If selection fails,
            // the method logs and keeps the current audio.
            updatedStreamSelections = selectStreams();
        } catch (ContentException e) {
            DLog.exceptionf(e, "StreamSelector threw exception while detecting audio downshift, proceeding with playback");
            return false;
        }

        // Compares the first sorted quality level of the old and new audio streams. For example,
        // 128,000 against 96,000 returns true.
        int currentAudioBitrate = mSelectedStreams.getAudioStream().getSortedQualityLevels(0)[0].getBitrate();
        int updatedAudioBitrate = updatedStreamSelections.getAudioStream().getSortedQualityLevels(0)[0].getBitrate();

        return updatedAudioBitrate != currentAudioBitrate;
    }

    @Override
    public boolean verifyAudioCachedContent(final long startTimeInPlayer) throws ContentException {
        // Requires an active session. The start fragment is derived the same way as in
        // initializeModels, and the store is asked whether that audio fragment at the start
        // quality is cached.
        Preconditions.checkState(mIsActive, "Must call begin() before verifying cached content");
        final StreamIndex audioStream = mSelectedStreams.getAudioStream();
        final StreamIndex videoStream = mSelectedStreams.getVideoStream();
        final long resolvedEpochStartTimeMillis = mContext.getState().resolveToMediaTimeWindowBoundary(startTimeInPlayer,
                mVideoSpecification.isLiveStream());
        final long startTimeChunks = StreamingUtils.resolveTimeToVideoStreamBoundary(resolvedEpochStartTimeMillis, videoStream, audioStream);
        final int startFragmentIndex = audioStream.getChunkIndexFromNanos(startTimeChunks);
        final AudioQualityLevel audioQualityLevel = mSelectedStreams.getStartAudioQualityLevel();
        final SmoothStreamingURI smoothStreamingURI = new SmoothStreamingURI(audioStream, audioQualityLevel, startFragmentIndex);
        return mScopedContentStore.isFragmentAvailable(mContext, smoothStreamingURI);
    }

    /**
     * This represents the values of all configs which apply to the manifest download and refresh
     */
    public static class RefreshableManifestConfig extends MediaConfigBase {
        
        /**
         * This represents the config value for the delay before a manifest refresh task is retried.
         */
        private final ConfigurationValue<Long> mRetriableTaskDelayInMillis =
                newLongConfigValue("playback.refreshablemanifest.retryTaskDelayInMillis", 1000L);
        /**
         * When true, fatal validation failures during a refresh are retried after the configured
         * delay instead of ending the session.
         */
        private final ConfigurationValue<Boolean> mSuppressManifestValidationFatalErrors =
                newBooleanConfigValue("playback.refreshablemanifest.suppressManifestValidationFatalErrors", false);
        /**
         * Enable/disable flag of {@code #reportManifestFormat()}
         */
        private final ConfigurationValue<Boolean> mEnableManifestFormatReporting =
                newBooleanConfigValue("playback_shouldLimitManifestFormatReporting", true);

        /**
         * When true, the manifest format metric is sent on every reporting call, not only once per
         * session.
         */
        private final ConfigurationValue<Boolean> mEnableManifestFormatReportingForEachManifestRefresh =
                newBooleanConfigValue("playback_enableManifestFormatReportingForEachManifestRefresh", false);

        private RefreshableManifestConfig() {
        }

        /**
         * The instance is created on the first getInstance call, when the JVM loads the holder
         * class.
         */
        public static RefreshableManifestConfig getInstance() {
            return RefreshableManifestConfig.InstanceHolder.INSTANCE;
        }

        public Long getRetriableTaskDelayInMillis() {
            return mRetriableTaskDelayInMillis.getValue();
        }
        
        public boolean isManifestFormatReportingEnabled() {
            return mEnableManifestFormatReporting.getValue();
        }

        public boolean isManifestFormatReportingEnabledForEachManifestRefresh() {
            return mEnableManifestFormatReportingForEachManifestRefresh.getValue();
        }

        public boolean suppressManifestValidationFatalErrors() {
            return mSuppressManifestValidationFatalErrors.getValue();
        }

        private static final class InstanceHolder {
            private static final RefreshableManifestConfig INSTANCE = new RefreshableManifestConfig();
        }
    }

    /**
     * Download state of VOD content remembered when the session ends, so it can
     * still be reported after the accessor has been stopped.
     */
    private static class StoredContentInfo {
        private final TimeSpan mLastAvailableTime;
        private final long mRemainingNeededSizeInBytes;
        private final long mTotalNeededSizeInBytes;

        public StoredContentInfo(final long remainingNeededSizeInBytes,
                final long totalNeededSizeInBytes,
                final TimeSpan lastAvailableTime) {
            mRemainingNeededSizeInBytes = remainingNeededSizeInBytes;
            mTotalNeededSizeInBytes = totalNeededSizeInBytes;
            mLastAvailableTime = lastAvailableTime;
        }

        public TimeSpan getLastAvailableTime() {
            return mLastAvailableTime;
        }

        public long getRemainingNeededSizeInBytes() {
            return mRemainingNeededSizeInBytes;
        }

        public long getTotalNeededSizeInBytes() {
            return mTotalNeededSizeInBytes;
        }
    }
}
