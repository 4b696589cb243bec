package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.playback.state.PlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * State which means that ad content has not been resolved yet; playback will wait
 * to play ad clips until this state changes.  Once the ad plan is retrieved, the context's
 * plan is updated if it differs.
 */
@Deprecated
public class WaitingForAdsState extends AdEnabledPlaybackState
        implements AsyncAdPlanRetriever.AsyncAdPlanRetrieverListener, UserLaunchedPlaybackListener {
    private final String mOfferType;
    private final AdsConfig mAdsConfig;
    /**
     * Guards plan updates and mAlreadyNotified, because retrieval completion can arrive on a
     * separate thread.
     */
    private final Object mAdPlanLock = new Object();
    
    // Whether or not we have already "notified": i.e. it is safe to proceed out of this state
    private boolean mAlreadyNotified = false;

    /**
     * Constructor
     * 
     * @param playerState The PlayerState.
     * @param context The Ad playback State machine context.
     * @param offerType type of offer e.g. VOD, PV, etc.
     */
    public WaitingForAdsState(final PlayerStateType playerState,
            final AdPlaybackStateMachineContext context,
            final String offerType) {
        this(playerState, context, offerType, AdsConfig.getInstance());
    }

    @VisibleForTesting
    WaitingForAdsState(final PlayerStateType playerState,
                              final AdPlaybackStateMachineContext context,
                              final String offerType,
                              final AdsConfig adsConfig) {
        super(playerState, context);
        mOfferType = Preconditions.checkNotNull(offerType, "offerType");
        mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // Registered on entry so a later user launch can still trigger the skip check. The
        // listener is removed on exit.
        getContext().setUserLaunchedPlaybackEventListener(this);
        // The user may already have launched playback before this state was entered, so the check
        // also runs here.
        skipAdsIfNecessary();
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        getContext().removeUserLaunchedPlaybackEventListener();
    }

    @Override
    public void notifyRetrievalComplete(final AdPlan adPlan) {
        Preconditions.checkNotNull(adPlan, "adPlan");

        synchronized (mAdPlanLock) {
            // The plan is replaced only when it differs, so a repeat retrieval with the same plan
            // leaves the context untouched.
            if (!getContext().getPlan().equals(adPlan)) {
                getContext().updatePlan(adPlan);
            }
            // AD_PLAN_READY and the metric fire at most once per instance, even if retrieval
            // completes more than once. The plan itself is still updated each time.
            if (!mAlreadyNotified) {
                mAlreadyNotified = true;
                final ImmutableList<String> metricsList =
                        ImmutableList.of("Metric", mOfferType, "NonSkipped");
                Profiler.reportCounterMetric(new SimpleCounterMetric("AdPlanRetrieval", metricsList));

                DLog.logf("AdPlan retrieval complete.");
                doTrigger(AdEnabledPlayerTriggers.AD_PLAN_READY);
            }
        }
    }

    /**
     * Once the user explicitly launches the video, skips the rest of the ads if the config
     * says to skip ads that are not ready yet.
     */
    void skipAdsIfNecessary() {
        // Skipping requires both the config flag for this offer type and a user launch. Either one
        // alone keeps the state waiting.
        if (mAdsConfig.shouldSkipAdIfNotReady(mOfferType) && getContext().hasUserLaunchedPlayback()) {

            getContext().getPrimaryEventReporter().reportMetric("AdEvent",
                  "AdPlanSkipped", null, null, null);

            final ImmutableList<String> metricsList =
                    ImmutableList.of("Metric", mOfferType, "Skipped");
            Profiler.reportCounterMetric(new SimpleCounterMetric("AdPlanRetrieval", metricsList));

            DLog.logf("AdPlan retrieval not yet complete. Skipping ads playback for now.");
            // This fires AD_PLAN_READY without setting mAlreadyNotified, so a retrieval that
            // completes later can fire it a second time.
            doTrigger(AdEnabledPlayerTriggers.AD_PLAN_READY);
        }
    }

    @Override
    public void userLaunchedPlayback() {
        skipAdsIfNecessary();
    }
}
