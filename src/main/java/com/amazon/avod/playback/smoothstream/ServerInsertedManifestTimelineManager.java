package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.EmptyAdPlan;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.playback.TimelineManager;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.ServerInsertedStreamPmetMetrics;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TimelineManager for server inserted ad manifests.
 * - Manages the timeline vectors built from the ad plan.
 * - Offers api for clients to use for converting between positions in the hypothetical ad-free and the with-ad manifests.
 */
public class ServerInsertedManifestTimelineManager implements TimelineManager {

    private final PlaybackSessionContext mPlaybackSessionContext;
    private final VideoPresentationEventReporter mPresentationEventReporter;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;

    private TimeSpan mPlaybackDuration;      // playback duration of the main content
    private AdPlan mAdPlan = EmptyAdPlan.INSTANCE;

    /**
     * Computed  duration of ad plan.
     */
    private TimeSpan mAdPlanDuration = TimeSpan.ZERO;
    private TimeSpan mSessionDuration  = TimeSpan.ZERO;
    private TimeSpan mManifestDuration = TimeSpan.ZERO;

    private List<ServerInsertedTimelineVector> mServerInsertedTimelineVectors = new ArrayList<>();

    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    private AtomicBoolean mInitializationLatchStarted = new AtomicBoolean(false);

    private AdPlaybackStateMachineContext mPlaybackStateMachineContext;
    /*
    Latch timeout in ms.
     */
    private final Long mTimeoutDuration;

    public ServerInsertedManifestTimelineManager(PlaybackSessionContext playbackSessionContext,
                                                 VideoPresentationEventReporter playbackReporter,
                                                 TimeSpan playbackDuration) {
        this(playbackSessionContext, playbackReporter, EmptyAdPlan.INSTANCE,
                PlaybackPmetMetricReporter.getInstance(), playbackDuration,
                AdsConfig.getInstance().getTimelineManagerInitializationTimeoutInMilliseconds());
    }

    ServerInsertedManifestTimelineManager(final PlaybackSessionContext playbackSessionContext,
                                          final VideoPresentationEventReporter playbackReporter,
                                          final AdPlan adPlan,
                                          final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                                          final TimeSpan playbackDuration,
                                          final Long timeoutDuration) {
        this.mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        this.mPresentationEventReporter = Preconditions.checkNotNull(playbackReporter, "VideoPresentationEventReporter");
        this.mAdPlan =  Preconditions.checkNotNull(adPlan, "adPlan");
        this.mPlaybackPmetMetricReporter = Preconditions.checkNotNull(playbackPmetMetricReporter, "pmetMetricReporter");
        this.mPlaybackDuration = playbackDuration;
        this.mTimeoutDuration = Preconditions.checkNotNull(timeoutDuration, "timeline manager timeout duration");
    }

    private TimeSpan getManifestDuration(AdPlan adPlan) {
        ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        // Without a usable main-content duration, MAX_VALUE is used; otherwise the estimate is
        // main duration plus ad duration. Either value is replaced below when the content session
        // reports its own duration.
        TimeSpan duration = mPlaybackDuration == null || mPlaybackDuration.isZero() ?
                TimeSpan.MAX_VALUE : TimeSpan.add(mPlaybackDuration, adPlan.getDuration());

        if (contentSession != null) {
            try {
                // The content session's duration describes the manifest with ads spliced in, so it
                // takes priority over the estimate above.
                if (contentSession.getContext() != null) {
                    duration = contentSession.getContext().getDuration();
                }
            } catch (final IllegalStateException ex) {
                DLog.logf("ServerInsertedPlaybackSession: Ran into a ISE while reading manifest duration from content session: %s",
                        ex.getMessage());
            }
        }
        return duration;
    }

    /**
     * The assignments must stay in this order: the session duration depends on the manifest
     * duration, and the vector builder reads both mAdPlan and mManifestDuration.
     */
    private void init(AdPlan adPlan) {
        for (final AdBreak adBreak : adPlan.getBreaks()) {
            DLog.devf("ServerInsertedPlaybackSession: ad break id: %s", adBreak.getId());
        }

        mAdPlan = adPlan;

        mAdPlanDuration = adPlan.getDuration();
        mManifestDuration = getManifestDuration(adPlan);
        // This is the main-content length, for example a 100s manifest with 15s of ads gives 85s.
        mSessionDuration =  TimeSpan.difference(mManifestDuration, mAdPlanDuration);

        // Creates our in-memory time line vector from the ad plan.
        createTimelineVectorsFromAdPlan();
        reportMetric("ServerInsertedTimelineInformation",
                String.format("ManifestDuration: %s, SessionDuration: %s, AdPlanDuration: %s",
                        mManifestDuration, mSessionDuration, mAdPlanDuration));
    }

    /**
     * Nothing is logged or reported when the presentation reporter has no playback reporter.
     */
    private void reportMetric(final String metricName, final String metricValue) {
        if (mPresentationEventReporter.getPlaybackReporter() != null) {
            mPresentationEventReporter.getPlaybackReporter().reportMetric(
                    "AdEvent",
                    metricName,
                    null,
                    metricValue,
                    null);
            DLog.logf("ServerInsertedPlaybackSession: %s", metricValue);
        }
    }

