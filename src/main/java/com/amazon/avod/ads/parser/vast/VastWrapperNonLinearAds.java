package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * NonLinearAds element of a Wrapper ad: tracking events (may be null) and the wrapper NonLinear elements.
 */
public class VastWrapperNonLinearAds implements VastNonLinearAds
{
    private final List<VastTracking> mTrackingEvents;
    private final List<VastWrapperNonLinear> mNonLinear;

    public VastWrapperNonLinearAds(final List<VastTracking> trackingEvents, final List<VastWrapperNonLinear> nonLinear)
    {
        this.mTrackingEvents = trackingEvents;
        // An empty list is allowed but null is not. trackingEvents may be null when the node has
        // no TrackingEvents.
        this.mNonLinear = Preconditions.checkNotNull(nonLinear, "nonLinear");
    }

    /**
     * Returns the narrower list type that the interface's wildcard permits.
     */
    @Override
    public List<VastWrapperNonLinear> getNonLinearAds()
    {
        return mNonLinear;
    }

    @Override
    public List<VastTracking> getTrackingEvents()
    {
        return mTrackingEvents;
    }
}
