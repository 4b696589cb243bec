/*
 * Keeps a persistent, prioritized set of cache records for video titles and acts as the work queue
 * for a DownloadExecutor that the constructor starts with this object as its queue. Requests from
 * cacheTitle and cacheTitleList become records in the persistence store; the executor pulls work
 * through getNextItem and reports results through updateItem, and every persistence change in
 * these paths happens under one reentrant read/write lock. getNextItem offers DELETE_IMMEDIATELY
 * records first (when eviction is allowed), then admitted QUEUED records, then retries ERRORED
 * ones, and makes room from tombstoned or lower-priority completed records when admittance reports
 * the cache or disk full. A scheduled executor runs periodic TTL sweeps that call evict, which
 * flags records DELETE_IMMEDIATELY and wakes the executor, while queryFor returns the best stored
 * match unless it has expired or its consent data differs.
 */
package com.amazon.avod.media.contentcache.internal;

import android.content.Context;
import android.net.http.HttpResponseCache;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.download.Downloadable.DownloadableState;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.contentcache.CacheRecord.RecordState;
import com.amazon.avod.media.contentcache.CacheRequest;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.contentcache.db.DBCachedContentPersistence;
import com.amazon.avod.media.contentcache.internal.CachedContentPersistence.PriorityOrder;
import com.amazon.avod.media.contentcache.internal.admittance.AdmittancePolicy;
import com.amazon.avod.media.contentcache.internal.admittance.AdmittancePolicyResult;
import com.amazon.avod.media.contentcache.internal.admittance.BackgroundCacheRequestAdmittancePolicy;
import com.amazon.avod.media.contentcache.internal.admittance.BooleanAndAdmittancePolicy;
import com.amazon.avod.media.contentcache.internal.admittance.DiskSpaceMonitoringAdmittancePolicy;
import com.amazon.avod.media.contentcache.internal.admittance.ForegroundApplicationAdmittancePolicy;
import com.amazon.avod.media.contentcache.internal.admittance.LiveCacheAdmittancePolicy;
import com.amazon.avod.media.contentcache.internal.admittance.RecordCountingAdmittancePolicy;
import com.amazon.avod.media.contentcache.internal.executor.DownloadExecutor;
import com.amazon.avod.media.contentcache.internal.executor.DownloadQueue;
import com.amazon.avod.media.contentcache.internal.queueing.DefaultQueueingPolicy;
import com.amazon.avod.media.contentcache.internal.queueing.QueueingPolicy;
import com.amazon.avod.media.contentcache.internal.retry.AttemptBasedRetryPolicy;
import com.amazon.avod.media.contentcache.internal.retry.RetryPolicy;
import com.amazon.avod.media.downloadservice.internal.DownloadServiceConfig;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.perf.DownloadMarkers;
import com.amazon.avod.perf.PlaybackExtras;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.Profiler.TraceLevel;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.perf.config.PlaybackPerfConfig;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.WhisperCacheMetrics.CacheEviction;
import com.amazon.avod.pmet.WhisperCacheMetrics.CacheStatus;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;
import com.amazon.avod.qos.reporter.internal.StandaloneEventReporter;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Strings;
import com.google.common.base.Ticker;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The governor of the content cache process.
 */
public class PrioritizingVideoCacheManager implements VideoCacheManager, DownloadQueue {
    
    /**
     * Reentrant, so a thread holding the write lock can re-enter it: getNextItem calls findErrored
     * and findRecordsToEvict, which call updateItem and getNextItem again on the same thread.
     * queryFor takes only the read side; the other persistence-changing paths take the write side.
     */
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Formats the current time and record download times for the notes attached to TTL eviction
     * logs and metrics.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * Record store that every queue decision reads from; it is read and written under mLock except
     * for the count and size reads in tryReportCacheMetrics.
     */
    private final CachedContentPersistence mPersistence;
    private final QueueingPolicy mQueueingPolicy;
    private final AdmittancePolicy mAdmittancePolicy;
    private final RetryPolicy mRetryPolicy;
    private final CacheConfig mConfig;
    private final JitterCacheConfig mJitterCacheConfig;
    private final ContentStore mContentStore;
    private final StandaloneEventReporter mStandaloneEventReporter;
    /**
     * Runs the repeating expiry sweeps, the single deferred restart and evictions scheduled from
     * queryFor; the public constructor builds it with one thread.
     */
    private final ScheduledExecutorService mExecutor;
    private final boolean mIsRecordExpiryValidationEnabled;
    private final boolean mShareOfflineKeyId;
    private final boolean mIsEPrivacyConsentValidationEnabled;
    /**
     * When true, getNextItem offers DELETE_IMMEDIATELY records even while the DRM system reports
     * active playback.
     */
    private final boolean mShouldAllowEvictionDuringPlayback;
    private final PlaybackNativeLibrariesLoader mLibrariesLoader;
    private final Random mRandom;
    /**
     * Measures the time since the last cache metrics report; it also serves as the monitor that
     * serializes tryReportCacheMetrics.
     */
    private final Stopwatch mStopwatch;
    /**
     * Set while a deferred restart is pending so scheduleDeferredExecution schedules at most one;
     * mDelayCacheExecutionRunnable clears it when the restart runs.
     */
    private final AtomicBoolean mCacheDelayedTaskSet = new AtomicBoolean(false);
    /**
     * Holds content sessions for live titles; evict pops the session for a LIVE_CACHE record and
     * ends it.
     */
    private final LiveCache mLiveCache;
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;
    private final DownloadExecutor mDownloadExecutor;
    private final Context mAppContext;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;
    private final BaseDrmSystem mBaseDrmSystem;

    /**
     * Trace key for the current write-lock hold, begun after the lock is taken and ended and
     * cleared in releaseWriteLock.
     */
    private TraceKey mWriteLockTraceKey = null;
    /**
     * Trace key for the read-lock hold, begun in acquireReadLock and ended and cleared in
     * releaseReadLock.
     */
    private TraceKey mReadLockTraceKey = null;

    /**
     * Constructor
     *
     * @param drmSystem The {@link BaseDrmSystem} this cache can manage.
     * @param context The application context.
     * @param sessionFactory The session factory to create an URL for a new session to cache.
     * @param fileSystem Manages the files that the video cache manager can remove.
     * @param persistentStorage The storage reference for caching.
     * @param qosEventManagerFactory The handler for QoS events
     * @param urlFetcher Interface for obtaining a/v urls asynchronously.
     * @param qosEventReporterFactory Factory instance which reports QoS metrics related to cache manager.
     * @param librariesLoader Playback native library loader that can allow loading of lib prior to playback.
     * @param rendererSchemeController Controller that allows retrieving the current renderer scheme.
     * @param clientCacheConfig Configuration object that can retrieve client cache specific configurations.
     */
    public PrioritizingVideoCacheManager(@Nonnull final BaseDrmSystem drmSystem, @Nonnull final Context context,
                                         @Nonnull final ContentSessionFactory sessionFactory, @Nonnull final FileSystem fileSystem,
                                         @Nonnull final ContentStore persistentStorage, @Nonnull final QoSEventManagerFactory qosEventManagerFactory,
                                         @Nonnull final ContentUrlFetcher urlFetcher, @Nonnull final QosEventReporterFactory qosEventReporterFactory,
                                         @Nonnull final PlaybackNativeLibrariesLoader librariesLoader,
                                         @Nonnull final RendererSchemeController rendererSchemeController,
                                         @Nonnull final ClientCacheConfig clientCacheConfig) {
        // Fills in the singleton configs, a database-backed persistence and the live cache; the
        // reporter name ends in a random UUID, so each manager instance reports evictions under
        // its own name.
        this(persistentStorage, fileSystem, drmSystem, sessionFactory, qosEventManagerFactory, urlFetcher, rendererSchemeController,
                CacheConfig.INSTANCE, JitterCacheConfig.INSTANCE, new DBCachedContentPersistence(context), context,
                qosEventReporterFactory.newStandaloneEventReporter(
                        String.format(Locale.US, "CacheEviction%s", UUID.randomUUID().toString())),
                librariesLoader, LiveCache.getInstance(), clientCacheConfig);
    }

