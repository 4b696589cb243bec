/*
 * Declares what a playhead tracker offers: the playback duration, conversion of a raw position
 * into a normalised relative position, and notification of a retrieved ad plan, optionally with ad
 * state-machine context.
 */
package com.amazon.avod.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;

/**
 * Manages the details of the playhead of the content
 */
public interface TimelineManager {
    TimeSpan getPlaybackDuration();

    TimeSpan getNormalisedRelativePosition(final long currentPosition);

    void notifyAdPlanRetrievalComplete(final AdPlan adPlan);

    void notifyAdPlanRetrievalComplete(final AdPlan adPlan, final AdPlaybackStateMachineContext stateMachineContext);
}
