/*
 * Works out an ad plan for a playback session, hands it to the session's ad-enabled playback
 * manager, and then lets the workflow go on. execute first rules out playback that needs no ads.
 * Otherwise getAdPlan loads the cached player resources, picks a cuepoint playlist, may capture
 * and upload the ad manifest, and builds the plan through createAdPlan. A MediaException or
 * IllegalStateException on that path gives the empty plan instead of failing playback. Normal
 * completion, abort and the timeout timer all go through notifyTaskCompletedIfNecessary, whose
 * lock and flag let the success notification go out at most once.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import android.util.Base64;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerConfig;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.urlvending.CuepointPlaylistTransformer;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdEnabledPlaybackManager;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.EmptyAdPlan;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlaybackTimer;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.service.cache.PlayerResourcesCache;
import com.amazon.avod.media.service.cache.PlayerResourcesCacheRequest;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.pmet.PMETEventReporter;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;
import com.google.common.collect.ImmutableList;
import com.google.common.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.GuardedBy;

/**
 * This task manages logic for retrieving and initializing an {@link AdPlan}.
 */
public class PrepareAdPlan extends AsyncResponseBasedTask {

    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    /**
     * Armed in execute only under certain config flags and stopped by the first completion; its
     * timeout value also appears in the timeout error message.
     */
    private final AdEnabledPlaybackTimer mAdEnabledPlaybackTimer;
    /**
     * Drives the stopwatch whose elapsed time is reported as the AdPlanDownloaded metric.
     */
    private final Ticker mTicker;
    private final PMETEventReporter mPMETEventReporter;
    private final PlayerResourcesCache mPlayerResourcesCache;
    private final IdentityShim mIdentity;
    private final AdsConfig mAdsConfig;
    private final DeviceIdentity mDeviceIdentity;
    /**
     * Has an effect only together with mShouldCaptureSSAIManifests; shouldCaptureAdManifest
     * requires both to be true.
     */
    private final boolean mShouldEnableAdManifestCapturer;
    private final boolean mShouldCaptureSSAIManifests;
    /**
     * Passed to the capturer as the identifier of each captured manifest; the public constructor
     * uses "AdManifest".
     */
    private final String mAdManifestS3Identifier;
    private final ManifestCapturerInterface mManifestCapturer;
    
    /* Handles race condition between completion due to timeouts and completion due to actual successful completion */
    private final Object mTaskCompleteLock = new Object();
    /**
     * Set once, under the lock, by the first caller of notifyTaskCompletedIfNecessary; after that,
     * later completions and timeout reports return early.
     */
    @GuardedBy("mTaskCompleteLock")
    private boolean mIsTaskComplete = false;

    /**
     * Production constructor: it fills the test constructor's dependencies from process-wide
     * singletons and sizes the timer from the configured ad clip prepare timeout.
     */
    public PrepareAdPlan(@Nonnull final EventBus eventBus,
                         @Nonnull final ExceptionCallback exceptionCallback,
                         @Nonnull final PlaybackSession playbackSession,
                         @Nonnull final PlaybackSessionContext playbackSessionContext,
                         @Nonnull final ManifestCapturerInterface manifestCapturer) {
        this(eventBus, exceptionCallback,
                playbackSession.getResources(),
                playbackSessionContext,
                new AdEnabledPlaybackTimer(AdsConfig.getInstance().getAdClipPrepareTimeout()),
                Tickers.androidTicker(),
                new PMETEventReporter(),
                PlayerResourcesCache.getInstance(),
                MediaSystemSharedDependencies.getInstance().getIdentityShim(),
                AdsConfig.getInstance(),
                MediaSystemSharedDependencies.getInstance().getDeviceIdentity(),
                ManifestCapturerConfig.INSTANCE.shouldEnableAdManifestCapturer(),
                ManifestCapturerConfig.INSTANCE.shouldCaptureSSAIManifests(),
                "AdManifest",
                manifestCapturer);
    }

