/*
 * Groups a required list of non-linear inline ads with optional tracking events behind the
 * VastNonLinearAds interface.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.util.List;

public class VastInlineNonLinearAds implements VastNonLinearAds
{
    private final List<VastTracking> mTrackingEvents;
    private final List<VastInlineNonLinear> mNonLinear;

    public VastInlineNonLinearAds(final List<VastTracking> trackingEvents, final List<VastInlineNonLinear> nonLinear)
    {
        this.mTrackingEvents = trackingEvents;
        // A null non-linear list throws NullPointerException; tracking events may be null and are
        // returned as they are.
        this.mNonLinear = Preconditions.checkNotNull(nonLinear, "nonLinear");
    }

    @Override
    public List<VastInlineNonLinear> getNonLinearAds() {
        return mNonLinear;
    }

    @Override
    public List<VastTracking> getTrackingEvents() {
        return mTrackingEvents;
    }
}
