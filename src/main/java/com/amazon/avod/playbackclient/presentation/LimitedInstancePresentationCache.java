/*
 * Holds a small, bounded set of prepared video presentations so that a playback request can pick
 * up one that was prepared ahead of time. Entries are keyed by spec fields that leave out start
 * time, kept in insertion order, and evicted oldest first when capacity is reached. Every read or
 * write of the map happens inside a task on one single-thread executor. preparePresentationAsync
 * queues a pre-init prepare and cancels the previously queued one, getPresentation queues a
 * prepare-then-vend task and blocks on its result, and destroyPresentationAsync queues a teardown.
 * Capacity is computed on the first prepare, and video caching can be paused through a second
 * executor while a pre-init is pending.
 */
package com.amazon.avod.playbackclient.presentation;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.MediaSystem;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.UserWatchSessionIdManager;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.ProfiledRunnable;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A presentation cache with a limited number of VideoPresentations at any given time.
 * Supports multi-consume playbacks behind {@link PlaybackConfig} if there are additional DRM sessions
 * available.
 */
public class LimitedInstancePresentationCache implements PresentationCache {
    /**
     * Prefix for the profiler trace names used around presentation creation and the queued tasks.
     */
    private static final String TRACE_TAG = LimitedInstancePresentationCache.class.getSimpleName();

    private final NetworkConnectionManager mNetworkConnectionManager;
    private final Supplier<VideoPresentationFactory> mVideoPresentationFactorySupplier;
    private final ExecutorService mExecutor;
    private final UserWatchSessionIdManager mUserWatchSessionIdManager;
    private final MediaSystem mMediaSystem;
    private final PlaybackConfig mPlaybackConfig;
    /**
     * Insertion-ordered, so iterating values yields the oldest entry first, which both eviction
     * and session-id sharing rely on. It is not synchronized and is only touched from tasks
     * running on mExecutor.
     */
    private final LinkedHashMap<PresentationKey, PresentationBundle> mCachedPresentations;
    /**
     * Future of the most recently queued pre-init task, swapped atomically so that each new
     * pre-init can cancel the one queued before it.
     */
    private final AtomicReference<Future<?>> mLastSubmittedPrepareVideoFuture;
    /**
     * Runs caching toggles on their own thread, so they do not wait behind prepare, get or destroy
     * tasks queued on mExecutor.
     */
    private final ExecutorService mCacheToggleExecutor;
    private final boolean mPreferContentIdForVideoSpecMatch;
    private final boolean mShouldDisableWhisperCacheDuringPreinit;
    /**
     * Maximum allowed difference, in nanoseconds, between a cached spec's start time and a
     * requested one for the cached presentation to be reused.
     */
    private final long mSpecStartTimeMatchThresholdNanos;

    /**
     * Set to -1 to mean not yet computed; computeMaxCacheSize fills it in once on the first
     * prepareVideo call.
     */
    private int mMaxCacheSize = -1;

    /**
     * Default wiring used by the singleton. Both executors have exactly one thread, and the
     * factory supplier is memoized, so the wait for MediaSystem initialization happens only until
     * the first factory is returned.
     */
    private LimitedInstancePresentationCache() {
        this(NetworkConnectionManager.getInstance(),
                Suppliers.memoize(new VideoPresentationFactorySupplier()),
                ExecutorBuilder.newBuilderFor(LimitedInstancePresentationCache.class)
                    .withFixedThreadPoolSize(1)
                    .build(),
                ExecutorBuilder.newBuilderFor(LimitedInstancePresentationCache.class, "WhisperCacheToggle")
                    .withFixedThreadPoolSize(1)
                    .build(),
                new AtomicReference<Future<?>>(null),
                UserWatchSessionIdManager.getInstance(),
                MediaSystem.getInstance(),
                PlaybackConfig.getInstance(),
                PresentationCacheConfig.getInstance());
    }

