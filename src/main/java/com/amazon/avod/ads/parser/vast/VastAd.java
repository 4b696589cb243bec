/*
 * Immutable holder for one VAST Ad: an optional id and sequence plus the required ad content.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

/**
 * A single Ad element of a VAST document.
 */
public class VastAd
{
    private final VastAdData mAdData;
    private final String     mId;
    private final Integer    mSequence;

    public VastAd(final String id, final Integer sequence, final VastAdData adData)
    {
        this.mId = id;
        this.mSequence = sequence;
        // Only the ad data is required: a null here throws NullPointerException at construction,
        // while id and sequence may be null.
        this.mAdData = Preconditions.checkNotNull(adData, "adData");
    }

    public VastAdData getAdData()
    {
        return mAdData;
    }

    public String getId()
    {
        return mId;
    }

    public Integer getSequence()
    {
        return mSequence;
    }
}
