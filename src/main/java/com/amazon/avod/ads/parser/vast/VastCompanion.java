/*
 * Immutable record of one companion ad: its pixel size, optional asset and expanded sizes, the
 * resource to show, and its tracking and click-through data. Only width, height, resource and
 * tracking events have getters.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.List;

/**
 * A companion element.
 */
public class VastCompanion
{
    private final String mApiFramework;
    private final VastAdParameters mAdParameters;
    private final Integer mAssetHeight;
    private final Integer mAssetWidth;
    private final URI mCompanionClickThrough;
    private final List<VastCompanionClickTracking> mCompanionClickTracking;
    private final String mAdSlotId;
    private final Integer mExpandedHeight;
    private final Integer mExpandedWidth;
    private final int mHeight;
    private final int mWidth;
    private final String mId;
    private final VastResource mResource;
    private final String mAltText;
    private final List<VastTracking> mTrackingEvents;

    /**
     * Nullable Integer parameters mark optional attributes, and no argument besides the two sizes
     * is checked, so any of the others may be null.
     */
    public VastCompanion(final String id, final int width, final int height, final Integer assetWidth, final Integer assetHeight,
                  final Integer expandedWidth, final Integer expandedHeight, final String apiFramework,
                  final String adSlotId, final VastResource resource, final List<VastTracking> trackingEvents,
                  final URI companionClickThrough, final List<VastCompanionClickTracking> companionClickTracking,
                  final String altText, final VastAdParameters adParameters)
    {
        // A negative width or height throws IllegalArgumentException before any field is set; zero
        // passes.
        Preconditions.checkArgument(width >= 0);
        Preconditions.checkArgument(height >= 0);

        this.mId = id;
        this.mWidth = width;
        this.mHeight = height;
        this.mAssetWidth = assetWidth;
        this.mAssetHeight = assetHeight;
        this.mExpandedWidth = expandedWidth;
        this.mExpandedHeight = expandedHeight;
        this.mApiFramework = apiFramework;
        this.mAdSlotId = adSlotId;
        this.mResource = resource;
        // The lists are kept by reference, so later changes made by the caller show through
        // getTrackingEvents.
        this.mTrackingEvents = trackingEvents;
        this.mCompanionClickThrough = companionClickThrough;
        this.mCompanionClickTracking = companionClickTracking;
        this.mAltText = altText;
        this.mAdParameters = adParameters;
    }

    public int getHeight()
    {
        return mHeight;
    }

    /**
     * May return null, since the resource is never checked.
     */
    public VastResource getResource()
    {
        return mResource;
    }

    public List<VastTracking> getTrackingEvents()
    {
        return mTrackingEvents;
    }

    public int getWidth()
    {
        return mWidth;
    }
}