    /**
     * Config flags and the start-time threshold are read once here into final fields, so later
     * changes to PresentationCacheConfig have no effect on this instance.
     */
    private LimitedInstancePresentationCache(
            final NetworkConnectionManager networkConnectionManager,
            final Supplier<VideoPresentationFactory> videoPresentationFactorySupplier,
            final ExecutorService executor,
            final ExecutorService cacheToggleExecutor,
            final AtomicReference<Future<?>> lastSubmittedPrepareVideoFuture,
            final UserWatchSessionIdManager userWatchSessionIdManager,
            final MediaSystem mediaSystem,
            final PlaybackConfig playbackConfig,
            final PresentationCacheConfig presentationCacheConfig) {
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mVideoPresentationFactorySupplier = Preconditions.checkNotNull(videoPresentationFactorySupplier, "videoPresentationFactorySupplier");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mCacheToggleExecutor = Preconditions.checkNotNull(cacheToggleExecutor, "cacheToggleExecutor");
        mLastSubmittedPrepareVideoFuture = Preconditions.checkNotNull(lastSubmittedPrepareVideoFuture, "lastSubmittedPrepareVideoFuture");
        mMediaSystem = Preconditions.checkNotNull(mediaSystem, "mediaSystem");
        mUserWatchSessionIdManager = Preconditions.checkNotNull(userWatchSessionIdManager, "userWatchSessionIdManager");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        mCachedPresentations = new LinkedHashMap<>();
        Preconditions.checkNotNull(presentationCacheConfig, "presentationCacheConfig");
        mPreferContentIdForVideoSpecMatch = presentationCacheConfig.preferContentIdForVideoSpecMatch();
        mShouldDisableWhisperCacheDuringPreinit = presentationCacheConfig.shouldDisableWhisperCacheDuringPreinit();
        mSpecStartTimeMatchThresholdNanos = presentationCacheConfig.getSpecStartTimeMatchThreshold().getTotalNanoSeconds();
    }

    private void checkAbsoluteUrlIsPlayable(@Nonnull final VideoSpecification spec) {
        // TODO Check URL playability
    }

    private void checkAivTitleIdPlaybable(@Nonnull final VideoSpecification spec, @Nullable final File storagePath) throws PrepareFailedException {
        // Fail the presentation if we don't have a data connection, unless this is an offline playback
        if ((storagePath == null) && !mNetworkConnectionManager.hasDataConnection()) {
            DLog.warnf("PresentationCache: Ignoring the call to prepare playback for: %s because there is no connection available.", spec);
            // Reports the failure to QA logging before throwing, so the missing connection is
            // recorded even though the caller only sees the exception.
            QALog.newQALog(PlaybackQAEvent.UNEXPECTED_PLAYBACK_FAILURE)
                    .addMetric(PlaybackQAMetric.ERROR_CODE, "No data connection")
                    .send();
            throw new PrepareFailedException(PrepareFailedException.Error.PLAYBACK_UNAVAILABLE_NO_DATA_CONNECTION);
        }
    }

    /**
     * A spec with a null or empty URL is treated as title-id playback and needs a data connection
     * unless a storage path is given; a spec with a URL goes through the absolute-URL check
     * instead.
     */
    private void checkPlayableState(@Nonnull final VideoSpecification spec, @Nullable final File storagePath) throws PrepareFailedException {
        // If the URL is absent, checking the title id requires (only) a data connection.
        if (Strings.isNullOrEmpty(spec.getUrl())) {
            checkAivTitleIdPlaybable(spec, storagePath);
        }
        else {
            checkAbsoluteUrlIsPlayable(spec);
        }
    }

    /**
     * Computes capacity once. It starts from one DRM session, adds one when continuous-play
     * pre-init is enabled and the DRM system supports multiple sessions, then adds one more slot
     * for embedded playback. For example, pre-init with multi-session DRM plus embedded playback
     * gives 1 + 1 + 1 = 3, while neither option gives 1.
     */
    private void computeMaxCacheSize() {
        if (mMaxCacheSize != -1) {
            return;
        }

        int numDrmSessionsAvailableToConsume = 1;

        if (mPlaybackConfig.isContinuousPlayPreinitEnabled() && mMediaSystem.getBaseDrmSystem().isMultiSessionDrmSupported()) {
            numDrmSessionsAvailableToConsume += 1;
        }

        mMaxCacheSize =  mPlaybackConfig.isEmbeddedPlaybackEnabled() ? numDrmSessionsAvailableToConsume + 1 : numDrmSessionsAvailableToConsume;
    }

