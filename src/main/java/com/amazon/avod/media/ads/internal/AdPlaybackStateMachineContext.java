package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdEnabledVideoEventListener;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.AdPositionType;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.ads.internal.state.AdBreakBufferContext;
import com.amazon.avod.media.ads.internal.state.AdPlanUpdateListener;
import com.amazon.avod.media.ads.internal.state.UserLaunchedPlaybackListener;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoPlayerProxy;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.util.DLog;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * State machine context for {@link AdPlaybackStateMachine}.
 */
public abstract class AdPlaybackStateMachineContext {
    private final AdUriProxy mUriProxy;
    private final AdTransitioner mAdTransitioner;
    private final VideoPlayer mPrimaryVideoPlayer;
    private final DiagnosticsController mPrimaryDiagnosticsController;
    private final AdBreakBufferContext mAdBreakBufferContext;
    /**
     * A set, so a listener registered twice is kept once; copy-on-write lets listeners be added
     * while another thread iterates to notify them.
     */
    private final Collection<AdPlanUpdateListener> mAdPlanUpdateListeners = new CopyOnWriteArraySet<>();

    /**
     * Null until initialize is called; getters return null before then.
     */
    private AdPlaybackStateMachine mStateMachine;
    private VideoPlayerProxy mVideoPlayerProxy;
    private AdBreak mCurrentBreak;
    private AdManagerBasedAdClip mCurrentAdClip;
    /**
     * Starts as the no-op listener, but setListener may store null, which getListener covers.
     */
    private AdEnabledVideoEventListener mEventListener = NoopAdEnabledVideoEventListener.INSTANCE;

    private VideoSpecification mVideoSpecification;
    private VideoRenderingSettings mRenderingSettings;
    private VideoRenderingSettings mAdEnabledRenderingSettings;

    private boolean mIsPrimaryContentComplete = false;
    private boolean mIsPrimaryContentStarted = false;
    /**
     * Zoom level saved by hidePrimaryContent; null until the primary player has been hidden at
     * least once.
     */
    private PlaybackZoomLevel mPrimaryContentZoomLevel = null;

    public AdPlaybackStateMachineContext(
            final AdUriProxy uriProxy,
            final AdTransitioner adTransitioner,
            final VideoPlayer primaryVideoPlayer,
            final DiagnosticsController primaryDiagnosticsController,
            final VideoSpecification videoSpecification,
            final AdBreakBufferContext adBreakBufferContext) {
        mUriProxy = checkNotNull(uriProxy, "uriProxy");
        mAdTransitioner = checkNotNull(adTransitioner, "adTransitioner");
        mPrimaryVideoPlayer = checkNotNull(primaryVideoPlayer, "primaryVideoPlayer");
        mPrimaryDiagnosticsController = checkNotNull(primaryDiagnosticsController, "primaryDiagnosticsController");
        mVideoSpecification = checkNotNull(videoSpecification, "videoSpecification");
        mAdBreakBufferContext = checkNotNull(adBreakBufferContext, "adBreakBufferContext");
    }

    public abstract AdPlan getPlan();

    public abstract AdsConfig getAdsConfig();

    public abstract String getOfferType();

    @Deprecated
    public abstract VideoPlayerLifecyleEventHandler getPresentationEventListener();

    public abstract PlaybackEventReporter getPrimaryEventReporter();

    public abstract PlaybackSessionContext getPlaybackSessionContext();

    @Deprecated
    public abstract void updatePlan(AdPlan adPlan);

    public abstract void updateTimeline();

    @Deprecated
    public abstract void setPrimaryPresentationPlaybackStatus(PlaybackDataSource primaryPresentationPlaybackStatus);

    @Deprecated
    public abstract PlaybackDataSource getPrimaryPresentationPlaybackStatus();

    @Deprecated
    public abstract void notifyUserLaunchedPlayback();

    @Deprecated
    public abstract boolean hasUserLaunchedPlayback();

    @Deprecated
    public abstract void setUserLaunchedPlaybackEventListener(UserLaunchedPlaybackListener userLaunchedPlaybackListener);

    @Deprecated
    public abstract void removeUserLaunchedPlaybackEventListener();

