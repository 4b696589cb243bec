package com.amazon.avod.media.ads.internal.state;

import android.util.Base64;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerConfig;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdPlanResult;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.EmptyAdPlan;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.TimelineManager;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.event.AdPlanFetchedEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.pmet.PMETEventReporter;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;
import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Acquires ad plans used for ad-enabled playbacks asynchronously.
 */
@Deprecated
public class AsyncAdPlanRetriever implements VideoPresentationEventListener {

    private static final String REPORT_NAMESPACE = "AdEvent";
    private final AdPlaybackStateMachineContext mContext;

    private final AdPlanFactory mPlanFactory;
    private final ExecutorService mExecutor;
    private final AdEnabledPlaybackTimer mTimer;
    private final String mOfferType;
    private final AsyncAdPlanRetrieverListener mListener;
    private final Ticker mTicker;
    private final PMETEventReporter mPMETEventReporter;
    private final AdEventTransport mAdEventTransport;
    private final IdentityShim mIdentity;
    private final AdsConfig mAdsConfig;
    private CuepointPlaylist mCuepointPlaylist;
    private final TimelineManager mTimelineManager;

    private PlaybackEventTransport mPlaybackEventTransport;

    /**
     * Starts as the empty plan rather than null, so listeners and the timeline manager always get
     * a non-null plan even if retrieval fails before a plan is built.
     */
    private AdPlan mAdPlan = EmptyAdPlan.INSTANCE;
    private final DeviceIdentity mDeviceIdentity;
    private final ManifestCapturerConfig mManifestCapturerConfig;

    /**
     * Runs acquireManifest on the executor; posted only when SSAI is disabled, otherwise retrieval
     * starts from setUpAdPlan.
     */
    private final Runnable mAcquireRunnable = new Runnable() {
        /**
         * Retrieves the ad plan.
         */
        @Override
        public void run() {
            acquireManifest();
        }
    };

    /**
     * Triggers a timeout error if the ad plan is not retrieved within a timeout period.
     */
    private final TimerTask mTimeoutTask = new TimerTask() {
        @Override
        public void run() {
            reportTimeoutError();
        }
    };

    /**
     * Creates a new instance of this class.
     * @param context Context associated with this ad-enabled playback session
     * @param planFactory used to retrieve ad manifests
     * @param executor used to execute ad retrieval in the background
     * @param timer used to execute the timeout task
     * @param offerType used to indicate the offer type in metrics
     * @param listener Listener to notify when ad retrieval is complete.
     * @param timelineManager the TimelineManager to notify when ad retrieval is complete.
     * @param playbackEventTransport used to post non-ad playback events like {@link AdPlanFetchedEvent}
     */
    public AsyncAdPlanRetriever(@Nonnull final AdPlaybackStateMachineContext context,
                                @Nonnull final AdPlanFactory planFactory,
                                @Nonnull final ExecutorService executor,
                                @Nonnull final AdEnabledPlaybackTimer timer,
                                @Nonnull final String offerType,
                                @Nonnull final AsyncAdPlanRetrieverListener listener,
                                @Nonnull final AdEventTransport adEventTransport,
                                final TimelineManager timelineManager,
                                @Nonnull final PlaybackEventTransport playbackEventTransport) {
        // Convenience constructor that pulls the ticker, metrics reporter, identity, ads config,
        // device identity and capturer config from shared singletons.
        this(context, planFactory, executor, timer, offerType, listener,
                Tickers.androidTicker(), new PMETEventReporter(), adEventTransport,
                MediaSystemSharedDependencies.getInstance().getIdentityShim(),
                AdsConfig.getInstance(), timelineManager, playbackEventTransport,
                MediaSystemSharedDependencies.getInstance().getDeviceIdentity(),
                ManifestCapturerConfig.INSTANCE);
    }

