package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.ads.AdBreak;

import java.io.Serializable;
import java.util.Comparator;

/**
 * {@link Comparator} for {@link AdBreak} that uses its start time as the comparison method.
 */
public class AdBreakTimeBasedComparator implements Serializable, Comparator<AdBreak> {

    /**
     * Shared stateless instance; sorting by it orders breaks by start time ascending.
     */
    public static final AdBreakTimeBasedComparator INSTANCE = new AdBreakTimeBasedComparator();

    @Override
    public int compare(final AdBreak adBreak1, final AdBreak adBreak2) {
        // Breaks with equal start times compare as equal, so a stable sort keeps their input
        // order.
        return adBreak1.getStartTime().compareTo(adBreak2.getStartTime());
    }

}