    /**
     * Builds the download executor and the default policies.
     *
     * @param persistentStorage The storage reference for caching.
     * @param fileSystem Manages the files that the video cache manager can remove.
     * @param drmSystem The {@link BaseDrmSystem} this cache can manage.
     * @param sessionFactory The session factory to create an URL for a new session to cache.
     * @param qosEventManagerFactory The handler for QoS events
     * @param urlFetcher Interface for obtaining a/v urls asynchronously.
     * @param appContext The application context.
     */
    private PrioritizingVideoCacheManager(@Nonnull final ContentStore persistentStorage,
                                          @Nonnull final FileSystem fileSystem,
                                          @Nonnull final BaseDrmSystem drmSystem,
                                          @Nonnull final ContentSessionFactory sessionFactory,
                                          @Nonnull final QoSEventManagerFactory qosEventManagerFactory,
                                          @Nonnull final ContentUrlFetcher urlFetcher,
                                          @Nonnull final RendererSchemeController rendererSchemeController,
                                          @Nonnull final CacheConfig config,
                                          @Nonnull final JitterCacheConfig jitterCacheConfig,
                                          @Nonnull final CachedContentPersistence persistence,
                                          @Nonnull final Context appContext,
                                          @Nonnull final StandaloneEventReporter standaloneEventReporter,
                                          @Nonnull final PlaybackNativeLibrariesLoader librariesLoader,
                                          @Nonnull final LiveCache liveCache,
                                          @Nonnull ClientCacheConfig clientCacheConfig) {
        // Admittance is the boolean AND of five policies (foreground app, record count, disk
        // space, background jitter, live cache), several of which share the same config and
        // persistence; retries are attempt-based and expiry work goes to a one-thread scheduled
        // executor.
        this(new DownloadExecutor(drmSystem,
                        persistentStorage,
                        sessionFactory,
                        "AIV.Player.VideoCacheManager_DownloadExecutor",
                        qosEventManagerFactory,
                        urlFetcher, rendererSchemeController, liveCache),
                persistence,
                config,
                jitterCacheConfig,
                persistentStorage,
                new DefaultQueueingPolicy(config),
                new BooleanAndAdmittancePolicy(ImmutableList.of(
                        new ForegroundApplicationAdmittancePolicy(appContext),
                        new RecordCountingAdmittancePolicy(config, persistence),
                        new DiskSpaceMonitoringAdmittancePolicy(config, persistence, fileSystem, clientCacheConfig),
                        new BackgroundCacheRequestAdmittancePolicy(jitterCacheConfig),
                        new LiveCacheAdmittancePolicy(liveCache))),
                new AttemptBasedRetryPolicy(config),
                ScheduledExecutorBuilder.newBuilder("AIV.Player.VideoCacheManager_CacheExpiryExecutor")
                        .withFixedThreadPoolSize(1)
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                        .build(),
                standaloneEventReporter,
                librariesLoader,
                new Random(),
                Tickers.androidTicker(),
                liveCache,
                SmoothStreamingPlaybackConfig.INSTANCE,
                DownloadServiceConfig.INSTANCE.isHttpResponseCacheEnabled(),
        		DownloadServiceConfig.INSTANCE.getHttpResponseCacheSizeMB(),
                DownloadServiceConfig.INSTANCE.isOkHttpForDownloadServiceEnabled(),
                appContext,
                PlaybackPmetMetricReporter.getInstance(),
                drmSystem);
    }

    /**
     * Package-private constructor for testing.
     */
    @VisibleForTesting
    PrioritizingVideoCacheManager(@Nonnull  final DownloadExecutor downloadExecutor,
                                  @Nonnull final CachedContentPersistence persistence,
                                  @Nonnull final CacheConfig config,
                                  @Nonnull final JitterCacheConfig jitterCacheConfig,
                                  @Nonnull final ContentStore contentStore,
                                  @Nonnull final QueueingPolicy queueingPolicy,
                                  @Nonnull final AdmittancePolicy admittancePolicy,
                                  @Nonnull final RetryPolicy retryPolicy,
                                  @Nonnull final ScheduledExecutorService executor,
                                  @Nonnull final StandaloneEventReporter standaloneEventReporter,
                                  @Nonnull final PlaybackNativeLibrariesLoader librariesLoader,
                                  @Nonnull final Random random,
                                  @Nonnull final Ticker ticker,
                                  @Nonnull final LiveCache liveCache,
                                  @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig,
                                  final boolean enableHttpResponseCache,
                                  final int httpResponseCacheSizeMb,
                                  final boolean enableOkHttp,
                                  @Nonnull final Context appContext,
                                  @Nonnull final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                                  @Nonnull final BaseDrmSystem baseDrmSystem
    ) {
        // All collaborators are injected here so the test constructor can substitute fakes for the
        // persistence, policies, executor and ticker.
        mPersistence = persistence;
        mQueueingPolicy = queueingPolicy;
        mAdmittancePolicy = admittancePolicy;
        mRetryPolicy = retryPolicy;
        mConfig = config;
        mJitterCacheConfig = jitterCacheConfig;
        mContentStore = contentStore;
        mStandaloneEventReporter = standaloneEventReporter;
        
        mExecutor = executor;
        // The VOD expiry sweep is queued to run at once and reschedules itself; the live sweep is
        // queued only when periodic live expiry checks are enabled in config.
        mExecutor.schedule(mVodExpiredRecordCheckRunnable, 0, TimeUnit.MILLISECONDS);
        if (mConfig.isLiveCachePeriodicExpiryCheckEnabled()) {
            mExecutor.schedule(mLiveExpiredRecordCheckRunnable, 0, TimeUnit.MILLISECONDS);
        }

        // These flags are copied once, so config changes after construction do not affect this
        // instance.
        mIsRecordExpiryValidationEnabled = mConfig.isRecordExpiryValidationEnabled();
        mIsEPrivacyConsentValidationEnabled = mConfig.isEPrivacyConsentValidationEnabled();
        mShareOfflineKeyId = mConfig.getShareOfflineKeyId();
        mShouldAllowEvictionDuringPlayback = mConfig.shouldAllowEvictionDuringPlayback();
        mLibrariesLoader = librariesLoader;
        mRandom = random;
        // Left unstarted; the first tryReportCacheMetrics call starts it and reports immediately.
        mStopwatch = Stopwatch.createUnstarted(ticker);
        mLiveCache = Preconditions.checkNotNull(liveCache, "liveCache");
        mSmoothStreamingPlaybackConfig = Preconditions.checkNotNull(smoothStreamingPlaybackConfig,
                "smoothStreamingPlaybackConfig");
        mAppContext = Preconditions.checkNotNull(appContext, "appContext");
        mPlaybackPmetMetricReporter = Preconditions.checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
        mBaseDrmSystem = Preconditions.checkNotNull(baseDrmSystem, "baseDrmSystem");

        mDownloadExecutor = Preconditions.checkNotNull(downloadExecutor, "downloadExecutor");
        // From here on the executor may call back into getNextItem and updateItem, so the fields
        // those paths read have already been assigned above.
        mDownloadExecutor.start(this);

        // The platform HTTP response cache is installed only when it is enabled and OkHttp is not
        // the download client.
        if (enableHttpResponseCache && !enableOkHttp) {
            installHttpResponseCache(httpResponseCacheSizeMb);
        }
    }
    