    /**
     * Creates a new instance of this class.
     * @param context Context associated with this ad-enabled playback session
     * @param planFactory used to retrieve ad manifests
     * @param executor used to execute ad retrieval in the background
     * @param timer used to execute the timeout task
     * @param offerType used to indicate the offer type in metrics
     * @param listener Listener to notify when ad retrieval is complete.
     * @param ticker Timestamp for latency metrics
     * @param pmetEventReporter to report counter metrics
     * @param timelineManager the TimelineManager to notify when ad retrieval is complete
     * @param playbackEventTransport the playback event transport
     * @param deviceIdentity the device identity
     * @param manifestCapturerConfig the ad manifest capturer config
     */
    AsyncAdPlanRetriever(@Nonnull final AdPlaybackStateMachineContext context,
                         @Nonnull final AdPlanFactory planFactory,
                         @Nonnull final ExecutorService executor,
                         @Nonnull final AdEnabledPlaybackTimer timer,
                         @Nonnull final String offerType,
                         @Nonnull final AsyncAdPlanRetrieverListener listener,
                         @Nonnull final Ticker ticker,
                         @Nonnull final PMETEventReporter pmetEventReporter,
                         @Nonnull final AdEventTransport adEventTransport,
                         @Nonnull final IdentityShim identity,
                         @Nonnull final AdsConfig adsConfig,
                         final TimelineManager timelineManager,
                         @Nonnull final PlaybackEventTransport playbackEventTransport,
                         @Nonnull final DeviceIdentity deviceIdentity,
                         @Nonnull final ManifestCapturerConfig manifestCapturerConfig) {
        mContext = Preconditions.checkNotNull(context, "context");
        mPlanFactory = Preconditions.checkNotNull(planFactory, "planFactory");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mTimer = Preconditions.checkNotNull(timer, "timer");
        mOfferType = Preconditions.checkNotNull(offerType, "offerType");
        mListener = Preconditions.checkNotNull(listener, "listener");
        mTicker = Preconditions.checkNotNull(ticker, "ticker");
        mPMETEventReporter = Preconditions.checkNotNull(pmetEventReporter, "pmetEventReporter");
        mAdEventTransport = Preconditions.checkNotNull(adEventTransport, "adEventTransport");
        mIdentity = Preconditions.checkNotNull(identity, "identity");
        mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
        // Not null-checked, so every use below guards against a null timeline manager.
        mTimelineManager = timelineManager;
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport);
        mDeviceIdentity = Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        mManifestCapturerConfig = Preconditions.checkNotNull(manifestCapturerConfig, "manifestCapturerConfig");
    }

    /**
     * Listener notified when ad plan retrieval is complete.
     */
    public interface AsyncAdPlanRetrieverListener {
        /**
         * Called when ad plan retrieval is complete.
         * @param adPlan ad plan that was retrieved
         */
        void notifyRetrievalComplete(@Nonnull final AdPlan adPlan);
    }

    /**
     * Sets the root CuepointPlaylist and begins acquiring the ad plan.
     * @param cuepointPlaylist extracted from the root manifest
     */
    public void setUpAdPlan(@Nonnull final CuepointPlaylist cuepointPlaylist) {
        // Stored before acquiring so the factory receives this playlist and the manifest capturer
        // can later encode it; acquisition runs on the calling thread here.
        mCuepointPlaylist = cuepointPlaylist;
        acquireManifest();
    }

    /**
     * Initiates asynchronous ad plan retrieval.
     */
    public void prepareAdPlan() {
        DLog.logf("Preparing ad plan...");
        // Syncs the URI proxy before the timeout starts, so that sync time is not counted against
        // the ad plan timeout.
        mContext.getUriProxy().sync();
        // The timeout starts even on the SSAI path, where no work is posted, so setUpAdPlan must
        // be called before it expires to stop the timer.
        mTimer.start(mTimeoutTask);
        if (!mAdsConfig.isSSAIEnabled()) {
            mExecutor.execute(mAcquireRunnable);
        }
    }

    @Override
    public void onStarted(@Nonnull final VideoPresentation videoPresentation,
                          @Nonnull final PlaybackDataSource source) {
        // Capture depends on a master switch plus a per-mode switch; see shouldCaptureAdManifest.
        if (shouldCaptureAdManifest()) {
            captureAndUploadAdManifest();
        }
    }

    @Override
    public void onPrepared(@Nonnull final VideoPresentation videoPresentation,
                           @Nonnull final PlaybackDataSource source) {
        // Uses the single-argument overload, unlike acquireManifest, which also passes the
        // context.
        if (mTimelineManager != null) {
            //At this point we know the adPlan is ready so notify TimelineManager
            mTimelineManager.notifyAdPlanRetrievalComplete(mAdPlan);
        }
    }

    @Override
    public void onError(@Nonnull final VideoPresentation videoPresentation,
                        @Nonnull final MediaErrorCode mediaErrorCode) {

    }

    @Override
    public void onTerminated() {

    }

    @Override
    public void onCompletion(@Nonnull final VideoPresentation videoPresentation) {

    }

    /**
     * Retrieve ad plan manifest from {@link #mPlanFactory} and store it in {@link #mAdPlan}.
     */
    @VisibleForTesting
    void acquireManifest() {
        // Every return path must end this trace; the early return and the normal exit both call
        // endTrace.
        final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.CRITICAL,
                "%s:AdPlanRetrieval",  AsyncAdPlanRetriever.class.getSimpleName());
        final VideoSpecification videoSpecification = mContext.getVideoSpecification();
        final VideoOptions videoOptions = mContext.getPlaybackSessionContext().getVideoOptions();
        final PlaybackEventReporter reporter = mContext.getPrimaryEventReporter();

        // Live streams, trailers, child profiles with cuepoint suppression, and videos flagged to
        // show no ads skip the factory and get an empty plan.
        if (
                videoSpecification.isLiveStream()
                        || videoSpecification.isTrailer()
                        || (mAdsConfig.shouldSuppressCuepointsForChildRole() && mIdentity.isChild())
                        || !videoSpecification.shouldShowAds()) {
            // mAdPlan is not updated here, so the timeline manager below receives whatever plan is
            // currently stored (the empty plan on first use).
            mListener.notifyRetrievalComplete(EmptyAdPlan.INSTANCE);

            if (mTimelineManager != null) {
                //At this point we know the adPlan is ready so notify TimelineManager
                mTimelineManager.notifyAdPlanRetrievalComplete(mAdPlan, mContext);
            }
            //We are done acquiring the ad plan so stop the timeout timer
            mTimer.stop();
            Profiler.endTrace(traceKey);
            return;
        }

        try {
            // Built on the injected ticker so tests can control the reported retrieval latency.
            final Stopwatch adPlanRetrievalStopwatch = Stopwatch.createStarted(mTicker);

            final AdPlanResult adPlanResult = mPlanFactory.newAdPlan(
                   videoSpecification,
                   videoOptions.getSessionContext(),
                   mOfferType,
                   reporter,
                   getConsumptionId(),
                   /* vpaidEventReporter */
                   null,
                   mCuepointPlaylist,
                   mContext.getPlaybackSessionContext().getRendererSchemeType());
            mAdPlan = adPlanResult.getAdPlan();

            // The factory may return a newer playlist; replacing the stored one makes a later
            // manifest capture upload that version.
            if (adPlanResult.getCuepointPlaylistOptional().isPresent()) {
                mCuepointPlaylist = adPlanResult.getCuepointPlaylistOptional().get();
            }

            DLog.logf("Successfully acquired ad plan.");
            mPlaybackEventTransport.postEvent(new AdPlanFetchedEvent(mAdPlan));

            // Report body is the offer type and duration followed by each break's text, then the
            // texts of that break's clips, concatenated with no separators.
            final StringBuilder contents = new StringBuilder(
                    String.format("OfferType: %s Adplan Duration: %s", mOfferType, mAdPlan.getDuration()));
            for (AdBreak adBreak : mAdPlan.getBreaks()) {
                contents.append(adBreak);
                for (AdClip adClip : adBreak.getClips()) {
                    contents.append(adClip);
                }
            }
            reporter.reportMetric(
                    REPORT_NAMESPACE, "AdPlanDownloaded",
                    new TimeSpan(adPlanRetrievalStopwatch.stop()), contents.toString(), null);

        } catch (MediaException me) {
            final String errorMessage = String.format(Locale.US, "Error acquiring ad plan: %s", me.getMessage());
            DLog.errorf(errorMessage);
            reporter.reportError("AdPlanError", errorMessage, null);

            // Counts by the root cause's class when there is one, else by the MediaException
            // itself, e.g. a wrapped IOException counts as "IOException".
            final Throwable causeException = me.getCause() == null ? me : me.getCause();
            mPMETEventReporter.reportCounterMetric(new SimpleCounterMetric("AdPlanRetrievalFailed",
                    ImmutableList.of("Counter", causeException.getClass().getSimpleName())));

            // On failure mAdPlan keeps its previous value, so the listener below still receives a
            // plan, usually the empty one.
            mAdEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO, me));
        }
        // Reached after both success and a caught MediaException, so the listener is notified
        // exactly once per acquisition.
        mListener.notifyRetrievalComplete(mAdPlan);

        if (mTimelineManager != null) {
            //At this point we know the adPlan is ready so notify TimelineManager
            mTimelineManager.notifyAdPlanRetrievalComplete(mAdPlan, mContext);
        }
        //We are done acquiring the ad plan so stop the timeout timer
        mTimer.stop();
        Profiler.endTrace(traceKey);
    }

    /**
     * Returns null when there is no content session or it throws IllegalStateException; callers
     * pass the null through.
     */
    protected String getConsumptionId() {
        String consumptionId = null;
        final ContentSession contentSession = mContext.getPlaybackSessionContext().getContentSession();
        if (contentSession != null) {
            try {
                consumptionId = contentSession.getConsumptionId();
            } catch (final IllegalStateException e) {
                DLog.warnf("cannot get consumption id for Aloysius reporting : %s", e.getLocalizedMessage());
            }
        }
        return consumptionId;
    }

    /**
     * Reports that the ad plan retrieval timed out.
     */
    @VisibleForTesting
    void reportTimeoutError() {
        final String errorMessage = String.format(Locale.US, "Timed out download ad plan after %s",
                mTimer.getTimeout());
        DLog.errorf(errorMessage);
        mContext.getPrimaryEventReporter().reportError("AdPlanError", errorMessage, null);

        // The empty plan is sent only if no breaks are loaded yet; a plan with breaks already
        // delivered is left in place, but the error event is still posted.
        if (mAdPlan == null || mAdPlan.getBreaks().isEmpty()) {
            mListener.notifyRetrievalComplete(EmptyAdPlan.INSTANCE);
        }

        // The timeout is reported as a retriable network error at position zero.
        mAdEventTransport.postEvent(new RetriablePlaybackErrorEvent(
                TimeSpan.ZERO, new ContentException(ContentException.ContentError.NETWORK_ERROR,
                "Timeout downloading Ad Plan")));
    }

    /**
     * Checks if we should capture the ad manifest. If CSAI or SSAI is supported, we should enable
     * manifest capturer and ad manifest accordingly.
     *
     * @return should the ad manifest capturer be enabled
     */
    private boolean shouldCaptureAdManifest() {
        boolean shouldCaptureAdManifest = mManifestCapturerConfig.shouldEnableAdManifestCapturer();

        if (mAdsConfig.isSSAIEnabled()) {
            // With SSAI on, only the SSAI flag applies; the CSAI flag is ignored, and the reverse
            // holds below.
            shouldCaptureAdManifest = shouldCaptureAdManifest && mManifestCapturerConfig.shouldCaptureSSAIManifests();
        } else {
            shouldCaptureAdManifest = shouldCaptureAdManifest && mManifestCapturerConfig.shouldCaptureCSAIManifests();
        }

        return shouldCaptureAdManifest;
    }

    /**
     * Captures the ad manifest and uploads it via the Manifest Capturer.
     */
    private void captureAndUploadAdManifest() {
        // Label used only in the log and metric text to tell the two insertion modes apart.
        final String playbackSessionType = mAdsConfig.isSSAIEnabled() ? "ServerInsertedPlaybackSession" : "ClientInsertedPlaybackSession";
        final ManifestCapturerInterface manifestCapturer = getManifestCapturer();
        // Skipped without a content session capturer or before a playlist has been set, since the
        // encoded manifest comes from that playlist.
        if (manifestCapturer != null && mCuepointPlaylist != null) {
            manifestCapturer.capture(
                    new Date().getTime(),
                    ByteBuffer.wrap(Base64.decode(mCuepointPlaylist.encodedManifest.getBytes(), Base64.DEFAULT)),
                    getConsumptionId(),
                    mDeviceIdentity.getDeviceId(),
                    "AdManifest",
                    false,
                    null);
            manifestCapturer.uploadAdManifest();

            final String message = String.format(Locale.US, "%s: uploading adManifest to s3", playbackSessionType);
            mContext.getPrimaryEventReporter().reportMetric(REPORT_NAMESPACE, "AdManifestUpload", null, message, null);
        } else {
            DLog.logf(playbackSessionType + ": unable to capture ad manifest");
        }
    }

    /**
     * Gets the {@link ManifestCapturerInterface} from {@link ContentSession}.
     *
     * @return {@link ManifestCapturerInterface}
     */
    @Nullable
    private ManifestCapturerInterface getManifestCapturer() {
        final ContentSession contentSession = mContext.getPlaybackSessionContext().getContentSession();
        return contentSession != null ? contentSession.getManifestCapturer() : null;
    }
}
