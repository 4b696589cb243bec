package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Selects AdBreaks for play or playback position seek operation.
 */
public class AdBreakSelector {
    private final AdsConfig mAdsConfig;
    private final TimeSpan mAdSelectionTimeSpan;

    public AdBreakSelector() {
        this(AdsConfig.getInstance());
    }

    public AdBreakSelector(@Nonnull final AdsConfig adsConfig) {
        mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
        // The threshold is read once here, so later changes to the config value do not affect this
        // selector.
        mAdSelectionTimeSpan = adsConfig.getAdSelectionTimeSpan();
    }

    /**
     * Walks the breaks from last to first and returns the latest one starting at or before the
     * given time, or null when that break is played or no break qualifies. Relies on the plan
     * listing breaks in start-time order.
     */
    @Nullable
    private AdBreak getPriorBreakIfUnPlayed(@Nonnull final AdPlan adPlan, @Nonnull final TimeSpan seekPositionTime) {
        final List<AdBreak> reversedList = Lists.reverse(adPlan.getBreaks());
        // Start from end of the list to get adBreak that is right before the seek time
        for (final AdBreak adBreak : reversedList) {
            // Compares relative start time, while eligibility checks use the absolute start time.
            if (adBreak.getRelativeStartTime().lessThanEquals(seekPositionTime)) {
                return adBreak.isPlayed() ? null : adBreak;
            }
        }
        return null;
    }

    /**
     * A non-draper ad break is eligible within a +- threshold of its start time; otherwise it is eligible while its
     * start time has not yet been passed.
     */
    private boolean isAdBreakEligible(final AdBreak adBreak, final TimeSpan currentPrimaryContentTime) {
        if (adBreak.isPlayed()) {
            return false;
        }

        // Example: with a 2000 ms threshold, a break at 60000 ms is eligible anywhere from 58000
        // to 62000 ms, so a position slightly past the break still selects it.
        if (!mAdsConfig.isAdBreakDraper(adBreak) && isWithInThresholdOfAdSelectionTimeSpan(adBreak.getStartTime(), currentPrimaryContentTime)) {
            DLog.devf("adBreak = %s is eligible adtime = %d, primarytime = %d", adBreak.getId(),
                    adBreak.getStartTime().getTotalMilliseconds(), currentPrimaryContentTime.getTotalMilliseconds());
            return true;
        }

        // The ad break still lies at or ahead of the current position
        if (adBreak.getStartTime().greaterThanEquals(currentPrimaryContentTime)) {
            return true;
        }

        return false;
    }

    private boolean isWithInThresholdOfAdSelectionTimeSpan(final TimeSpan adTime, final TimeSpan primaryContentTime) {
        return Math.abs(adTime.getTotalMilliseconds() - primaryContentTime.getTotalMilliseconds()) <= mAdSelectionTimeSpan.getTotalMilliseconds();
    }

    /**
     * Returns the first {@link AdBreak} of the plan that is eligible at the provided playback position.
     *
     * @param adPlan An {@link AdPlan} to operate on
     * @param currentPrimaryContentTime Primary content current position
     * @return matching {@link AdBreak} or null if none found
     */
    @Nullable
    public AdBreak selectNextBreak(@Nonnull final AdPlan adPlan, @Nonnull final TimeSpan currentPrimaryContentTime) {
        Preconditions.checkNotNull(adPlan, "plan");
        Preconditions.checkNotNull(currentPrimaryContentTime, "primaryContentTime");

        // Returns the first eligible break in plan order, so an earlier unplayed break ahead of
        // the position wins over later ones.
        for (final AdBreak adBreak : adPlan.getBreaks()) {
            DLog.devf("checking the relevant ad for adBreakId %s, adtime %d, primarycontenttime %d", String.valueOf(adBreak.getId()), adBreak.getStartTime().getTotalMilliseconds(),
                    currentPrimaryContentTime.getTotalMilliseconds());
            if (isAdBreakEligible(adBreak, currentPrimaryContentTime)) {
                DLog.devf("found adbreak : %s", adBreak.getId());
                return adBreak;
            }
        }
        DLog.devf("found no ad break for primarycontenttime %d", currentPrimaryContentTime.getTotalMilliseconds());
        return null;
    }

    /**
     *
     * @param adPlan             An {@link AdPlan} to operate on
     * @param seekTargetTime Target time of seek operation
     * @param currentPrimaryContentTime Primary content current position
     * @return the unplayed AdBreak prior to the seekTargetTime if it differs from the one prior to the current position, null otherwise
     */
    @Nullable
    public AdBreak selectPriorBreakIfUnPlayed(@Nonnull final AdPlan adPlan, @Nonnull final TimeSpan seekTargetTime,
            @Nonnull final TimeSpan currentPrimaryContentTime) {
        final List<AdBreak> adBreaks = Preconditions.checkNotNull(adPlan, "AdPlan").getBreaks();
        // An empty plan returns null before the time arguments are null-checked.
        if (adBreaks.size() == 0) {
            return null;
        }

        Preconditions.checkNotNull(seekTargetTime, "seekTargetTime");
        Preconditions.checkNotNull(currentPrimaryContentTime, "CurrentPrimaryContentTime");

        final AdBreak priorUnPlayedAdBreakAtSeekTime = getPriorBreakIfUnPlayed(adPlan, seekTargetTime);
        //The following is done to ensure we return the ad break only if its distinct from the one at current manifest position.
        //The break at the seek time can be the same as the one at current manifest position, when both manifest time and seek
        // position time lie after the same adbreak
        final AdBreak priorUnPlayedAdBreakAtManifestPosition = getPriorBreakIfUnPlayed(adPlan, currentPrimaryContentTime);
        // With no unplayed break before the current position, any unplayed break before the seek
        // target is new to the viewer.
        if (priorUnPlayedAdBreakAtManifestPosition == null) {
            return priorUnPlayedAdBreakAtSeekTime;
        }
        if (priorUnPlayedAdBreakAtSeekTime != null) {
            // A single-break plan sought to zero returns the break even when it is the same one
            // found at the current position.
            if (mAdsConfig.shouldEnableDraperForWatchFromBeginning() && adBreaks.size() == 1 && seekTargetTime.isZero()) {
                return priorUnPlayedAdBreakAtSeekTime;
            }
            // Ids are compared case-insensitively as strings, so two null ids count as equal and
            // suppress the result.
            if (!String.valueOf(priorUnPlayedAdBreakAtSeekTime.getId()).equalsIgnoreCase(String.valueOf(priorUnPlayedAdBreakAtManifestPosition.getId()))) {
                return priorUnPlayedAdBreakAtSeekTime;
            }
        }
        return null;
    }
}
