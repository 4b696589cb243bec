package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.ads.AdPlan;

import javax.annotation.Nonnull;

/**
 * Hears when the ad plan of a presentation is set or replaced, and when its timeline changes.
 */
public interface AdPlanUpdateListener {
    /** The presentation has a new ad plan. */
    void onPlanUpdated(@Nonnull AdPlan plan);

    /** The ad breaks of the current plan moved on the timeline. */
    void onTimelineUpdated();
}