    /**
     * The lock is taken before the trace begins, so the trace measures the time the lock is held,
     * not the wait for it.
     */
    private void acquireReadLock() {
        mLock.readLock().lock();
        mReadLockTraceKey = Profiler.beginTrace(TraceLevel.CRITICAL, "PrioritizingVideoCacheManager.readLock");
    }
    
    /**
     * As with the read lock, waiting for the lock comes before the trace starts.
     */
    private void acquireWriteLock() {
        mLock.writeLock().lock();
        mWriteLockTraceKey = Profiler.beginTrace(TraceLevel.CRITICAL, "PrioritizingVideoCacheManager.writeLock");
    }
    
    /**
     * Deletes or resets all records that share the same title and audio track IDs. Must hold the write lock.
     */
    private void deleteCacheRecord(@Nonnull final WritableCacheRecord record) {
        // Throws IllegalStateException unless the calling thread holds the write lock; updateItem
        // calls this while holding it.
        Preconditions.checkState(mLock.isWriteLockedByCurrentThread());

        final VideoSpecification spec = record.getSpecification();
        // Acts on every record for the spec regardless of start time: records already marked
        // TOMBSTONED or DELETE_IMMEDIATELY are removed from storage, and all others are reset to
        // QUEUED with no cached span and zero size so they are downloaded again from the start.
        List<WritableCacheRecord> records = mPersistence.getRecordsIgnoringStartTime(spec);

        for (final WritableCacheRecord cr : records) {
            if (cr.getDownloadableState() == DownloadableState.TOMBSTONED ||
                cr.getDownloadableState() == DownloadableState.DELETE_IMMEDIATELY) {
                mPersistence.deleteRecord(cr);
            } else {
                cr.setState(DownloadableState.QUEUED);
                // An end time equal to the start time means the record covers no cached media.
                cr.setEndTime(cr.getSpecification().getStartTime());
                cr.setFilesizeKb(0);
                mPersistence.putRecord(cr);
            }
        }
    }
    
    /**
     * Finds, then prepares for re-download, any ERRORED items.
     */
    private Downloadable findErrored() {
        // Reached from getNextItem only when no QUEUED record exists.
        DLog.logf("PrioritizingVideoCacheManager - Empty queue.");

        // Takes the highest-priority ERRORED record. If the retry policy allows it, the attempt
        // count goes up (for example 1 to 2) and the record is requeued; otherwise updateItem
        // marks it NOT_DOWNLOADABLE. getNextItem then runs again, re-entering the held write lock,
        // and may return the record that was just requeued.
        final WritableCacheRecord record = mPersistence.getRecordByState(DownloadableState.ERRORED,
                                                             PriorityOrder.MAX);
        if (record == null) {
            // Nothing to retry either, so the executor gets null and has no work.
            return null;
        }
        if (mRetryPolicy.canRetry(record)) {
            record.incrementAttemptCount();
            record.setState(DownloadableState.QUEUED);
            mPersistence.putRecord(record);
        } else {
            updateItem(record, DownloadableState.NOT_DOWNLOADABLE, null, Optional.<String>absent(), null, 0);
        }
        return getNextItem();
    }
    
    /**
     * If the total capacity of the cache has been reached, tries to delete a lower priority record to make room for this
     * record. Fails silently if no record could be deleted.
     * 
     * @param record
     * @return The record for download it it could be admitted.
     */
    private Downloadable findRecordsToEvict(@Nonnull final WritableCacheRecord record) {
        // The victim is the lowest-priority COMPLETED record. Nothing is evicted if there is none,
        // or if the waiting record ranks below it: a queued priority of 5 against a victim of 7
        // returns null, while 7 against 7 evicts.
        final WritableCacheRecord cr = mPersistence.getRecordByState(DownloadableState.COMPLETED,
                                                         PriorityOrder.MIN);
        
        if (cr == null || record.getPriority() < cr.getPriority()) {
            return null;
        }
        
        // The victim keeps its offline key ID while it is tombstoned; the repeated getNextItem
        // call can then hand this tombstoned record to the executor through findTombstonedRecord
        // if admittance still reports the cache full.
        updateItem(cr, DownloadableState.TOMBSTONED, null, Optional.fromNullable(cr.getOfflineKeyId()), null, 0);
        return getNextItem();
    }
    
    /**
     * The lowest-priority tombstoned record is returned first, so the least wanted content is
     * deleted first when space is needed.
     */
    private WritableCacheRecord findTombstonedRecord() {
        return mPersistence.getRecordByState(DownloadableState.TOMBSTONED,
                PriorityOrder.MIN);
    }

    /**
     * The cache directory lives under the app cache directory, and the size in megabytes is
     * converted to bytes for install; an IOException is only logged, and downloads go ahead
     * without the HTTP cache.
     */
    private void installHttpResponseCache(final int httpResponseCacheSizeMb) {
        try {
        	final File httpCacheDir = new File(mAppContext.getCacheDir(), "DownloadServiceHttpResponseCache");
            final long httpCacheSize = DataUnit.MEGABYTES.toBytes(httpResponseCacheSizeMb);
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
            DLog.logf("PrioritizingVideoCacheManager HttpResponseCache successfully installed at: %s maxSizeBytes: %s",
            		httpCacheDir, httpCacheSize);
        } catch (IOException e) {
        	DLog.warnf("PrioritizingVideoCacheManager HttpResponseCache installation failed: %s", e);
        }
    }
    
    /**
     * Logs the new state vs the old state of a CacheRecord.
     * 
     * @param item
     * @param newState
     */
    private void logRecordUpdate(@Nonnull final WritableCacheRecord item, final DownloadableState newState) {
        // Shows the attempt count against the configured maximum number of tries, which
        // AttemptBasedRetryPolicy is built from.
        DLog.logf("Updating %s from %s to %s (tries: %d/%d)", item.getSpecification(),
                                                               item.getDownloadableState(),
                                                               newState,
                                                               item.getNumberOfAttempts(),
                                                               mConfig.getMaxNumberOfTries());
    }