    private void reportPmetMetric(final ServerInsertedStreamPmetMetrics metric) {
        mPlaybackPmetMetricReporter.reportServerInsertedStreamMetrics(metric);
    }

    private void setPlaybackStartTime(AdPlaybackStateMachineContext playbackStateMachineContext){
        Preconditions.checkArgument(mInitializationLatch.isInitialized(),
                "notifyRetrievalComplete() needs to be called before you use this method because " +
                        "the ad plan has not been retrieved.");
        final TimeSpan videoSpecStartTime = mPlaybackSessionContext.getVideoSpec().getStartTime();
        // A zero start time maps to absolute zero only when there is no pre-roll, yet it is still
        // left untouched here; only non-zero starts are translated.
        if (!videoSpecStartTime.equals(TimeSpan.ZERO)) {
            // The VideoSpecification was derived from the hypothetical ad-free manifest.
            // It needs to be translated to an absolute position within the current manifest
            // which potentially already has ad breaks spliced in.
            final TimeSpan absoluteVideoSpecStartTime =
                    getPlaybackAbsolutePositionFromRelativePositionForMain(
                            videoSpecStartTime.getTotalNanoSeconds());

            DLog.logf("ServerInsertedPlaybackSession: VideoSpec start time: %s, VideoSpec absolute start time: %s",
                    videoSpecStartTime, absoluteVideoSpecStartTime);
            updateVideoSpecificationStartTime(absoluteVideoSpecStartTime, playbackStateMachineContext);
        }

    }

    private void updateVideoSpecificationStartTime(final TimeSpan playbackStartTime, AdPlaybackStateMachineContext playbackStateMachineContext) {
        Preconditions.checkArgument(mInitializationLatch.isInitialized(),
                "notifyRetrievalComplete() needs to be called before you use this method because the ad plan has not been retrieved.");
        Preconditions.checkNotNull(playbackStartTime, "playbackStartTime");
        final VideoSpecification videoSpecification = VideoSpecification.newBuilder(mPlaybackSessionContext.getVideoSpec()).setStartTime(playbackStartTime).build();
        mPlaybackSessionContext.setVideoSpec(videoSpecification);
        playbackStateMachineContext.setVideoSpecification((videoSpecification));
    }

    /**
     * Determines if two relative player positions are in the same chapter, where a chapter
     * is one timeline vector.
     *
     * First translates the playback positions to absolute playback positions then checks.
     * @param startPosition start position.
     * @param endPosition end position.
     * @return true if they are, false if they are not or if the ad plan is empty.
     */
    public boolean areInSameChapter(final long startPosition,
                                    final long endPosition) {
        Preconditions.checkArgument(mInitializationLatch.isInitialized(),
                "notifyRetrievalComplete() needs to be called before you use this method because the ad plan has not been retrieved.");

        // A zero ad duration means no vectors were built, so this returns false rather than
        // searching an empty list.
        if (!mAdPlanDuration.isZero()){
            return ServerInsertedTimelineManagerUtil.areInSameChapter(mServerInsertedTimelineVectors,
                    getPlaybackAbsolutePositionFromRelativePositionForMain(startPosition).getTotalNanoSeconds(),
                    getPlaybackAbsolutePositionFromRelativePositionForMain(endPosition).getTotalNanoSeconds());
        }

        return false;

    }

    /**
     * Creates timeline vectors from AdPlan. Reports metric when creating timeline vector info.
     */
    void createTimelineVectorsFromAdPlan() {
        // With no breaks, the vector list is left unchanged, which is empty unless an earlier plan
        // filled it.
        if (mAdPlan.getBreaks().size() == 0) {
            reportMetric("AdEmptyAdPlan",
                    "Encountered adPlan with zero adBreaks.");
            reportPmetMetric(ServerInsertedStreamPmetMetrics.EMPTY_AD_PLAN);
            return;
        }

        mServerInsertedTimelineVectors =
                ServerInsertedTimelineManagerUtil.createTimelineVectors(mAdPlan, mManifestDuration.getTotalNanoSeconds());

        final StringBuilder metricOutput = new StringBuilder();
        for (ServerInsertedTimelineVector serverInsertedTimelineVector : mServerInsertedTimelineVectors) {
            DLog.logf("ServerInsertedPlaybackSession: Item: %s", serverInsertedTimelineVector.toString());
            // %n gives a platform line separator, so each vector appears on its own line in the
            // metric value.
            metricOutput.append(String.format("%s, %n", serverInsertedTimelineVector.toString()));
        }

        reportMetric("ServerInsertedTimelineCreated", metricOutput.toString());
    }