    /**
     * Every reference dependency is null-checked here; the two capture flags are plain booleans
     * that shouldCaptureAdManifest combines.
     */
    @VisibleForTesting
    PrepareAdPlan(@Nonnull final EventBus eventBus,
                  @Nonnull final ExceptionCallback exceptionCallback,
                  @Nonnull final PlaybackSessionResources playbackSessionResources,
                  @Nonnull final PlaybackSessionContext playbackSessionContext,
                  @Nonnull final AdEnabledPlaybackTimer adEnabledPlaybackTimer,
                  @Nonnull final Ticker ticker,
                  @Nonnull final PMETEventReporter pmetEventReporter,
                  @Nonnull final PlayerResourcesCache playerResourcesCache,
                  @Nonnull final IdentityShim identity,
                  @Nonnull final AdsConfig adsConfig,
                  @Nonnull final DeviceIdentity deviceIdentity,
                  final boolean shouldEnableAdManifestCapturer,
                  final boolean shouldCaptureSSAIManifests,
                  @Nonnull final String adManifestS3Identifier,
                  @Nonnull final ManifestCapturerInterface manifestCapturer) {
        super(eventBus, exceptionCallback);
        mPlaybackSessionResources = Preconditions.checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        mAdEnabledPlaybackTimer = Preconditions.checkNotNull(adEnabledPlaybackTimer, "adEnabledPlaybackTimer");
        mTicker = Preconditions.checkNotNull(ticker, "ticker");
        mPMETEventReporter = Preconditions.checkNotNull(pmetEventReporter, "pmetEventReporter");
        mPlayerResourcesCache = Preconditions.checkNotNull(playerResourcesCache, "playerResourcesCache");
        mIdentity = Preconditions.checkNotNull(identity, "identity");
        mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
        mDeviceIdentity = Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        mShouldEnableAdManifestCapturer = shouldEnableAdManifestCapturer;
        mShouldCaptureSSAIManifests = shouldCaptureSSAIManifests;
        mAdManifestS3Identifier = Preconditions.checkNotNull(adManifestS3Identifier, "adManifestS3Identifier");
        mManifestCapturer = Preconditions.checkNotNull(manifestCapturer, "manifestCapturer");
    }

    /**
     * Decodes the playlist's Base64 manifest text into bytes and records them with the current
     * wall-clock time in milliseconds, the consumption id (null without a content session) and the
     * device id. It then triggers the upload and reports an AdManifestUpload metric through the ad
     * state machine's primary reporter. Only the streaming branch of getAdPlan calls it, and only
     * when capture is enabled and the playlist is non-null.
     */
    private void captureAndUploadAdManifest(final CuepointPlaylist cuepointPlaylist) {
        AdEnabledPlaybackManager adEnabledPlaybackManager = mPlaybackSessionContext.getAdEnabledPlaybackManager();
        AdPlaybackStateMachineContext adPlaybackStateMachineContext = adEnabledPlaybackManager.getContext();
        ByteBuffer adManifestData = ByteBuffer.wrap(
                Base64.decode(cuepointPlaylist.encodedManifest.getBytes(), Base64.DEFAULT));

        mManifestCapturer.capture(new Date().getTime(),
                adManifestData,
                getConsumptionId(),
                mDeviceIdentity.getDeviceId(),
                mAdManifestS3Identifier,
                false,
                null);

        mManifestCapturer.uploadAdManifest();

        adPlaybackStateMachineContext.getPrimaryEventReporter().reportMetric(
                "AdEvent",
                "AdManifestUpload",
                null, /* time span */
                "ServerInsertedPlaybackSession: uploading adManifest to s3",
                null /* metric unit */);
    }

    /**
     * Builds the plan through the session's ad plan factory and reports two metrics:
     * AdPlanDownloaded with the elapsed time, and adsEventType ("ServerInsertedDownload" or
     * "ServerInsertedStreaming", as chosen by getAdPlan). If the factory throws, the exception
     * reaches getAdPlan's catch, so neither metric is reported and the context keeps its previous
     * plan.
     */
    private AdPlan createAdPlan(@Nonnull final VideoSpecification videoSpec,
                                @Nonnull final VideoOptions videoOptions,
                                @Nonnull final String offerType,
                                @Nonnull final PlaybackEventReporter eventReporter,
                                @Nonnull final PlaybackResources playerResources,
                                final CuepointPlaylist cuepointPlaylist,
                                @Nonnull final AdEnabledPlaybackManager adEnabledPlaybackManager,
                                final Stopwatch stopWatch,
                                final String adsEventType) throws MediaException {
        AdPlan adPlan = mPlaybackSessionResources.getAdPlanFactory().newAdPlan(videoSpec, videoOptions.getSessionContext(),
                offerType, eventReporter, getConsumptionId(), playerResources,
                cuepointPlaylist, mPlaybackSessionContext.getRendererSchemeType()).getAdPlan();

        DLog.logf("PlayerLifecycleWorkflow - Successfully acquired ad plan.");

        // The stopwatch stops here but started in getAdPlan after the player resources were
        // fetched. The span therefore covers playlist selection, any manifest upload and factory
        // creation, but not resource validation.
        eventReporter.reportMetric("AdEvent",
                "AdPlanDownloaded",
                new TimeSpan(stopWatch.stop()),
                offerType,
                null);

        eventReporter.reportMetric("AdEvent",
                adsEventType,
                null,
                "AdPlanCreated successfully",
                null);

        // Update local playback state and within the playback session context
        adEnabledPlaybackManager.getContext().updatePlan(adPlan);

        return adPlan;
    }