    /**
     * Builds a presentation from the factory, which may block until MediaSystem is initialized,
     * attaches the listener only when one is given, and wraps it with a back-reference to the
     * cache and the pre-parsed flag. The profiler trace covers only the factory call.
     */
    private CachedVideoPresentation createCachedPresentation(
            @Nonnull final VideoSpecification spec,
            @Nullable final File storagePath,
            @Nonnull final VideoOptions videoOptions,
            @Nullable final PresentationCache presentationCache,
            @Nullable final VideoPresentationEventListener listener,
            final boolean isPreParsed) {
        final TraceKey newVideoPresentation = Profiler.beginTrace(Profiler.TraceLevel.DEBUG, TRACE_TAG + ":newVideoPresentation");
        final VideoPresentationFactory presentationFactory = mVideoPresentationFactorySupplier.get();
        final VideoPresentation presentation = presentationFactory.newVideoPresentation(
                spec, storagePath, videoOptions);
        Profiler.endTrace(newVideoPresentation);
        if (null != listener) {
            presentation.setListener(listener);
        }
        return CachedVideoPresentation.from(presentation, presentationCache, isPreParsed);
    }

    /**
     * Looks up the entry by the start-time-free key, so it destroys whichever cached presentation
     * shares that key, even if its start time differs from spec's. A missing entry is logged and
     * ignored, so repeated destroys for the same spec do nothing.
     */
    private void destroyPresentationInternal(@Nonnull final VideoSpecification spec, final boolean willClientStartNextVideoPresentation) {
        final PresentationBundle presentationFromCache = getPresentationFromCache(spec);
        if (presentationFromCache == null) {
            //this can happen if this call is triggered from multiple components at the same time
            DLog.warnf("PresentationCache: DestroyPresentation np-op, no cached presentation found for %s.", spec);
            return;
        }

        DLog.logf("PresentationCache: Destroying playback for spec: %s, storagePath: %s", presentationFromCache.mCachedSpec, presentationFromCache.mCachedStoragePath);
        final VideoPresentation presentation = presentationFromCache.mCachedPresentation.getPresentation();
        // Terminates the presentation before dropping the map entry, so the removed entry never
        // refers to a presentation that is still running.
        presentation.terminate(willClientStartNextVideoPresentation);
        mCachedPresentations.remove(new PresentationKey(spec));
    }

    /**
     * Attempt to evict presentation with oldest insertion in our cache.
     * Optionally can also evict presentations that have already been consumed.
     * @param includeConsumedPresentations true to evict consumed presentations as well.
     * @return true if a cached entry was successfully evicted.
     */
    private boolean evictOldestPresentation(final boolean includeConsumedPresentations) {
        // Walks entries in insertion order, so the first eligible entry is the oldest one.
        for (final PresentationBundle bundle : mCachedPresentations.values()) {
            if (includeConsumedPresentations || !bundle.mCachedPresentationIsConsumed) {
                DLog.warnf("PresentationCache: Destroying prepared presentation (consumed=%s) for spec: %s and storagePath: %s, because cache is full (size=%s).",
                              bundle.mCachedPresentationIsConsumed, bundle.mCachedSpec, bundle.mCachedStoragePath, mCachedPresentations.size());
                // Returning right after this call matters: destroyPresentationInternal removes
                // from the map being iterated, and continuing the loop would touch a modified
                // LinkedHashMap.
                destroyPresentationInternal(bundle.mCachedSpec, false);
                return true;
            }
        }

        return false;
    }