    /**
     * Prepares a CacheRequest for playback. If there is another instance of
     * the VideoSpecification in the queue, then update a couple of values in
     * this instance, else do a little more work, like change the DownloadableState.
     */
    private WritableCacheRecord prepareRecordForRequest(@Nonnull final CacheRequest cachedRequest) {
        // The record starts as NOT_DOWNLOADABLE unless the queueing policy accepts the request, in
        // which case it starts as QUEUED.
        VideoSpecification spec = cachedRequest.getVideoSpecification();
        DownloadableState initialState = DownloadableState.NOT_DOWNLOADABLE;
        if (mQueueingPolicy.canQueue(cachedRequest)) {
            initialState = DownloadableState.QUEUED;
        }
        WritableCacheRecord cacheRecord;

        // Live content matches any record for the title regardless of start time and takes the
        // first one; VOD needs an exact spec match.
        if (ContentType.isLive(spec.getContentType())) {
            final List<WritableCacheRecord> recordList = mPersistence.getRecordsIgnoringStartTime(spec);
            cacheRecord = (recordList.isEmpty()) ? null : recordList.get(0);
        } else {
            cacheRecord = mPersistence.getRecordForSpec(spec);
        }

        // New record: live streams get zero duration and a start time of TimeSpan.MAX_VALUE, while
        // VOD gets the configured duration to cache.
        if (cacheRecord == null) {
            TimeSpan duration;
            TimeSpan startOffset = null;
            if (spec.isLiveStream()) {
                duration = TimeSpan.ZERO;
                startOffset = TimeSpan.MAX_VALUE;
            } else {
                duration = mConfig.getDurationToCache();
            }

            final VideoSpecification.Builder builder = VideoSpecification.newBuilder(spec)
                    .setDuration(duration);
            if (startOffset != null) {
                builder.setStartTime(startOffset);
            }

            // For VOD, a requested quality at or above the configured cache quality (in the enum's
            // order) is lowered to the configured quality; live streams keep their requested
            // quality.
            MediaQuality mediaQuality = spec.getMediaQuality();
            if (!spec.isLiveStream() && 
                    mediaQuality.compareTo(mConfig.getQualityToCache()) >= 0) {
                mediaQuality = mConfig.getQualityToCache();
            }

            // "HIGHEST" is mapped down to "HIGH".
            mediaQuality = (mediaQuality == MediaQuality.HIGHEST) ? MediaQuality.HIGH : mediaQuality;
            // The HIGHEST-to-HIGH mapping above applies to live streams as well, since it follows
            // the VOD-only cap.
            builder.setMediaQuality(mediaQuality);

            
            // Now build the specification for real.
            spec = builder.build();
                        
            DLog.logf("Creating new cache record for %s", spec);
            // The new record is only built here; the caller persists it, together with its source,
            // licensing, priority and deferrable flags.
            cacheRecord = new WritableCacheRecord(spec, cachedRequest.getVideoOptions().getSessionContext());
            cacheRecord.setInitialSource(cachedRequest.getSource());
            cacheRecord.addSource(cachedRequest.getSource());
            cacheRecord.setIsLicensable(cachedRequest.isEntitledToWatch());
            cacheRecord.setLatestSource(cachedRequest.getSource());
            cacheRecord.setPriority(cachedRequest.getPriority());
            cacheRecord.setState(initialState);
            cacheRecord.setDeferrable(cachedRequest.isDeferrable());
            cacheRecord.setPlaybackEnvelope(spec.getPlaybackEnvelope());
            return cacheRecord;
        } else {
            // check the following reasons to keep the queueing state of the cacherecord
            // 1. licensable is false and request is entitled to watch
            // 2. state is not completed
            // 3. live caching is enabled and recordsession type is LiveCache.
            boolean needsLicense = !cacheRecord.isLicensable() && cachedRequest.isEntitledToWatch();
            // The queueing-derived state is applied whenever a license or a download is still
            // needed; otherwise the record is forced to COMPLETED. For example, a COMPLETED record
            // that was not licensable gets requeued when the new request is entitled to watch.
            boolean needsDownload = cacheRecord.getDownloadableState() != DownloadableState.COMPLETED;
            // With live caching enabled, a LIVE_CACHE record always counts as needing a download,
            // even after it has completed.
            needsDownload |=  (cacheRecord.getSessionType() == ContentSessionType.LIVE_CACHE)
                    && mConfig.shouldCacheLiveContentSessions();

            if (!needsLicense && !needsDownload) {
                initialState = DownloadableState.COMPLETED;
            }

            // The licensable flag takes the latest request's entitlement, so it can go from true
            // to false as well as the other way.
            cacheRecord.setIsLicensable(cachedRequest.isEntitledToWatch());
            final String source = cachedRequest.getSource();
            cacheRecord.setLatestSource(source);      
            cacheRecord.addSource(source);
            cacheRecord.setPriority(cachedRequest.getPriority());
            cacheRecord.setDeferrable(cachedRequest.isDeferrable());
            // A pending DELETE_IMMEDIATELY state is kept, so a new request cannot undo an eviction
            // that the executor has not yet processed.
            if (cacheRecord.getDownloadableState() != DownloadableState.DELETE_IMMEDIATELY) {
                cacheRecord.setState(initialState);
            }
            cacheRecord.setPlaybackEnvelope(spec.getPlaybackEnvelope());
        }
        return cacheRecord;
    }

    /**
     * Only CONTENT_CACHE records are purged here. The cutoff is now minus the auxiliary TTL, and
     * records downloaded before it that carry an aux cache key are evicted; with a 2-hour TTL, any
     * such record downloaded more than 2 hours ago goes.
     */
    private void purgeExpiredSsaiRecords(final ContentSessionType sessionType) {
        Preconditions.checkNotNull(sessionType, "sessionType");

        if (sessionType != ContentSessionType.CONTENT_CACHE) {
            return;
        }

        // One Calendar first holds the current time and is then moved back by the TTL to give the
        // cutoff passed to persistence.
        final Calendar nowCalender = Calendar.getInstance();
        nowCalender.setTime(new Date());
        final String nowTime = mDateFormat.format(nowCalender.getTime());
        final TimeSpan ttl = mConfig.getTimeToLiveForAuxillaryEnabledContents();
        final long ttlInMillis = nowCalender.getTimeInMillis() - ttl.getTotalMilliseconds();
        nowCalender.setTimeInMillis(ttlInMillis);

        final List<WritableCacheRecord> ssaiRecords =
                mPersistence.getAllRecordsOfTypeDownloadedBefore(nowCalender.getTime(), sessionType);

        for (final WritableCacheRecord record : ssaiRecords) {
            // Records without URLs or with an empty aux cache key are skipped here and left to the
            // regular TTL sweep.
            if (record.getAudioVideoUrls() != null && !Strings.isNullOrEmpty(record.getAudioVideoUrls().getAuxCacheKey())) {
                final String encodeId = String.valueOf(record.getAudioVideoUrls().getEncodeId());
                final String note = String.format(Locale.US, "EncodeId: %s, Download time: %s, Current time: %s", encodeId,
                        mDateFormat.format(record.getDownloadTime()), nowTime);
                
                // Trigger deletion
                DLog.logf("TTL %s reached. Record getting evicted %s", ttl, note);
                // evict takes the write lock itself; this sweep runs on the expiry executor
                // without holding any lock.
                evict(record.getSpecification(), CacheEviction.TTL_EXPIRE, note);
            }
        }
    }

    private void releaseReadLock() {
        // The trace is ended and cleared while the lock is still held, before the unlock.
        if (mReadLockTraceKey != null) {
            Profiler.endTrace(mReadLockTraceKey);
            mReadLockTraceKey = null;
        }
        mLock.readLock().unlock();
    }

    private void releaseWriteLock() {
        // The write-lock trace is ended before unlocking, in the same way as for the read lock.
        if (mWriteLockTraceKey != null) {
            Profiler.endTrace(mWriteLockTraceKey);
            mWriteLockTraceKey = null;
        }
        mLock.writeLock().unlock();
    }

    /**
     * Ensures that a record has its offline key and urls if it can have them.
     * 
     * @param record The Writable CacheRecord
     * @param recordList A list of records
     * @param shareOfflineKeyId preference for sharing offlineKeyId
     * 
     * @return The same record, with urls and offline key filled in where found.
     */
    private static WritableCacheRecord resolveRecordUrlAndOfflineKeyId(@Nonnull final WritableCacheRecord record,
                                                               @Nonnull final List<WritableCacheRecord> recordList,
                                                               final boolean shareOfflineKeyId) {
        // Mutates the record in place without persisting it. URLs are copied from the first listed
        // record that has them, together with that record's download time so expiry checks use the
        // time the URLs were fetched; the offline key is copied only when sharing is enabled and
        // the record has none.
        if (record.getAudioVideoUrls() == null) {
            for (final WritableCacheRecord writableCacheRecord : recordList) {
                if (writableCacheRecord.getAudioVideoUrls() != null) {
                    record.setAudioVideoUrls(writableCacheRecord.getAudioVideoUrls());
                    record.setDownloadTime(writableCacheRecord.getDownloadTime());
                    break;
                }
            }
        }
        // With sharing disabled, a record missing its offline key keeps it missing even if a
        // sibling record has one.
        if (shareOfflineKeyId && (record.getOfflineKeyId() == null)) {
            for (final WritableCacheRecord writableCacheRecord : recordList) {
                final String offlineKeyId = writableCacheRecord.getOfflineKeyId();
                if (offlineKeyId != null) {
                    record.setOfflineKeyId(offlineKeyId);
                    break;
                }
            }
        }
        return record;
    }

