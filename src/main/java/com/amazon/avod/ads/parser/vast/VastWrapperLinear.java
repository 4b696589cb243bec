package com.amazon.avod.ads.parser.vast;

import java.util.List;

/**
 * Linear element of a Wrapper ad: the icons, tracking events and video clicks that a wrapper may add
 * to the linear ad it wraps. {@link VastInlineLinear} adds the media of an inline ad. All may be null.
 */
public class VastWrapperLinear
{
    private final List<VastIcon> mIcons;
    private final List<VastTracking> mTrackingEvents;
    private final VastVideoClicks mVideoClicks;

    public VastWrapperLinear(final List<VastIcon> icons, final List<VastTracking> trackingEvents, final VastVideoClicks videoClicks)
    {
        // No checks here. From VastWrapperLinearParser, icons is never null, while trackingEvents
        // and videoClicks are null when their node is absent.
        this.mIcons = icons;
        this.mTrackingEvents = trackingEvents;
        this.mVideoClicks = videoClicks;
    }

    public List<VastIcon> getIcons()
    {
        return mIcons;
    }

    public List<VastTracking> getTrackingEvents()
    {
        return mTrackingEvents;
    }

    public VastVideoClicks getVideoClicks()
    {
        return mVideoClicks;
    }
}