    /**
     * Starts from EmptyAdPlan.INSTANCE and replaces it only when createAdPlan succeeds. Downloads
     * with SSAI-for-downloads enabled never capture the manifest, even when the capture flags are
     * on. Every other case may capture first.
     */
    private AdPlan getAdPlan(@Nonnull final VideoSpecification videoSpec,
                             @Nonnull final VideoOptions videoOptions,
                             @Nonnull final String offerType,
                             @Nonnull final PlaybackEventReporter eventReporter,
                             @Nonnull final AdEnabledPlaybackManager adEnabledPlaybackManager) {
        AdPlan adPlan = EmptyAdPlan.INSTANCE;

        try {
            // Retrieve original set of player resources for this playback event
            final PlaybackResources playerResources = mPlayerResourcesCache.getValidatedResources(
                    new PlayerResourcesCacheRequest(videoSpec, ConsumptionType.Streaming, videoOptions.getSessionContext()));

            // Created only after the resources are in hand, so the time spent validating them is
            // left out of AdPlanDownloaded.
            final Stopwatch stopWatch = Stopwatch.createStarted(mTicker);

            // Null when neither the cache record nor the resources carry a playlist; null is
            // passed on to the factory unchanged.
            final CuepointPlaylist mCuepointPlaylist = getCuepointPlaylist(playerResources);

            if (mAdsConfig.isSSAIEnabledForDownloads() &&
                mPlaybackSessionContext.getDeliveryType() == DeliveryType.DOWNLOAD) {
                adPlan = createAdPlan(videoSpec, videoOptions, offerType, eventReporter,
                    playerResources, mCuepointPlaylist, adEnabledPlaybackManager,
                    stopWatch, "ServerInsertedDownload");
            } else {
                // The null check is needed because captureAndUploadAdManifest reads the playlist's
                // encoded manifest.
                if (shouldCaptureAdManifest() && mCuepointPlaylist != null) {
                    captureAndUploadAdManifest(mCuepointPlaylist);
                }
                adPlan = createAdPlan(videoSpec, videoOptions, offerType, eventReporter,
                        playerResources, mCuepointPlaylist, adEnabledPlaybackManager,
                        stopWatch, "ServerInsertedStreaming");
            }
        } catch (MediaException | IllegalStateException mediaEx) {
            final String errorMessage = String.format(Locale.US,
                    "PlayerLifecycleWorkflow - Error acquiring ad plan: %s",
                    mediaEx.getMessage());
            DLog.errorf(errorMessage);

            eventReporter.reportError("AdPlanError", errorMessage, null);
            // The counter is tagged with the cause's class when there is one. For example, a
            // MediaException wrapping an IOException is counted under "IOException", while one
            // with no cause is counted under its own simple class name.
            final Throwable cause = mediaEx.getCause() != null ? mediaEx.getCause() : mediaEx;

            mPMETEventReporter.reportCounterMetric(new SimpleCounterMetric("AdPlanRetrievalFailed",
                            ImmutableList.of("Counter", cause.getClass().getSimpleName())));

            // it's ok to ignore the exception and proceed with EmptyAdPlan
        }
        return adPlan;
    }

    /**
     * Prefers the session's cache record. When the record and its audio/video URLs are both
     * non-null, the record's cuepoint playlist info is transformed and used, even if the resources
     * also carry a playlist. Otherwise the resources' playlist is used if present. When neither
     * source has one, the result is null.
     */
    private CuepointPlaylist getCuepointPlaylist(final PlaybackResources playerResources) {
        final CacheRecord mCachedRecord = mPlaybackSessionContext.getCacheRecord();
        final Optional<CuepointPlaylist> cuepointPlaylistOptional = playerResources.getCuepointPlaylist();
        CuepointPlaylist cuepointPlaylist = null;

        final boolean isPlayerCacheRetrievalSuccessful = mCachedRecord != null
                && mCachedRecord.getAudioVideoUrls() != null;

        if (isPlayerCacheRetrievalSuccessful) {
            cuepointPlaylist = CuepointPlaylistTransformer.transform(
                    mCachedRecord.getAudioVideoUrls().getCuepointPlaylistInfo());
        } else if (cuepointPlaylistOptional.isPresent()) {
            cuepointPlaylist = cuepointPlaylistOptional.get();
        }

        return cuepointPlaylist;
    }

    /** Ensures that normal P&T playback workflow is invoked once the AdPlan is retrieved / initialized. */
    private void notifyTaskCompletedIfNecessary() {
        // The lock makes the check-and-set atomic against reportTimeoutError, which runs from the
        // timer's task.
        synchronized (mTaskCompleteLock) {
            if (mIsTaskComplete) {
                return;
            }
            // We call stop here to cancel any pending timeouts to avoid resulting errors
            mAdEnabledPlaybackTimer.stop();
            mIsTaskComplete = true;
            // Called while the lock is held, so only the first path to take the lock sends
            // success.
            notifyTaskSuccess();
        }
    }