    private void scheduleDeferredExecution() {
        // Schedules at most one delayed restart at a random time within the configured window,
        // to spread the load of cache requests on the server side.
        if (mCacheDelayedTaskSet.compareAndSet(false, true)) {
            TimeSpan maxDelayDuration = mJitterCacheConfig.getMaxDelayDurationForBackgroundCacheRequestsInMinutes();
            // The delay is uniform over whole minutes in [0, max): a 30-minute maximum gives 0 to
            // 29. Random.nextInt throws IllegalArgumentException unless the maximum is at least
            // one minute.
            int initialDelayDurationInMinutes = mRandom.nextInt(maxDelayDuration.getTotalMinutes());
            TimeSpan nextExecutionDuration = TimeSpan.add(TimeSpan.now(), TimeSpan.fromMinutes(initialDelayDurationInMinutes));
            // The next execution time and a zeroed request count are stored on the shared jitter
            // config, the same object passed to BackgroundCacheRequestAdmittancePolicy.
            mJitterCacheConfig.setNextScheduledExecution(nextExecutionDuration);
            mJitterCacheConfig.setBackgroundCacheRequestCount(0);
            DLog.logf("Deferring this cache request to avoid heavy loading on the server side. Next execution in: %s minutes",
                    initialDelayDurationInMinutes);
            // Only this one runnable is pending until it runs and clears mCacheDelayedTaskSet.
            mExecutor.schedule(mDelayCacheExecutionRunnable, initialDelayDurationInMinutes, TimeUnit.MINUTES);
        }
    }

    /** Triggers a playback perf marker when the record is completed and fully cached. */
    private void triggerPerfLogging(final WritableCacheRecord writableCacheRecord) {
        // Nothing is logged unless playback perf is enabled globally.
        if (!PlaybackPerfConfig.getInstance().isPlaybackPerfEnabled()) {
            return;
        }
        // The marker fires only for records that are both COMPLETED and fully cached.
        if (writableCacheRecord.getDownloadableState() == DownloadableState.COMPLETED &&
                writableCacheRecord.getCacheState() == RecordState.FULLY_CACHED) {
            String metricStringDump = String.format(Locale.US,
                                                    "ASIN: %s | DownloadableState: %s | CachedState: %s | StartTime: %s",
                                                    writableCacheRecord.getSpecification().getTitleId(),
                                                    writableCacheRecord.getDownloadableState(),
                                                    writableCacheRecord.getCacheState(),
                                                    writableCacheRecord.getSpecification().getStartTime());
            Profiler.trigger(DownloadMarkers.PLAYBACK_PERF_WRITABLE_CACHE_RECORD_STATE,
                    PlaybackExtras.newPlaybackTTFFExtra(metricStringDump));
        }
    }

    private void tryReportCacheMetrics(final boolean forceReport) {
        // Synchronized on the stopwatch rather than mLock, so callers can report before taking the
        // write lock. Later calls return early unless forced or the interval has passed; with a
        // 3600-second interval, a non-forced call 1200 seconds after the last report returns
        // without reporting.
        synchronized (mStopwatch) {
            if (!mStopwatch.isRunning()) {
                mStopwatch.start();
            } else if (!forceReport && mStopwatch.elapsed(TimeUnit.SECONDS) < mConfig.getTimeIntervalToReportCacheMetrics().getTotalSeconds()) {
                return;
            }

            // The record count and total size are read without mLock.
            final int totalRecords = mPersistence.getTotalRecords();
            final long totalCacheFilesizeKb = mPersistence.getTotalCacheFilesizeKb();

            final String dataString = String.format(Locale.US, "Number_of_titles : %d, Cache_file_size_in_kB : %d%n",
                    totalRecords, totalCacheFilesizeKb);
            final MetricsBuilder builder = mStandaloneEventReporter.createMetricsBuilder()
                    .eventSubtype("CacheMetricsReport")
                    .note(dataString);
            mStandaloneEventReporter.reportMetric(QoSMetric.CacheStatus.getEventName().name(), builder);
            mPlaybackPmetMetricReporter.reportCacheStatusTimerMetric(CacheStatus.RECORD_COUNT, totalRecords);
            // Size on disk is reported in megabytes, converted from the stored kilobytes.
            mPlaybackPmetMetricReporter.reportCacheStatusTimerMetric(
                    CacheStatus.SIZE_ON_DISK, DataUnit.KILOBYTES.toMegaBytes(totalCacheFilesizeKb));
            // The interval restarts from each report, whether or not the report was forced.
            mStopwatch.reset().start();
        }
    }

    /**
     * The frequency is read from config on each run and the runnable reschedules itself after the
     * sweep, so a sweep that throws ends the cycle.
     */
    final Runnable mVodExpiredRecordCheckRunnable = new Runnable() {
        public void run() {
            checkForExpiredRecords(ContentSessionType.CONTENT_CACHE);
            long repeatFrequency = mConfig.getExpirationCheckFrequency().getTotalMilliseconds();
            mExecutor.schedule(this, repeatFrequency, TimeUnit.MILLISECONDS);
        }
    };

    /**
     * Same cycle as the VOD sweep, using the live frequency and the LIVE_CACHE type; it is
     * scheduled only when live expiry checks are enabled.
     */
    final Runnable mLiveExpiredRecordCheckRunnable = new Runnable() {
        public void run() {
            checkForExpiredRecords(ContentSessionType.LIVE_CACHE);
            long repeatFrequency = mConfig.getLiveExpirationCheckFrequency().getTotalMilliseconds();
            mExecutor.schedule(this, repeatFrequency, TimeUnit.MILLISECONDS);
        }
    };

    /**
     * Runs once after the random delay chosen in scheduleDeferredExecution, waking the executor so
     * that it asks getNextItem again.
     */
    final Runnable mDelayCacheExecutionRunnable = new Runnable() {
        public void run() {
            // Get the ball rolling again.
            mDownloadExecutor.refreshCurrentTask();

            // Reset spam-prevention flag.
            mCacheDelayedTaskSet.set(false);
        }
    };

    /**
     * Cache the title that matches the specified spec.
     * 
     * @param request The Cachable spec.
     */
    @Override
    public void cacheTitle(@Nonnull final CacheRequest request) {
        final TraceKey readTrace = Profiler.beginTrace(TraceLevel.CRITICAL, "PrioritizingVideoCacheManager.cacheTitle");
        // Only the first audio track is kept, matching the trimming in evict and queryFor, so
        // records for the same title line up.
        final CacheRequest trimmedSpec = request.trimToFirstAudioTrack();
        
        acquireWriteLock();
        try {
            // Lookup, preparation and storage happen under one write-lock hold, so executor
            // updates cannot interleave between them.
            final WritableCacheRecord writableCacheRecord = prepareRecordForRequest(trimmedSpec);
            triggerPerfLogging(writableCacheRecord);
            mPersistence.putRecord(writableCacheRecord);
        } finally {
            releaseWriteLock();
        }
        // The executor is woken only after the lock is released; it then picks up work through
        // getNextItem.
        mDownloadExecutor.refreshCurrentTask();
        Profiler.endTrace(readTrace);
    }