    /**
     * Returns false and skips the callback when the listener is already registered, so a repeat
     * add never causes a second immediate update.
     */
    public boolean addAdPlanUpdateListener(final AdPlanUpdateListener adPlanUpdateListener) {
        if (mAdPlanUpdateListeners.add(adPlanUpdateListener)) {
            // A newly added listener gets the current plan at once, unless the plan is still the
            // empty placeholder; this is an identity check against that one instance.
            if (getPlan() != EmptyAdPlan.INSTANCE) {
                adPlanUpdateListener.onPlanUpdated(getPlan());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return The current {@link AdBreakBufferContext} being used by {@link AdPlaybackStateMachine}.
     */
    public AdBreakBufferContext getAdBreakBufferContext() {
        return mAdBreakBufferContext;
    }

    /**
     * @return The current {@link VideoRenderingSettings} which the ad clip VideoPlayer should use to render ads.
     */
    public VideoRenderingSettings getAdEnabledRenderingSettings() {
        return mAdEnabledRenderingSettings;
    }

    /**
     * @return the current {@link AdTransitioner} being used to display the ad experience.
     */
    public AdTransitioner getAdTransitioner() {
        return mAdTransitioner;
    }

    /**
     * @return the current {@link AdBreak} being presented to the end user, or
     *         <code>null</code> if ad-free content is being presented.
     */
    public AdBreak getCurrentAdBreak() {
        return mCurrentBreak;
    }

    /**
     * @return the current {@link AdManagerBasedAdClip} being presented to the end user, or
     *         <code>null</code> if ad-free content is being presented.
     */
    public AdManagerBasedAdClip getCurrentAdClip() {
        return mCurrentAdClip;
    }

    /**
     * Gets the current {@link AdEnabledVideoEventListener}.
     *  @return an {@link AdEnabledVideoEventListener} which will be notified of key events throughout
     *          the playback of this video.  Will never be null.
     */
    public AdEnabledVideoEventListener getListener() {
        final AdEnabledVideoEventListener listener = mEventListener;

        // Allows assignment in the field declaration to be overridden with null, in which case
        // we default to the no-op listener.
        return (listener != null) ? listener : NoopAdEnabledVideoEventListener.INSTANCE;
    }

    /**
     * @return The {@link DiagnosticsController} for the primary content; typically used to capture
     * various types of data for a live diagnostics screen.
     */
    public DiagnosticsController getPrimaryDiagnosticsController() {
        return mPrimaryDiagnosticsController;
    }

    /**
     * @return The {@link VideoPlayer} being used for all primary presentations (ad-free or ad-enabled).
     */
    public VideoPlayer getPrimaryPlayer() {
        return mPrimaryVideoPlayer;
    }

    /**
     * @return The current {@link VideoRenderingSettings} which all VideoPlayers should use to render ads.
     */
    public VideoRenderingSettings getRenderingSettings() {
        return mRenderingSettings;
    }

    /**
     * @return the {@link AdPlaybackStateMachine} being used to control the ad playback experience.
     */
    public AdPlaybackStateMachine getStateMachine() {
        return mStateMachine;
    }

    /**
     * @return A {@link AdUriProxy} that is capable of converting tokenized chunk Uris into traditional Uris.
     */
    public AdUriProxy getUriProxy() {
        return mUriProxy;
    }

    /**
     *
     * @return
     *         A {@link VideoPlayerProxy} that controls the ad clip VideoPlayer.
     */
    public VideoPlayer getVideoPlayerProxy() {
        return mVideoPlayerProxy;
    }

    /**
     * @return A VideoSpecification describing the purpose of the current primary video presentation,
     *         which may itself be ad-supported and not just a VideoSpecification describing the ad
     *         clip being inserted by the AdPlaybackStateMachine.
     */
    public VideoSpecification getVideoSpecification() {
        return mVideoSpecification;
    }

    /**
     * Hides content on primary video player by setting its zoom level to invisible, and saves the current zoom level
     * displayed.
     */
    public void hidePrimaryContent() {
        // Reads the zoom level before hiding so showPrimaryContent can restore it.
        final PlaybackZoomLevel currentZoomLevel = getPrimaryPlayer().getPlaybackExperienceController().getZoomLevel();

        // No need to set to invisible if it's already invisible
        if (currentZoomLevel != PlaybackZoomLevel.INVISIBLE) {
            mPrimaryContentZoomLevel = currentZoomLevel;
            getPrimaryPlayer().getPlaybackExperienceController().setZoomLevel(PlaybackZoomLevel.INVISIBLE);
        }
    }

    /**
     * Must run before getStateMachine or getVideoPlayerProxy are used; both arguments are required
     * non-null and may be replaced by a later call.
     */
    public void initialize(final AdPlaybackStateMachine stateMachine, final VideoPlayerProxy videoPlayerProxy) {
        mStateMachine = checkNotNull(stateMachine, "stateMachine");
        mVideoPlayerProxy = checkNotNull(videoPlayerProxy, "videoPlayerProxy");
    }

    /**
     *
     * @return true
     *              if current ad playing is preroll
     *         false
     *              otherwise
     */
    public boolean isPrerollPlaying() {
        AdBreak currentAdBreak = getCurrentAdBreak();

        // No current break means ad-free content, so no preroll.
        if (currentAdBreak == null) {
            return false;
        }

        return (currentAdBreak.getAdPositionType() == AdPositionType.PRE_ROLL);
    }

    public boolean isPrimaryContentComplete() {
        return mIsPrimaryContentComplete;
    }

    public boolean isPrimaryContentStarted() {
        return mIsPrimaryContentStarted;
    }

    /**
     * Listener order is end of the old break, then begin of the new one. Passing null only ends
     * the current break; setting the same break again fires end and begin for it.
     */
    public void setCurrentAdBreak(final AdBreak adBreak) {
        if(mCurrentBreak != null) {
            getListener().onEndAdBreak(mCurrentBreak);
        }
        mCurrentBreak = adBreak;
        if(mCurrentBreak != null) {
            getListener().onBeginAdBreak(mCurrentBreak);
        }
    }

    /**
     * Same end-then-begin ordering as setCurrentAdBreak, applied to clips; null ends the current
     * clip without starting another.
     */
    public void setCurrentAdClip(final AdManagerBasedAdClip adClip) {
        if(mCurrentAdClip != null) {
            getListener().onEndAdClip(mCurrentAdClip);
        }
        mCurrentAdClip = adClip;
        if(mCurrentAdClip != null) {
            getListener().onBeginAdClip(mCurrentAdClip);
        }
    }

    public void setListener(final AdEnabledVideoEventListener listener) {
        mEventListener = listener;
    }

    public void setPrimaryContentComplete(final boolean primaryContentComplete) {
        mIsPrimaryContentComplete = primaryContentComplete;
    }

    public void setPrimaryContentStarted(final boolean primaryContentStarted) {
        mIsPrimaryContentStarted = primaryContentStarted;
    }

    /**
     * Sets the rendering settings for the primary content player and current ad player, if present and add-enabled rendering settings are not present.
     * In case the current ad clip is null, this method updates just the primary content player rendering settings.
     * While we don't "show" the primary content player for NTO while the ad clip is playing, this should still be set
     * in case the customer triggers a "show" operation (e.g. in the progress bar UI going to a preview window).
     * @param renderingSettings The {@link VideoRenderingSettings} to set.
     */
    public void setRenderingSettings(final VideoRenderingSettings renderingSettings) {
        // Always stored, even when no ad clip is playing, so later ad clips and the primary player
        // can pick it up.
        mRenderingSettings = renderingSettings;

        if (mCurrentAdClip != null) {
            // Set the rendering settings on the ad content while ad clip is playing only if add-enabled rendering settings are not present.
            if (mAdEnabledRenderingSettings == null) {
                final VideoPresentation adVideoPresentation = mCurrentAdClip.getPresentation();
                if (adVideoPresentation != null) {
                    adVideoPresentation.setRenderingSettings(mRenderingSettings);
                } else {
                    DLog.logf("Ignoring the setRenderingSettings call as current ad clip VideoPresentation is null");
                }
            }
        }
    }

    /**
     * Sets the given {@link VideoSpecification} onto this context.
     *
     * @param videoSpecification The {@link VideoSpecification} to set.  May not be null.
     */
    public void setVideoSpecification(final VideoSpecification videoSpecification) {
        mVideoSpecification = checkNotNull(videoSpecification, "videoSpecification cannot be null");
    }

    /**
     *
     * @return true
     *              if preroll should be stored in persistent cache for the specified ad position type.
     *         false
     *              otherwise
     */
    public boolean shouldStoreInPersistentCache(final AdPositionType adPositionType) {
        // Only pre-rolls can be cached; the flag checked depends on whether the plan is Draper or
        // not.
        return (adPositionType == AdPositionType.PRE_ROLL) &&
                (getPlan().isDraper()
                        ? getAdsConfig().isPersistentCacheForDraperPreRollsEnabled()
                        : getAdsConfig().isPersistentCacheForAvodPreRollsEnabled());
    }

    /**
     * Shows the primary content on the primary video player with the previously set (or defaulted) zoom level.
     */
    public void showPrimaryContent() {
        // Nothing to restore if the content was never hidden, so the current zoom is left as is.
        if (mPrimaryContentZoomLevel != null) {
            getPrimaryPlayer().getPlaybackExperienceController().setZoomLevel(mPrimaryContentZoomLevel);
        }
    }
}