    /**
     * Ad manifests are captured only when both the ad manifest capturer and SSAI manifest capture flags are enabled.
     */
    private boolean shouldCaptureAdManifest() {
        return mShouldEnableAdManifestCapturer && mShouldCaptureSSAIManifests;
    }

    @Override
    protected void execute() throws MediaException {
        final AdEnabledPlaybackManager adEnabledPlaybackManager =
                mPlaybackSessionContext.getAdEnabledPlaybackManager();

        // If there is no AdEnabledPlaybackManager then just call success
        if (adEnabledPlaybackManager == null) {
            notifyTaskCompletedIfNecessary();
            return;
        }

        DLog.logf("PlayerLifecycleWorkflow - Preparing ad plan...");

        // The trace starts only after the null-manager early return, so sessions without ads
        // record no AdPlanRetrieval trace.
        final TraceKey profilerTrace = Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, "%s:AdPlanRetrieval",
                getClass().getSimpleName());

        /* Sync the ad URI proxy */
        mPlaybackSessionResources.getAdUriProxy().sync();

        // Start the timeout timer, which reports an error and completes the task if it does not finish within the timeout
        if (mAdsConfig.shouldEnableAdPlanTimeOutInDAGSSAI() || !mAdsConfig.isSSAIEnabled()) {
            // Armed when SSAI is disabled or the DAG SSAI timeout flag is on. With SSAI enabled
            // and that flag off, nothing times out, and the task completes only after getAdPlan
            // returns.
            mAdEnabledPlaybackTimer.start(new TimerTask() {
                @Override
                public void run() {
                    PrepareAdPlan.this.reportTimeoutError();
                }
             });
        }

        final VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();
        final VideoOptions videoOptions = mPlaybackSessionContext.getVideoOptions();
        final PlaybackEventReporter eventReporter =
                mPlaybackSessionResources.getEventReporter().getPlaybackReporter();
        final String offerType = videoOptions.getOfferType();
        // Always the empty plan; it is used only when an ad plan is unsupported.
        final AdPlan adPlan = EmptyAdPlan.INSTANCE;
        // Suppression requires both the config flag and a child identity.
        final boolean playingChildPrimeSuppressedTitle = mAdsConfig.shouldSuppressCuepointsForChildRole()
                && mIdentity.isChild();
        final boolean playingDownloadWithoutAds = mAdsConfig.shouldSuppressAdsForDownloads()
                && (mPlaybackSessionContext.getDownload() != null);

        // Step 1: guard against the following cases in which we simply don't need an AdPlan
        final boolean isAdPlanUnsupported = videoSpec == null
                || videoSpec.isLiveStream()
                || videoSpec.isTrailer()
                || playingChildPrimeSuppressedTitle
                || playingDownloadWithoutAds
                || !videoSpec.shouldShowAds();

        // Step 2: for cases in which we may need ads, attempt to download contentDetails and generate AdPlan
        if (!isAdPlanUnsupported) {
            // getAdPlan catches MediaException and IllegalStateException, so on those failures the
            // manager still receives a plan here, the empty one.
            adEnabledPlaybackManager.updateAdPlan(getAdPlan(videoSpec, videoOptions, offerType,
                    eventReporter, adEnabledPlaybackManager));
        } else {
            adEnabledPlaybackManager.updateAdPlan(adPlan);
        }

        notifyTaskCompletedIfNecessary();
        // Reached only when nothing above throws.
        Profiler.endTrace(profilerTrace);
    }

    @Override
    public void executeAbort() {
        // Abort completes instead of failing: it sends success once if not already sent, which
        // also stops the timer.
        notifyTaskCompletedIfNecessary();
    }

    /**
     * Null when the context has no content session; the result feeds both the ad plan factory and
     * manifest capture.
     */
    protected String getConsumptionId() {
        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        return contentSession != null ? contentSession.getConsumptionId() : null;
    }

    /** Reports that a timeout has occurred in acquiring the {@link AdPlan}. */
    @VisibleForTesting
    void reportTimeoutError() {
        // Returns early if completion has already happened. The lock is released before reporting,
        // and notifyTaskCompletedIfNecessary checks the flag again under the lock before sending
        // success.
        synchronized (mTaskCompleteLock) {
            if (mIsTaskComplete) {
                return;
            }
        }
        // The message shows the timer's timeout in its string form.
        String timeoutMessage = String.format(Locale.US,
                "Timed out download ad plan after %s",
                mAdEnabledPlaybackTimer.getTimeout());

        DLog.errorf(timeoutMessage);

        mPlaybackSessionResources.getEventReporter().getPlaybackReporter()
                .reportError("AdPlanError", timeoutMessage, null);

        // Call notify task complete to proceed with regular playback in lieu of failure
        notifyTaskCompletedIfNecessary();
    }
}