    /**
     * Cache a list of titles
     * 
     * @param requests List of Cachable multiSpec.
     */
    @Override
    public void cacheTitleList(@Nonnull final ImmutableList<CacheRequest> requests) {
        final TraceKey readTrace = Profiler.beginTrace(TraceLevel.CRITICAL, "PrioritizingVideoCacheManager.cacheTitleList");

        // Trimming happens before the lock is taken, keeping the hold shorter.
        final ImmutableList.Builder<CacheRequest> builder = new ImmutableList.Builder<>();
        for (final CacheRequest request : requests) {
            builder.add(request.trimToFirstAudioTrack());
        }
        final ImmutableList<CacheRequest> trimmedRequests = builder.build();

        // Ok, now update persistence with these.
        ImmutableList<WritableCacheRecord> records;
        
        acquireWriteLock();
        try {
            // Collects the specs of the prepared records, which for new records are the adjusted
            // specs built in prepareRecordForRequest.
            final Set<VideoSpecification> specSet = Sets.newHashSet();
            final ImmutableList.Builder<WritableCacheRecord> cacheRecordBuilder = ImmutableList.builder();
            for (final CacheRequest request : trimmedRequests) {
                final WritableCacheRecord record = prepareRecordForRequest(request);
                cacheRecordBuilder.add(record);
                specSet.add(record.getSpecification());
            }

            // And find all other items and mark them for deletion.
            List<WritableCacheRecord> persistenceSet = mPersistence.getAllRecords();
            // The list is treated as the complete wanted set: any stored record not in it is
            // tombstoned unless it is already being deleted. With stored A, B, C and requests A,
            // D, the records B and C are tombstoned, A is updated and D is created; an empty list
            // tombstones every record.
            for (final WritableCacheRecord record : persistenceSet) {
                if (!specSet.contains(record.getSpecification()) &&
                        (record.getDownloadableState() != DownloadableState.TOMBSTONED && 
                         record.getDownloadableState() != DownloadableState.DELETE_IMMEDIATELY)) {
                    logRecordUpdate(record, DownloadableState.TOMBSTONED);
                    record.setState(DownloadableState.TOMBSTONED);
                    cacheRecordBuilder.add(record);                    
                }
            }

            // Now persist all these records, in reverse order.
            records = cacheRecordBuilder.build();
            if (!records.isEmpty()) {
                // The batch is written in reverse order: built as [A, D, B, C], it is stored as C,
                // B, D, A.
                mPersistence.putRecordBatch(records.reverse());
            }
        } finally {
            releaseWriteLock();
        }
        // The executor is woken only when something was written.
        if (!records.isEmpty()) {
            mDownloadExecutor.refreshCurrentTask();
        }
        Profiler.endTrace(readTrace);
    }

    /**
     * Cycles through the records in the database and deletes any that have been cached longer than our allowed time.
     */
    @VisibleForTesting
    protected void checkForExpiredRecords(final ContentSessionType sessionType) {
        // The cutoff is now minus the TTL for the session type; every record of that type
        // downloaded before it is evicted one by one, and each eviction takes the write lock and
        // reports metrics. With a 48-hour TTL, records downloaded more than 48 hours ago go.
        Preconditions.checkNotNull(sessionType, "sessionType");

        final Calendar nowCalender = Calendar.getInstance();
        nowCalender.setTime(new Date());
        final String nowTime = mDateFormat.format(nowCalender.getTime());

        // Any type other than CONTENT_CACHE uses the live TTL.
        final TimeSpan ttl = (sessionType == ContentSessionType.CONTENT_CACHE) ?
                mConfig.getTimeToLive(): mConfig.getLiveTimeToLive();
        final long ttlInMillis = nowCalender.getTimeInMillis() - ttl.getTotalMilliseconds();
        nowCalender.setTimeInMillis(ttlInMillis);

        final List<WritableCacheRecord> expiredRecords =
                mPersistence.getAllRecordsOfTypeDownloadedBefore(nowCalender.getTime(), sessionType);

        for (final WritableCacheRecord expiredRecord : expiredRecords) {
            final String encodeId;

            // A record without URLs is still evicted; its note shows the encode ID as the text
            // null.
            if (expiredRecord.getAudioVideoUrls() != null) {
                encodeId = String.valueOf(expiredRecord.getAudioVideoUrls().getEncodeId());
            } else {
                encodeId = "null";
            }

            // Trigger deletion
            final String note = String.format(Locale.US, "encodeId: %s, Download time: %s, Current time: %s", encodeId,
                    mDateFormat.format(expiredRecord.getDownloadTime()), nowTime);

            DLog.logf("TTL %s reached. Record getting evicted %s", ttl, note);
            evict(expiredRecord.getSpecification(), CacheEviction.TTL_EXPIRE, note);
        }

        // Also purges expired SSAI records for content cache sessions.
        purgeExpiredSsaiRecords(sessionType);
    }
    
    /**
     * Clears all content from the cache, regardless of whether record is completed or not.
     */
    @Override
    public void clearCache() {
        // The forced report runs before clearing, so it reflects the cache as it was.
        tryReportCacheMetrics(true);
        
        acquireWriteLock();
        try {
            DLog.logf("Evicting all records and content from the cache.");
            // Records are deleted outright rather than tombstoned, the executor is woken, and then
            // all CONTENT_CACHE content is removed from the store, all within one write-lock hold.
            for (final WritableCacheRecord cacheRecord : mPersistence.getAllRecords()) {
                mPersistence.deleteRecord(cacheRecord);
            }
            mDownloadExecutor.refreshCurrentTask();
            mContentStore.deleteAllContent(ContentSessionType.CONTENT_CACHE, null);
        } finally {
            releaseWriteLock();
        }
    }

