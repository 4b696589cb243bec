/*
 * Holds the version string and the ad list of one parsed VAST document.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Representation of all data in a single VAST document.
 */
public class VastDocument
{
    private final List<VastAd> mAds;
    private final String       mVersion;

    public VastDocument(final String version, final List<VastAd> ads)
    {
        // Version must be non-null, but the ad list is unchecked, so getAds may return null.
        this.mVersion = Preconditions.checkNotNull(version, "version");
        this.mAds = ads;
    }

    public List<VastAd> getAds()
    {
        return mAds;
    }
}
