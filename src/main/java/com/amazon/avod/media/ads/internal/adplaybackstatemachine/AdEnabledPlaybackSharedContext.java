/*
 * Keeps the ad plan inside the PlaybackSessionContext instead of in this object, so getPlan and
 * updatePlan read and write the session's plan, and fans plan and timeline changes out to a set of
 * registered AdPlanUpdateListeners. A listener that registers after a plan was already set is told
 * about that plan at once, unless the stored plan is the EmptyAdPlan singleton. Offer type, ads
 * config and the primary event reporter come from the injected collaborators. The user-launch,
 * presentation-listener and primary-status members of the base contract are marked deprecated here
 * and only throw UnsupportedOperationException.
 */
package com.amazon.avod.media.ads.internal.adplaybackstatemachine;

import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.AdTransitioner;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.ads.internal.EmptyAdPlan;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.ads.internal.state.AdBreakBufferContext;
import com.amazon.avod.media.ads.internal.state.AdPlanUpdateListener;
import com.amazon.avod.media.ads.internal.state.UserLaunchedPlaybackListener;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of AdPlaybackStateMachineContext whose ad plan is kept in the PlaybackSessionContext.
 */
public class AdEnabledPlaybackSharedContext extends AdPlaybackStateMachineContext {

    /**
     * A copy-on-write set: registering a listener that is already present changes nothing, and the
     * notify loops in updatePlan and updateTimeline iterate over a snapshot, so listeners added
     * during a loop from another thread cause no ConcurrentModificationException and are not
     * called in that round.
     */
    private final Collection<AdPlanUpdateListener> mAdPlanUpdateListeners = new CopyOnWriteArraySet<>();
    private final VideoPresentationEventReporter mVideoPresentationEventReporter;
    private final PlaybackSessionContext mPlaybackSessionContext;
    private final AdsConfig mAdsConfig;

    public AdEnabledPlaybackSharedContext(
            final AdUriProxy adUriProxy,
            final AdTransitioner adTransitioner,
            final VideoPlayer player,
            final DiagnosticsController diagnosticsController,
            final VideoSpecification videoSpecification,
            final VideoPresentationEventReporter videoPresentationEventReporter,
            final PlaybackSessionContext playbackSessionContext,
            final AdsConfig adsConfig
    ) {
        // Each context creates its own AdBreakBufferContext, so buffer state is never shared
        // between two contexts.
        super(adUriProxy, adTransitioner, player, diagnosticsController, videoSpecification, new AdBreakBufferContext());

        this.mVideoPresentationEventReporter = Preconditions.checkNotNull(videoPresentationEventReporter, "videoPresentationEventReporter");
        this.mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        this.mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
    }

    @Override
    public boolean addAdPlanUpdateListener(final AdPlanUpdateListener adPlanUpdateListener) {
        // add returns false for a listener already in the set; a duplicate registration then gets
        // no replay of the plan and the method returns false.
        if (mAdPlanUpdateListeners.add(adPlanUpdateListener)) {
            // Make sure to immediately notify this listener, in case the
            // AdPlan has been set before they add their listener.
            // Otherwise, they'd have no way of finding out about it.
            final AdPlan adPlan = getPlan();
            // An identity check against the EmptyAdPlan singleton: only a plan that is not that
            // instance is replayed to the new listener, so listeners are not told about the empty
            // placeholder.
            if (adPlan != EmptyAdPlan.INSTANCE) {
                adPlanUpdateListener.onPlanUpdated(adPlan);
            }

            return true;
        }
        return false;
    }

    @Override
    public AdsConfig getAdsConfig() {
        return mAdsConfig;
    }

    @Override
    public String getOfferType() {
        final String offerType = mPlaybackSessionContext.getVideoOptions().getOfferType();
        // A null offer type from the video options is mapped to "NOT_PROVIDED", so this method
        // never returns null.
        return offerType != null ? offerType : "NOT_PROVIDED";
    }

    @Override
    public AdPlan getPlan() {
        // The plan is read from the session context each time, so a plan set directly on the
        // session context is seen here too, without any listener being notified.
        return mPlaybackSessionContext.getAdPlan();
    }

    @Override
    public PlaybackSessionContext getPlaybackSessionContext() {
        return mPlaybackSessionContext;
    }

    @Deprecated
    @Override
    public VideoPlayerLifecyleEventHandler getPresentationEventListener() {
        // Throws for every call; this context has no separate presentation listener.
        throw new UnsupportedOperationException();
    }

    @Override
    public PlaybackEventReporter getPrimaryEventReporter() {
        return mVideoPresentationEventReporter.getPlaybackReporter();
    }

    @Deprecated
    @Override
    public PlaybackDataSource getPrimaryPresentationPlaybackStatus() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public boolean hasUserLaunchedPlayback() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public void notifyUserLaunchedPlayback() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public void removeUserLaunchedPlaybackEventListener() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public void setPrimaryPresentationPlaybackStatus(final PlaybackDataSource playbackDataSource) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public void setUserLaunchedPlaybackEventListener(final UserLaunchedPlaybackListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updatePlan(final AdPlan newPlan) {
        // A null plan is rejected before the session context or any listener is touched, so
        // neither ever receives null.
        Preconditions.checkNotNull(newPlan, "AdPlan");
        // The plan is stored before listeners run, so a listener that calls getPlan inside
        // onPlanUpdated already sees the new plan.
        mPlaybackSessionContext.setAdPlan(newPlan);

        for (final AdPlanUpdateListener adPlanUpdateListener : mAdPlanUpdateListeners) {
            adPlanUpdateListener.onPlanUpdated(newPlan);
        }
    }

    @Override
    public void updateTimeline() {
        for (final AdPlanUpdateListener adPlanUpdateListener : mAdPlanUpdateListeners) {
            // Timeline notifications carry no data; each registered listener is called once per
            // updateTimeline.
            adPlanUpdateListener.onTimelineUpdated();
        }
    }
}