    /**
     * The holder class is initialized on the first call, so the singleton and its executors are
     * created lazily.
     */
    public static LimitedInstancePresentationCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Waits for the task even if the calling thread is interrupted. A PrepareFailedException
     * thrown inside the task is rethrown as is; any other cause is wrapped in a RuntimeException.
     */
    private CachedVideoPresentation getOrThrowPrepareFailed(final Future<CachedVideoPresentation> pendingPresentation) throws PrepareFailedException {
        try {
            return Uninterruptibles.getUninterruptibly(pendingPresentation);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof PrepareFailedException) {
                throw (PrepareFailedException)e.getCause();
            }
            throw new RuntimeException("PresentationCache: Exception occurred when trying to get presentation", e.getCause());
        }
    }

    /**
     * To use this method the caller should be actively synchronized with mCachedPresentations.
     */
    @Nullable
    private PresentationBundle getPresentationFromCache(@Nonnull final VideoSpecification spec) {
        // Builds a key from spec each time; equality ignores start time, so a lookup with a
        // shifted start time still finds the entry.
        return mCachedPresentations.get(new PresentationKey(spec));
    }

    /**
     * Core prepare step, run only on mExecutor. It checks connectivity, reuses a matching
     * unconsumed entry, or destroys a stale one, makes room if the cache is full, aligns the watch
     * session id, then creates the presentation, starts preparing it and stores it. isPreParsed is
     * true for pre-init and false for getPresentation.
     */
    private void prepareVideo(
            @Nullable final File storagePath,
            @Nonnull final VideoSpecification spec,
            @Nonnull final VideoOptions videoOptions,
            @Nullable final VideoPresentationEventListener presentationEventListener,
            final boolean isPreParsed) throws PrepareFailedException {
        Preconditions.checkNotNull(spec, "spec");
        Preconditions.checkNotNull(videoOptions, "options");
        computeMaxCacheSize();
        // Confirms computeMaxCacheSize produced a value before the capacity comparison below uses
        // it.
        Preconditions.checkState(mMaxCacheSize != -1, "Max cache size cannot be unset.");

        // Runs before any cache lookup, so a spec that needs a data connection fails without
        // evicting or creating anything.
        checkPlayableState(spec, storagePath);

        final PresentationBundle presentationFromCache = getPresentationFromCache(spec);
        if (presentationFromCache != null) {
            // Chooses which spec comparison to use from config; both ignore start time, which is
            // checked separately against the threshold below.
            final boolean isVideoSpecMatching = mPreferContentIdForVideoSpecMatch ?
                    presentationFromCache.mCachedSpec.equalsIgnoringStartTimePreferContentId(spec) :
                    presentationFromCache.mCachedSpec.equalsIgnoringStartTime(spec);
            // For example, with a 500 ms threshold, a cached start of 10.0 s and a requested start
            // of 10.3 s differ by 0.3 s, which counts as a match; 10.6 s would not.
            final boolean startTimesMatchWithinThreshold = startTimesMatchWithinThreshold(presentationFromCache.mCachedSpec.getStartTime(),
                                                                                          spec.getStartTime());
            final boolean isCachedPresentationErrored = presentationFromCache.mCachedPresentation.isErrored();
            final boolean isStoragePathMatching = storagePath == presentationFromCache.mCachedStoragePath;
            final boolean isCachedPresentationConsumed = presentationFromCache.mCachedPresentationIsConsumed;
            if (!isVideoSpecMatching || !startTimesMatchWithinThreshold || isCachedPresentationErrored || !isStoragePathMatching || isCachedPresentationConsumed) {
                // If the client tries to create a pre-parsed presentation based on the assumption
                // that the pre-parsed manifest will match a pre-fetched presentation (AKA not a pre-parsed presentation), then don't destroy the pre-fetched presentation if it is consumed.
                if (!isPreParsed || !isCachedPresentationConsumed) {
                    // Reached when any check fails and the entry is not a consumed one being kept
                    // for a pre-parsed request. The log lists every input so the failing condition
                    // can be identified.
                    DLog.warnf("PresentationCache: Destroying prepared presentation because of mismatch: "
                               + "isVideoSpecMatching: %s, startTimesMatchWithinThreshold: %s cachedStartTime: %s, requestedStartTime: %s, " +
                               "isCachedPresentationErrored: %s, isStoragePathMatching: %s, cachedStoragePath: %s, requestedStoragePath: %s, " +
                               "isCachedPresentationConsumed: %s, cachedSpec: %s, requestedSpec: %s",
                               isVideoSpecMatching, startTimesMatchWithinThreshold, presentationFromCache.mCachedSpec.getStartTime(), spec.getStartTime(),
                               isCachedPresentationErrored, isStoragePathMatching, presentationFromCache.mCachedStoragePath, storagePath,
                               isCachedPresentationConsumed, presentationFromCache.mCachedSpec, spec);
                    // Destroys by the requested spec, which has the same key as the stale entry,
                    // so that entry is the one removed.
                    destroyPresentationInternal(spec, false);
                }
            } else {
                // Every check passed: the existing presentation is reused as is, and no new one is
                // created.
                DLog.logf("PresentationCache: Playback already prepared for: spec: %s and storagePath: %s", spec, storagePath);
                return;
            }
        }

        // We need a cache slot available for this prepare.
        if (mCachedPresentations.size() >= mMaxCacheSize && !evictOldestPresentation(false)) {
            // Cache is still full - abort for pre-init requests.
            if (isPreParsed) {
                // Pre-init requests never evict consumed presentations; this call always throws,
                // so control does not fall through. For example, with capacity 2 and both entries
                // consumed, a pre-init fails with PRESENTATION_CACHE_FULL while a getPresentation
                // request evicts the oldest consumed one.
                throwPrepareFailedCacheFull(spec, storagePath);
            }

            // For regular (non-preinit) requests we try another eviction round
            // but this time including consumed presentations.
            if (!evictOldestPresentation(true)) {
                // Even consumed entries could not be evicted, which only happens when the cache is
                // empty yet its size still reaches capacity.
                throwPrepareFailedCacheFull(spec, storagePath);
            }
        }

        final String userWatchSessionId;
        // Honor the UserWatchSessionId from another user/spec if there is one.
        if (!mCachedPresentations.isEmpty()) {
            // The oldest remaining entry supplies the session id, so every cached presentation
            // shares one user watch session.
            final PresentationBundle someOtherUserBundle = mCachedPresentations.values().iterator().next();
            // The id is taken from the existing title, then assigned to the new title as well.
            userWatchSessionId = mUserWatchSessionIdManager.getOrCreate(someOtherUserBundle.mCachedSpec.getTitleId());
            //Just because the session ids do not match does not mean the client wants two playback sessions.  So, we still need to make the userWatchSessions equal.
            mUserWatchSessionIdManager.set(spec.getTitleId(), userWatchSessionId);
        } else {
            // With an empty cache, the id is looked up or created for this spec's own title.
            userWatchSessionId = mUserWatchSessionIdManager.getOrCreate(spec.getTitleId());
        }

        DLog.logf("PresentationCache: prepareVideo: spec: %s, storagePath: %s, (userWatchSessionId = %s)", spec, storagePath, userWatchSessionId);

        // The cache passes itself as the back-reference, so the wrapped presentation can report
        // back to it.
        final CachedVideoPresentation cachedVideoPresentation = this.createCachedPresentation(spec,
                storagePath,
                videoOptions,
                this,
                presentationEventListener,
                isPreParsed);
        try {
            // The entry is stored only after prepareAsync returns without a MediaException, so a
            // failed start leaves no entry in the cache.
            cachedVideoPresentation.getPresentation().prepareAsync();
        } catch (MediaException e) {
            DLog.exceptionf(e, "PresentationCache: Exception preparing video presentation");
            throw new PrepareFailedException(PrepareFailedException.Error.MEDIA_EXCEPTION);
        }
        // put replaces any existing entry with an equal key. New bundles start unconsumed.
        mCachedPresentations.put(new PresentationKey(spec), new PresentationBundle(
                cachedVideoPresentation,
                spec,
                storagePath));
    }

    /**
     * Uses the absolute difference, so an earlier or a later requested start time is tolerated
     * equally.
     */
    private boolean startTimesMatchWithinThreshold(TimeSpan t1, TimeSpan t2) {
        return Math.abs(t1.getTotalNanoSeconds() - t2.getTotalNanoSeconds()) <= mSpecStartTimeMatchThresholdNanos;
    }

    /**
     * Always throws; the logged size helps explain why the cache was still full after eviction.
     */
    private void throwPrepareFailedCacheFull(@Nonnull final VideoSpecification spec, @Nullable final File storagePath) throws
            PrepareFailedException {
        // This is a valid, if infrequent situation to encounter. Log a warning.
        DLog.warnf("PresentationCache: Failed to prepare video presentation for spec: %s and storagePath: %s, cache full, cache size %s.",
                spec, storagePath, mCachedPresentations.size());
        throw new PrepareFailedException(PrepareFailedException.Error.PRESENTATION_CACHE_FULL);
    }

    /**
     * Does nothing unless the config flag is set and MediaSystem is initialized. The change runs
     * asynchronously on the toggle executor, so it may take effect after this returns.
     */
    private void toggleCaching(boolean enabled) {
        if (mShouldDisableWhisperCacheDuringPreinit && mMediaSystem.isInitialized()) {
            mCacheToggleExecutor.submit(() -> {
                DLog.warnf("PresentationCache: toggling whispercache enabled: %s", enabled);
                mMediaSystem.getVideoCacheManager().setCachingIsEnabled(enabled);
            });
        }
    }

    /**
     * This method ensures that this presentationCache will not return this presentation again, even if the corresponding VideoSpecification is prepared.
     *
     * By destroying a presentation, the client acknowledges that no prepare for this spec will be called in the near future. Therefore,
     * the presentation can be killed immediately.
     */
    @Override
    public void destroyPresentationAsync(@Nonnull final VideoSpecification videoSpecification,
                                         final boolean willClientStartNextVideoPresentation) {
        /** Task to destroy a playback */
        class DestroyPlaybackTask implements Runnable {
            /**
             * Runs on mExecutor, so the destroy is ordered after any prepare or get tasks queued
             * before it.
             */
            @Override
            public void run() {
                LimitedInstancePresentationCache.this.destroyPresentationInternal(videoSpecification, willClientStartNextVideoPresentation);
            }
        }

        // Returns at once; the teardown happens whenever the single worker thread reaches this
        // task.
        mExecutor.execute(new ProfiledRunnable(new DestroyPlaybackTask(),
                Profiler.TraceLevel.DEBUG,
                "%s:destroyPlayback", TRACE_TAG));
    }

    /**
     * Blocks the caller until the queued task finishes. The task prepares or reuses the entry for
     * videoSpec, marks it consumed, and returns it; prepare failures surface here as
     * PrepareFailedException.
     */
    @Override
    public CachedVideoPresentation getPresentation(@Nonnull final VideoSpecification videoSpec, @Nonnull final VideoOptions videoOptions,
                                                   @Nullable final File downloadStoragePath, @Nullable final VideoPresentationEventListener presentationEventListener) throws PrepareFailedException {
        // Get the presentation, preparing it internally if it isn't present
        Preconditions.checkNotNull(videoSpec, "videoSpec");
        Preconditions.checkNotNull(videoOptions, "videoOptions");

        /** Task to get a presentation, and ensure that it is prepared. */
        class GetPresentationTask implements Callable<CachedVideoPresentation> {
            @Override
            public CachedVideoPresentation call() throws PrepareFailedException {
                // With isPreParsed false, prepareVideo destroys a consumed entry for this key and
                // creates a fresh one, and it can evict consumed entries when the cache is full.
                LimitedInstancePresentationCache.this.prepareVideo(downloadStoragePath, videoSpec, videoOptions, presentationEventListener, false);

                // After prepareVideo returns normally with isPreParsed false, an unconsumed entry
                // exists for this key, so this lookup is not null and the check below is expected
                // to pass.
                final PresentationBundle presentationFromCache = getPresentationFromCache(videoSpec);
                Preconditions2.checkStateWeakly(!presentationFromCache.mCachedPresentationIsConsumed, "PresentationCache: CachedVideoPresentation %s being used more than once!", presentationFromCache.mCachedPresentation);

                //If the fetched presentation is already consumed, then try to recreate it for client again.
                if (presentationFromCache.mCachedPresentationIsConsumed) {
                    destroyPresentationInternal(videoSpec, false);
                    return getPresentation(videoSpec, videoOptions, downloadStoragePath, null);
                }
                //Lets assume that the presentation may be preparing, or prepared, or errored.
                DLog.logf("PresentationCache: Marking presentation spec: %s and storagePath: %s as consumed and vending it.", presentationFromCache.mCachedSpec, presentationFromCache.mCachedStoragePath);
                // Marking the entry consumed means the next non-preinit prepare for this key
                // rebuilds it, and a pre-parsed prepare keeps it in place.
                presentationFromCache.mCachedPresentationIsConsumed = true;
                return presentationFromCache.mCachedPresentation;
            }
        }

        // The task runs on the same single thread as prepares and destroys, so it sees the map
        // state left by every task queued before it.
        return getOrThrowPrepareFailed(mExecutor.submit(new GetPresentationTask()));
    }

    @Override
    public void onPresentationPreparedOrErrored() {
        // Turns caching back on after the pause started by preparePresentationAsync.
        toggleCaching(true);
    }

    @Override
    public void preparePresentationAsync(@Nonnull final VideoSpecification videoSpec, @Nonnull final VideoOptions videoOptions, @Nullable final File downloadStoragePath,
            @Nullable final VideoPresentationEventListener presentationEventListener) {
        Preconditions.checkNotNull(videoSpec, "videoSpec");
        Preconditions.checkNotNull(videoOptions, "videoOptions");
        /** Task to pre-init a playback */
        class PrepareVideoTask implements Runnable {
            @Override
            public void run() {
                try {
                    // isPreParsed true means consumed entries are never evicted and a consumed
                    // entry under the same key is kept rather than destroyed.
                    LimitedInstancePresentationCache.this.prepareVideo(downloadStoragePath, videoSpec, videoOptions, presentationEventListener, true);
                } catch (PrepareFailedException e) {
                    // Failures are not passed to the caller; they only bump a counter named after
                    // the error code and get logged.
                    Profiler.incrementCounter("PreinitFailure-" + e.getError().getErrorCode().getName());
                    DLog.exceptionf(e, "Failed to pre-init");
                }
            }
        }

        // Queued on the same single-thread executor as get and destroy tasks, so prepares run in
        // order with them.
        final Future<?> prepareVideoFuture = mExecutor.submit(new ProfiledRunnable(new PrepareVideoTask(),
                Profiler.TraceLevel.DEBUG,
                "%s:preparePresentation", TRACE_TAG));

        // Cancel the previously submitted prepareVideo task(s). Cancel is a no-op if it is already executing or has executed.
        final Future<?> lastSubmittedFuture = mLastSubmittedPrepareVideoFuture.getAndSet(prepareVideoFuture);
        if (lastSubmittedFuture != null) {
            // With one worker thread, a burst of pre-init calls leaves at most the task already
            // running plus the newest queued one; earlier queued ones are cancelled before they
            // start.
            lastSubmittedFuture.cancel(false);
        }
        // Caching is paused after each pre-init is queued and resumed by
        // onPresentationPreparedOrErrored.
        toggleCaching(false);
    }

    /**
     * Key used for quick lookup of {@link VideoSpecification} with all VideoSpecifications that
     * only differ at start time being considered equal.
     */
    private static class PresentationKey {
        private final String mTitleId;
        private final String mMimeType;
        private final MediaQuality mMediaQuality;
        private final ContentType mContentType;
        private final AudioFormat mAudioFormat;
        private final ImmutableList<String> mAudioTrackIds;
        private final boolean mIsEmbedded;

        /**
         * Captures every spec field except start time, so specs that differ only in start time map
         * to the same entry.
         */
        public PresentationKey(final VideoSpecification videoSpecification) {
            Preconditions.checkNotNull(videoSpecification, "videoSpecification");
            mTitleId = videoSpecification.getTitleId();
            mMimeType = videoSpecification.getMimeType();
            mMediaQuality = videoSpecification.getMediaQuality();
            mContentType = videoSpecification.getContentType();
            mAudioFormat = videoSpecification.getAudioFormat();
            mAudioTrackIds = videoSpecification.getAudioTrackIds();
            mIsEmbedded = videoSpecification.isEmbedded();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof PresentationKey)) {
                return false;
            }

            final PresentationKey other = (PresentationKey) obj;

            // Audio track ids are compared with containsAll on this key's list rather than list
            // equality, so their order does not affect the result.
            return Objects.equal(mTitleId, other.mTitleId)
                    && Objects.equal(mMimeType, other.mMimeType)
                    && Objects.equal(mMediaQuality, other.mMediaQuality)
                    && Objects.equal(mContentType, other.mContentType)
                    && Objects.equal(mAudioFormat, other.mAudioFormat)
                    && mAudioTrackIds.containsAll(other.mAudioTrackIds)
                    && Objects.equal(mIsEmbedded, other.mIsEmbedded);
        }

        @Override
        public int hashCode() {
            // Leaves out the audio track ids, so keys that differ only in track ids fall into the
            // same hash bucket and equals decides between them.
            return Objects.hashCode(mTitleId, mMimeType, mMediaQuality, mContentType, mAudioFormat, mIsEmbedded);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this.getClass())
                    .add("titleId", mTitleId)
                    .add("mimeType", mMimeType)
                    .add("mediaQuality", mMediaQuality)
                    .add("contentType", mContentType)
                    .add("audio", mAudioFormat)
                    .add("audioTrackIds", mAudioTrackIds)
                    .add("isEmbedded", mIsEmbedded)
                    .toString();
        }
    }

    private static class PresentationBundle {
        private final CachedVideoPresentation mCachedPresentation;
        private final VideoSpecification mCachedSpec;
        private final File mCachedStoragePath;
        /**
         * Set to true when getPresentation vends the presentation; it is mutable and only changed
         * on the executor thread.
         */
        private boolean mCachedPresentationIsConsumed;

        public PresentationBundle(final CachedVideoPresentation cachedPresentation, final VideoSpecification cachedSpec, final File cachedStoragePath) {
            mCachedPresentationIsConsumed = false;
            mCachedPresentation = Preconditions.checkNotNull(cachedPresentation, "cachedPresentation");
            mCachedSpec = Preconditions.checkNotNull(cachedSpec, "cachedSpec");
            // Null for streaming playback; a non-null path marks offline playback and skips the
            // data-connection check.
            mCachedStoragePath = cachedStoragePath;
        }
    }

    private static class SingletonHolder {
        /**
         * Built on first access through getInstance using the default wiring.
         */
        public static final LimitedInstancePresentationCache INSTANCE = new LimitedInstancePresentationCache();
    }

    /**
     * Supplies a VideoPresentationFactory, waiting for the MediaSystem to be fully initialized if
     * necessary.
     */
    private static class VideoPresentationFactorySupplier implements Supplier<VideoPresentationFactory> {
        private final MediaSystem mMediaSystem;

        public VideoPresentationFactorySupplier() {
            mMediaSystem = MediaSystem.getInstance();
        }

        @Override
        public VideoPresentationFactory get() {
            // Blocks until MediaSystem has finished initializing, ignoring interrupts, so the
            // factory returned below is usable.
            mMediaSystem.waitOnInitializationUninterruptibly();
            return mMediaSystem.getVideoPresentationFactory();
        }
    }
}