    /**
     * Evict a cache record that matches a video spec.
     *
     * @param multiSpec The {@link VideoSpecification} to target the evict request.
     * @param evictionReason The eviction reason reported in metrics.
     * @param evictionMessage the reason for eviction to store in metrics.
     */
    @Override
    public void evict(@Nonnull final VideoSpecification multiSpec,
                      @Nonnull final CacheEviction evictionReason,
                      @Nullable final String evictionMessage) {
        Preconditions.checkNotNull(multiSpec, "multiSpec");
        Preconditions.checkNotNull(evictionReason, "evictionReason");

        // Trimmed the same way as in cacheTitle, so records stored through it are found.
        final VideoSpecification trimmedSpec = multiSpec.trimToFirstAudioTrack();
        Date oldestDownloadDate = null;

        acquireWriteLock();
        try {
            // Every record for the spec, whatever its start time, is flagged DELETE_IMMEDIATELY;
            // the files are removed later, when getNextItem hands the record to the executor.
            for (final WritableCacheRecord record : mPersistence.getRecordsIgnoringStartTime(trimmedSpec)) {
                if (record.getSessionType() == ContentSessionType.LIVE_CACHE) {
                    // LiveCache instance keeps a reference to a content session for the target ASIN,
                    // going to terminate it forcefully on evictions.
                    final ContentSession contentSession = mLiveCache.popFromCache(record.getSpecification().getTitleId());
                    if (contentSession != null) {
                        DLog.logf("LiveCache terminating content session as the record is being evicted %s", record);
                        contentSession.end(true);
                    }
                }

                // Flag the record for eviction.
                final Date recordDownloadDate = record.getDownloadTime();
                // Tracks the earliest non-null download date: with dates 10:00, none and 08:00,
                // the result is 08:00.
                if ((oldestDownloadDate == null) || ((recordDownloadDate != null) && oldestDownloadDate.after(recordDownloadDate))) {
                    oldestDownloadDate = recordDownloadDate;
                }
                
                // A flagged record is persisted at once, so getNextItem can offer it even before
                // this method returns.
                record.setState(DownloadableState.DELETE_IMMEDIATELY);
                mPersistence.putRecord(record);
            }
        } finally {
            releaseWriteLock();
        }
        // The executor is woken and metrics are reported even when no record matched the spec.
        mDownloadExecutor.refreshCurrentTask();
        // Report the metrics for the eviction.
   
        final MetricsBuilder builder = mStandaloneEventReporter.createMetricsBuilder();
        builder.asin(multiSpec.getTitleId())
            .eventSubtype(evictionReason.getQosString())
            .note(evictionMessage);
        mStandaloneEventReporter.reportMetric(QoSMetric.CacheStatus.getEventName().name(), builder);

        // Age stays zero when no matched record had a download time; Math.abs gives a positive age
        // even for a future download time, so 90 minutes either way reports 90.
        long recordAgeMinutes = 0L;
        if (oldestDownloadDate != null) {
            recordAgeMinutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(new Date().getTime() - oldestDownloadDate.getTime()));
        }
        mPlaybackPmetMetricReporter.reportCacheEvictionTimerMetric(evictionReason, recordAgeMinutes);
        
    }

    /**
     * Exposes the {@link LiveCache}.
     * @return LiveCache instance.
     */
    @Override
    public LiveCache getLiveCache() {
        return mLiveCache;
    }

    /**
     * Retrieves the next item to download. This will return DELETE_IMMEDIATELY prior to QUEUED.
     * 
     * @return The next item to download.
     */
    @Override
    public Downloadable getNextItem() {
        acquireWriteLock();
        try {
            // While playback is active and eviction during playback is disabled, pending deletions
            // wait, and queued downloads are considered first.
            if (mShouldAllowEvictionDuringPlayback || !mBaseDrmSystem.isPlaybackActive()) {
                final WritableCacheRecord deletable = mPersistence.getRecordByState(DownloadableState.DELETE_IMMEDIATELY,
                                                                        PriorityOrder.MAX);
                if (deletable != null) {
                    return deletable;
                }
            }
            final WritableCacheRecord queued = mPersistence.getRecordByState(DownloadableState.QUEUED,
                                                                 PriorityOrder.MAX);

            // With no queued record, ERRORED records get a retry or are given up on.
            if (queued == null) {
                return findErrored();
            }

            final AdmittancePolicyResult admittance = mAdmittancePolicy.canAdmit(queued);
            switch (admittance) {
                case ALLOWED:
                    // Returned as is when both the URLs and the offline key are already present;
                    // otherwise they are filled in from sibling records for the same title.
                    if (queued.getAudioVideoUrls() != null && queued.getOfflineKeyId() != null) {
                        // no need to look for the offlineKeyId.
                        return queued;
                    }
                    // Look for URLs, offlineKeyId if missing.
                    return resolveRecordUrlAndOfflineKeyId(queued,
                                        mPersistence.getRecordsIgnoringStartTime(queued.getSpecification()),
                                        mShareOfflineKeyId);
                case DENIED_CACHE_FULL:
                case DENIED_DISK_FULL:
                    // Cache is full, make room
                    WritableCacheRecord tombstonedRecord = findTombstonedRecord();
                    if (null != tombstonedRecord) {
                        final Date downloadDate = tombstonedRecord.getDownloadTime();
                        if (downloadDate != null){
                            final Date currentDate = new Date();
                            final long diff = currentDate.getTime() - downloadDate.getTime();
                            final long recordAge = TimeUnit.MILLISECONDS.toMinutes(diff);
                            mPlaybackPmetMetricReporter.reportCacheEvictionTimerMetric(
                                    CacheEviction.CACHE_FULL, recordAge);
                        }
                        return tombstonedRecord;
                    } else {
                        return findRecordsToEvict(queued);
                    }
                case DENIED_DEFERRED:
                    // Schedules the single delayed restart and returns null, so the executor stays
                    // idle until it fires.
                    scheduleDeferredExecution();
                    return null;
                // Any other denial returns null and leaves the queued record QUEUED.
                default:
                    return null;
            }
        } finally {
            releaseWriteLock();
        }
    }

    /**
     * Find a cache record that matches a video specification.
     * 
     * @param spec The {@link VideoSpecification} to target the find request.
     */
    @Override
    @CheckForNull
    public CacheRecord queryFor(@Nonnull final VideoSpecification spec) {
        Preconditions.checkNotNull(spec, "VideoSpecification");

        final TraceKey readTrace = Profiler.beginTrace(TraceLevel.CRITICAL, "PrioritizingVideoCacheManager.queryFor");

        // A spec with several audio tracks is looked up with the first track only, and a warning
        // is logged.
        if (spec.getAudioTrackIds().size() > 1) {
            DLog.warnf("Trimming %s to one track.", spec);
        }
        final VideoSpecification trimmedSpec = spec.trimToFirstAudioTrack();
        acquireReadLock();
        try {
            final List<WritableCacheRecord> records = mPersistence.getRecordsIgnoringStartTime(trimmedSpec);
            WritableCacheRecord bestMatch = null;
            
            // A record that begins exactly at the requested start wins at once; otherwise the last
            // record covering that time wins, or the first listed record if none covers it. For
            // records r1 (not covering), r2 and r3 (both covering), the result is r3.
            final TimeSpan specTime = trimmedSpec.getStartTime();
            for (final WritableCacheRecord cacheRecord : records) {
                if (cacheRecord.beginsAtTimestamp(specTime)) {
                    bestMatch = cacheRecord;
                    break;
                } else if (cacheRecord.coversTimestamp(specTime) || 
                            (bestMatch == null)) {
                    bestMatch = cacheRecord;
                }
            }

            if (bestMatch != null) {
                DLog.devf("PrioritizingVideoCacheManager: Successfully fetched best match cache record - %s", bestMatch);
                // Fills URLs and the offline key in place under the read lock; the changes are not
                // persisted here.
                resolveRecordUrlAndOfflineKeyId(bestMatch, records, mShareOfflineKeyId);
                // An expired record yields null. Its eviction is scheduled on the executor instead
                // of being run here, because this thread holds the read lock and a
                // ReentrantReadWriteLock read holder blocks if it asks for the write lock that
                // evict needs.
                if ((mIsRecordExpiryValidationEnabled) && (validateRecordExpiry(bestMatch))) {
                    return null;
                 }

                // A consent mismatch yields null but leaves the record stored.
                if (mIsEPrivacyConsentValidationEnabled) {
                    if (!validateEPrivacyConsent(bestMatch, trimmedSpec)) {
                        return null; 
                    }
                }
            }
            return bestMatch;
        } finally {
            releaseReadLock();
            Profiler.endTrace(readTrace);
        }
    }
    

    /**
     * Set whether the cache should operate.
     */
    @Override
    public void setCachingIsEnabled(final boolean isEnabled) {
        acquireWriteLock();
        try {
            // The setting is applied only if library initialization reports success; the wait
            // happens under the write lock, so other cache operations block until it returns.
            if (mLibrariesLoader.waitForInitialization()) {
                mDownloadExecutor.setDownloadIsEnabled(isEnabled);
            }
        } finally {
            releaseWriteLock();
        }
    }
    
    /**
     * Updates an item after it has been downloaded.
     * 
     * @param downloadable The Downloadable item.
     * @param newState The new state of the item.
     * @param session The ContentSession that
     *                contains final cache information.
     * @param optionalOfflineKeyId If the item has a valid offline key ID, add it this the cache record.
     * @param optionalNewDuration The new duration of the current download, applied when heuristics decide the duration.
     * @param cachedSizeOfCurrentDownloadInKB The size in KB(! careful) of the current download segment. When the cache
     * directory file size is used, it is added to the record's stored file size.
     */
    @Override
    public void updateItem(
            @Nonnull final Downloadable downloadable,
            final DownloadableState newState,
            final ContentSession session,
            @Nonnull final Optional<String> optionalOfflineKeyId,
            @Nullable final TimeSpan optionalNewDuration,
            final long cachedSizeOfCurrentDownloadInKB) {
        Preconditions.checkNotNull(downloadable, "item");
        Preconditions.checkNotNull(optionalOfflineKeyId, "optionalOfflineKeyId");
        
        // Metrics are reported at the throttled interval before the lock is taken.
        tryReportCacheMetrics(false);
        
        acquireWriteLock();
        try {
            // Looks up the exact spec of the downloadable; an unknown spec, such as one already
            // deleted, is ignored.
            final WritableCacheRecord cacheRecord = mPersistence.getRecordForSpec(downloadable.getSpecification());
            if (cacheRecord == null) {
                return;
            }
            // DELETED removes or resets this record and its siblings through deleteCacheRecord.
            if (newState == DownloadableState.DELETED) {
                logRecordUpdate(cacheRecord, newState);
                deleteCacheRecord(cacheRecord);
            } else if (cacheRecord.getDownloadableState() != DownloadableState.TOMBSTONED) {
                if (session != null) {
                    // The download time is set only when URLs are first attached; later updates
                    // keep the original time that the TTL checks use.
                    if (cacheRecord.getAudioVideoUrls() == null) {
                        // Mark the record's download date once we get urls, which will only happen on the first cache operation for the record.
                        // This marked date will be used to determine if the content expired (TTL exceeded from cache time and playback time)
                        cacheRecord.setDownloadTime(new Date());
                    }
                    cacheRecord.setAudioVideoUrls(session.getContext().getAudioVideoUrls());
                    // The end time never falls before the record's start time.
                    cacheRecord.setEndTime(
                            TimeSpan.max(cacheRecord.getSpecification().getStartTime(), session.getLastAvailableTime())
                    );
                    
                    // Size rules: live sessions store 0; in cache-directory mode this download's
                    // size is added to the stored size (500 KB stored plus 200 KB gives 700 KB);
                    // otherwise the downloaded bytes, total minus remaining, are converted to KB.
                    final long sizeOnDisk;
                    if (session.getContext().getSessionType() == ContentSessionType.LIVE_CACHE) {
                        // Do not store content size in DB for live cache sessions.
                        sizeOnDisk = 0;
                    } else if (mConfig.shouldUseCacheDirectoryFileSize()) {
                        sizeOnDisk = cachedSizeOfCurrentDownloadInKB + cacheRecord.getFilesizeKB();
                    } else {
                        sizeOnDisk = DataUnit.BYTES.toKiloBytes(session.getTotalNeededSizeInBytes() - session.getRemainingNeededSizeInBytes());
                    }
                    
                    cacheRecord.setFilesizeKb(sizeOnDisk);
                }
                if (optionalOfflineKeyId.isPresent())  {
                    cacheRecord.setOfflineKeyId(optionalOfflineKeyId.get());
                }
                
                // The duration is replaced only when the smoothstreaming config takes the duration
                // to cache from heuristics.
                if (optionalNewDuration != null && mSmoothStreamingPlaybackConfig.shouldGetDurationToCacheFromHeuristics()) {
                    cacheRecord.setSpecification(VideoSpecification.newBuilder(cacheRecord.getSpecification())
                            .setDuration(optionalNewDuration).build());
                }
                logRecordUpdate(cacheRecord, newState);
                cacheRecord.setState(newState);

                // The perf marker fires only on a transition to COMPLETED.
                if (newState == DownloadableState.COMPLETED) {
                    triggerPerfLogging(cacheRecord);
                }
                mPersistence.putRecord(cacheRecord);
            }
        } finally {
            releaseWriteLock();
        }
    }
    
    /**
     * Missing AVL or GVL values are treated as empty strings on both sides, so a missing value
     * matches an empty one; the result is true only when both the AVL and the GVL pairs are equal.
     */
    boolean validateEPrivacyConsent(@Nonnull final WritableCacheRecord record, @Nonnull VideoSpecification spec) {
        Preconditions.checkNotNull(record, "record");
        Preconditions.checkNotNull(spec, "spec");

        final EPrivacyConsentData consentDataOnSpec =  spec.getEPrivacyConsent();
        final EPrivacyConsentData consentDataOnRec = record.getSpecification().getEPrivacyConsent();

        String spAVL = (consentDataOnSpec.getEPrivacyConsentAVL() != null) ? consentDataOnSpec.getEPrivacyConsentAVL() : "";
        String spGVL = (consentDataOnSpec.getEPrivacyConsentGVL() != null) ? consentDataOnSpec.getEPrivacyConsentGVL() : "";

        String recAVL = (consentDataOnRec.getEPrivacyConsentAVL() != null) ? consentDataOnRec.getEPrivacyConsentAVL() : "";
        String recGVL = (consentDataOnRec.getEPrivacyConsentGVL() != null) ? consentDataOnRec.getEPrivacyConsentGVL() : "";

        return spAVL.equals(recAVL) && spGVL.equals(recGVL);
    }

    /**
     * Checks to see if the record has passed expiry by using the records download time
     * If it is past expiry, schedules its eviction and returns true. Else, simply returns
     * false.
     *
     * @param record WritableCacheRecord
     * @return true if record is past expiry else false.
     */
    boolean validateRecordExpiry(@Nonnull final WritableCacheRecord record) {
        Preconditions.checkNotNull(record, "record");

        // A record with no download time is never reported as expired.
        final Date downloadDate = record.getDownloadTime();

        // Use the aux TTL when an aux cache key is present and the config enables it
        final boolean ssaiContent = record.getAudioVideoUrls() != null &&
                !Strings.isNullOrEmpty(record.getAudioVideoUrls().getAuxCacheKey()) &&
                mConfig.shouldUseAuxCacheTTL();

        // Records without a download time cannot be validated for expiry.
        if (downloadDate != null) {
            final TimeSpan ttl;
            // The TTL is chosen in order of precedence: LIVE_CACHE sessions use the live TTL, then
            // SSAI content the auxiliary TTL, and everything else the default TTL.
            if (record.getSessionType() == ContentSessionType.LIVE_CACHE) {
                ttl = mConfig.getLiveTimeToLive();
            } else if (ssaiContent) {
                ttl = mConfig.getTimeToLiveForAuxillaryEnabledContents();
            } else {
                ttl = mConfig.getTimeToLive();
            }

            final Calendar nowCalender = Calendar.getInstance();
            nowCalender.setTime(new Date());
            final String nowTime = mDateFormat.format(nowCalender.getTime());

            final long ttlInMillis = nowCalender.getTimeInMillis() - ttl.getTotalMilliseconds();
            final long downloadTimeInMillis = downloadDate.getTime();

            // A record is expired only if it was downloaded strictly before now minus the TTL:
            // with a 24-hour TTL, a download 25 hours ago is expired.
            if (downloadTimeInMillis < ttlInMillis) {
                final String encodeId;

                if (record.getAudioVideoUrls() != null) {
                    encodeId = String.valueOf(record.getAudioVideoUrls().getEncodeId());
                } else {
                    encodeId = "null";
                }

                final String note = String.format(Locale.US, "EncodeId: %s, Download time: %s, Current time: %s", encodeId,
                        mDateFormat.format(record.getDownloadTime()), nowTime);

                // The eviction runs later on the executor thread, because callers such as queryFor
                // hold the read lock and evict takes the write lock.
                mExecutor.schedule(new Runnable() {
                    public void run() {
                        DLog.logf("TTL %s reached. Record getting evicted %s", ttl, note);
                        evict(record.getSpecification(), CacheEviction.TTL_EXPIRE, note);
                    }
                }, 0, TimeUnit.MILLISECONDS);
                return true;
            }
        }
        return false;
    }
}
