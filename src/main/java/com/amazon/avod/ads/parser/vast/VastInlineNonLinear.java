/*
 * A non-linear inline ad that adds a resource, a click-through URI and ad parameters to the size,
 * scaling, duration and tracking attributes handled by VastWrapperNonLinear.
 */
package com.amazon.avod.ads.parser.vast;

import java.net.URI;
import java.util.List;

/**
 * NonLinear ad element.
 */
public class VastInlineNonLinear extends VastWrapperNonLinear
{
    private final VastResource mResource;
    private final URI mNonLinearClickThrough;
    private final VastAdParameters mAdParameters;

    public VastInlineNonLinear(final String id, final Integer width, final Integer height, final Integer expandedWidth,
                        final Integer expandedHeight, final Boolean scalable, final Boolean maintainAspectRatio,
                        final VastTimeSpan minSuggestedDuration, final String apiFramework, final List<URI> clickTracking,
                        final List<VastTracking> trackingEvents,
                        final VastResource resource, final URI nonLinearClickThrough, final VastAdParameters adParameters)
    {
        // All eleven shared arguments pass unchanged to the superclass, in the same order as this
        // constructor's parameters.
        super(id, width, height, expandedWidth, expandedHeight, scalable, maintainAspectRatio, minSuggestedDuration, apiFramework, clickTracking, trackingEvents);

        // None of the three added values is checked, so getResource may return null.
        this.mResource = resource;
        this.mNonLinearClickThrough = nonLinearClickThrough;
        this.mAdParameters = adParameters;
    }

    public VastResource getResource()
    {
        return mResource;
    }
}
