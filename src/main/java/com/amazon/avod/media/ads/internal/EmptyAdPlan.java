package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPlan;

import java.util.Collections;
import java.util.List;

/**
 * An AdPlan with no breaks and no playable ads.
 */
public class EmptyAdPlan implements AdPlan {
    /** Shared instance of EmptyAdPlan, for convenience. */
    public static final EmptyAdPlan INSTANCE = new EmptyAdPlan();

    /** Ensure instances can only be created through this class. */
    private EmptyAdPlan() {
    }

    @Override
    public TimeSpan getDuration() {
        // Zero duration and no breaks keep timeline code from scheduling any ad.
        return TimeSpan.ZERO;
    }

    @Override
    public List<AdBreak> getBreaks() {
        return Collections.emptyList();
    }

    @Override
    public boolean hasPlayableAds() {
        return false;
    }

    @Override
    public boolean showCountdownTimer() { return false; }

    @Override
    public boolean isDraper() {
        return false;
    }
}
