/*
 * Preloads one zero-start ad break of a playback session when pre-init ad preloading is enabled
 * and playback starts at time zero. execute reads the video spec, ad plan and content session from
 * the shared session context, then walks the plan's breaks in order and preloads the first break
 * that starts at zero. Whether that break goes to persistent cache depends on its position type
 * and on the config flag for the plan's kind.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.AdPositionType;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

/**
 * A {@link SimpleTask} that preloads the ad break starting at zero when pre-init ad preloading
 * is enabled and playback starts from the beginning.
 */
public class PreloadPrerollBreaks extends SimpleTask {
    private final PlaybackSessionContext mPlaybackSessionContext;
    private final AdsConfig mAdsConfig;

    public PreloadPrerollBreaks(final EventBus eventBus, final ExceptionCallback exceptionCallback,
                                final PlaybackSessionContext playbackSessionContext) {
        this(eventBus, exceptionCallback, playbackSessionContext, AdsConfig.getInstance());
    }

    /**
     * The AdsConfig is taken as a parameter here, while the public constructor supplies
     * AdsConfig.getInstance().
     */
    PreloadPrerollBreaks(final EventBus eventBus, final ExceptionCallback exceptionCallback,
                         final PlaybackSessionContext playbackSessionContext, final AdsConfig adsConfig) {
        super(eventBus, exceptionCallback);
        mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
    }

    /**
     * Determines if preroll should be stored in persistent cache (as opposed to in memory cache)
     */
    private boolean shouldStoreInPersistentCache(AdPositionType adPositionType, boolean isDraperPlan, boolean isDraperPersistentCacheEnabled,
            boolean isAvodPersistentCacheEnabled) {
        // Only PRE_ROLL breaks can qualify, and the plan kind picks the flag: a Draper plan with
        // Draper caching on and Avod caching off gives true, a non-Draper plan with the same flags
        // gives false.
        return adPositionType == AdPositionType.PRE_ROLL && (isDraperPlan ? isDraperPersistentCacheEnabled : isAvodPersistentCacheEnabled);
    }

    @Override
    protected void execute() throws MediaException {

        // A missing video spec throws NullPointerException here, before the preloading flag is
        // checked.
        final VideoSpecification videoSpec = Preconditions.checkNotNull(mPlaybackSessionContext.getVideoSpec(), "videoSpec");
        final TimeSpan startTime = videoSpec.getStartTime();

        // A disabled flag or a non-zero start, such as resuming at 30 seconds, ends the task with
        // nothing preloaded.
        if (!mAdsConfig.getPreInitAdPreloadingEnabled() || !startTime.isZero()) {
            return;
        }

        final AdPlan adPlan = mPlaybackSessionContext.getAdPlan();
        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        // Without a content session, preload receives a null play id.
        final String playId = contentSession != null ? contentSession.getConsumptionId() : null;
        for (final AdBreak adBreak : adPlan.getBreaks()) {
            // Preload only the first ad break that starts at zero.
            if (adBreak.getStartTime().isZero()) {
                // The start time passed here is always zero, since non-zero starts returned above.
                adBreak.preload(
                        startTime,
                        shouldStoreInPersistentCache(adBreak.getAdPositionType(), adPlan.isDraper(), mAdsConfig.isPersistentCacheForDraperPreRollsEnabled(),
                                mAdsConfig.isPersistentCacheForAvodPreRollsEnabled()), playId);
                break;
            }
        }
    }
}
