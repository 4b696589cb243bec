/*
 * Describes one ad break: its time offset in the content, the break types it allows, an optional
 * id and repeat interval, its ad source and its tracking events.
 */
package com.amazon.avod.ads.parser.vmap;

import com.amazon.avod.ads.parser.vast.VastOffset;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

public class VmapAdBreak {
    private final VmapAdSource mAdSource;
    private final String mBreakId;
    private final VmapBreakType mBreakType;
    private final VastTimeSpan mRepeatAfter;
    private final VastOffset mTimeOffset;
    /**
     * A fresh list owned by this break, so getTrackingEvents never returns null even when the
     * constructor receives null.
     */
    private final List<VmapTracking> mTrackingEvents = Lists.newLinkedList();
    
    public VmapAdBreak(final VastOffset timeOffset,
                        final VmapBreakType breakType,
                        final String breakId,
                        final VastTimeSpan repeatAfter,
                        final VmapAdSource adSource,
                        final List<VmapTracking> trackingEvents) {
        mTimeOffset = Preconditions.checkNotNull(timeOffset, "mTimeOffset");
        mBreakType = Preconditions.checkNotNull(breakType, "mBreakType");
        mBreakId = breakId;
        mRepeatAfter = repeatAfter;
        mAdSource = adSource;
        // Copies the caller's events in order rather than keeping the caller's list, so later
        // changes to that list do not reach this break; getTrackingEvents still returns this
        // internal list, which can be modified.
        if (trackingEvents != null) {
            mTrackingEvents.addAll(trackingEvents);
        }
    }
    
    public VmapAdSource getAdSource() {
        return mAdSource;
    }
    
    public String getBreakId() {
        return mBreakId;
    }
    
    public VastTimeSpan getRepeatAfter() {
        return mRepeatAfter;
    }
    
    public VastOffset getTimeOffset() {
        return mTimeOffset;
    }
    
    public List<VmapTracking> getTrackingEvents() {
        return mTrackingEvents;
    }
}
