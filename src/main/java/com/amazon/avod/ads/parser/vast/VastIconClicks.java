/*
 * Holds an icon's click-tracking URIs and click-through URI exactly as passed, both possibly null,
 * with no getters.
 */
package com.amazon.avod.ads.parser.vast;

import java.net.URI;
import java.util.List;

/**
 * Represents IconClicks tag.
 */
public class VastIconClicks
{
    private final List<URI> mIconClickTracking;
    private final URI       mIconClickThrough;

    public VastIconClicks(final List<URI> iconClickTracking, final URI iconClickThrough)
    {
        this.mIconClickTracking = iconClickTracking;
        this.mIconClickThrough = iconClickThrough;
    }
}
