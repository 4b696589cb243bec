/*
 * Declares an ad plan: its ad breaks, total duration and playback flags.
 */
package com.amazon.avod.media.ads;

import com.amazon.avod.media.TimeSpan;

import java.util.List;

public interface AdPlan {
    boolean hasPlayableAds();

    boolean isDraper();

    boolean showCountdownTimer();

    List<AdBreak> getBreaks();

    TimeSpan getDuration();
}
