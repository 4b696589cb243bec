package com.amazon.avod.playback.event;

import com.amazon.avod.media.ads.AdPlan;
import com.google.common.base.Preconditions;

/**
 * Fired when the client has fetched an ad plan for the play request.
 */
public class AdPlanFetchedEvent {
    private final AdPlan mAdPlan;

    /**
     * Fails at construction if adPlan is null, so getAdPlan never returns null.
     */
    public AdPlanFetchedEvent(final AdPlan adPlan) {
        mAdPlan = Preconditions.checkNotNull(adPlan, "adPlan");
    }

    public AdPlan getAdPlan() {
        return mAdPlan;
    }
}