    /**
     * Given the absolute playback position for an ad or the main content, determines if the playback position lies within ad or main content and provides it's relative position.
     *
     * Returns the given position unchanged if it encounters out of scale playback positions.
     * @param playbackPosition playback position provided by the player.
     * @return returns the normalised relative position .
     */
    @Override
    public TimeSpan getNormalisedRelativePosition(final long playbackPosition) {
        Preconditions.checkArgument(mInitializationLatch.isInitialized(),
                "notifyRetrievalComplete() needs to be called before you use this method because the ad plan has not been retrieved.");

        long returnedRelativePosition = playbackPosition;

        // With no ads, absolute and relative positions are the same, so the input is returned
        // as-is.
        if (!mAdPlanDuration.isZero()) {
            try{
                returnedRelativePosition =
                        ServerInsertedTimelineManagerUtil.getNormalisedRelativePosition(mServerInsertedTimelineVectors, playbackPosition);
            } catch (IllegalArgumentException libEx){
                reportMetric("ServerInsertedTimelineError",
                        String.format(" Encountered issue while converting relative " +
                                "playback position to absolute playback.  %s", libEx.getMessage())) ;
            }
        }

        return new TimeSpan(returnedRelativePosition);
    }

    /**
     * Returns the playback absolute position in the content given a relative position.
     *
     * Relative Position is the playback position for the hypothetical ad free manifest.
     * Absolute position is the playback position for the current server inserted ad manifest, that may include ads.
     *
     * Returns the given position unchanged in cases where playback position is beyond range for main content.
     * @param relativePosition : playback position relative to main content.
     * @return returns the corresponding absolute playback position given a relative position.
     */
    public TimeSpan getPlaybackAbsolutePositionFromRelativePositionForMain(final long relativePosition) {
        Preconditions.checkArgument(mInitializationLatch.isInitialized(),
                "notifyRetrievalComplete() needs to be called before you use this method because the ad plan has not been retrieved.");

        long returnedAbsolutePosition = relativePosition;

        // With no ads, the relative position already equals the absolute one.
        if (!mAdPlanDuration.isZero()) {
            try {
                returnedAbsolutePosition =
                        ServerInsertedTimelineManagerUtil.getPlaybackAbsolutePositionForRelativePosition(mServerInsertedTimelineVectors, relativePosition, ServerInsertedTimelineVectorType.MAIN);
            } catch (IllegalArgumentException libEx){
                reportMetric("ServerInsertedTimelineError",
                        String.format("ServerInsertedPlaybackSession: Encountered issue while converting absolute position to relative position for main vector.  %s", libEx.getMessage()));
            }
        }

        return new TimeSpan(returnedAbsolutePosition);
    }

    @Override
    public TimeSpan getPlaybackDuration() {
        // manifest duration without the ad plan duration.
        return mSessionDuration;
    }

    /**
     *  Rebuilds the timeline from the given ad plan and notifies the
     *  playback state machine.
     *  @param adPlan Ad plan.
     */
    @Override
    public void notifyAdPlanRetrievalComplete(AdPlan adPlan){
        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        // Without a content session context, the manifest duration cannot be read, so the rebuild
        // is skipped and the existing timeline and state machine are left untouched.
        if (contentSession == null || contentSession.getContext() == null) {
            DLog.logf("ServerInsertedPlaybackSession: Early return,  encountered empty(null) contentSession.");
            return;
        }

        init(adPlan);
        // This assumes the two-argument notifyAdPlanRetrievalComplete already stored the state
        // machine context; otherwise this dereferences null.
        mPlaybackStateMachineContext.updateTimeline();
    }


    /**
     *  Initializes the TimeLineManager to be able to convert playback positions from relative to absolute and back and forth.
     *  @param adPlan Ad plan.
     */
    @Override
    public void notifyAdPlanRetrievalComplete(final AdPlan adPlan, AdPlaybackStateMachineContext playbackStateMachineContext) {

        // Only the first caller to reach here starts the latch and stores the state machine
        // context; later calls reuse the stored context even if they pass a different one.
        if (!mInitializationLatchStarted.getAndSet(true) && !mInitializationLatch.isInitialized()) {
            mPlaybackStateMachineContext = Preconditions.checkNotNull(playbackStateMachineContext, "playbackStateMachineContext");
            mInitializationLatch.start(mTimeoutDuration, TimeUnit.MILLISECONDS);
        }

        // A null plan and the shared empty instance are both treated as empty, so the timeline
        // stays empty and every conversion below returns its input unchanged.
        if (adPlan == null || adPlan == EmptyAdPlan.INSTANCE){
            reportMetric("AdEmptyAdPlan",
            "ServerInsertedPlaybackSession: Encountered empty(null) adplan. aborting Timeline creation."  );
            reportPmetMetric(ServerInsertedStreamPmetMetrics.EMPTY_AD_PLAN);
            mManifestDuration = getManifestDuration(EmptyAdPlan.INSTANCE);
            mSessionDuration = mManifestDuration;
        } else {
            init(adPlan);
        }
        
        // initialization completed, lets unblock the latch
        if(!mInitializationLatch.isInitialized()) {
            mInitializationLatch.complete();
        }

        // This runs after the latch completes because setPlaybackStartTime rejects calls made
        // before initialization.
        setPlaybackStartTime(mPlaybackStateMachineContext);
    }
}
