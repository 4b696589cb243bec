/*
 * Inline ad content for VastAdData: ad system, title, impressions and creatives are required,
 * while description, advertiser, pricing, survey, errors and extensions are optional. Impressions
 * are stored as VastImpression objects and turned into bare URIs on request.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.net.URI;
import java.util.List;

/**
 * Element contains VAST data needed to play content.
 */
public class VastInline implements VastAdData
{
    private final VastAdSystem mAdSystem;
    private final String mAdTitle;
    private final String mAdvertiser;
    private final String mDescription;
    private final List<VastInlineCreative> mCreatives;
    private final List<URI> mErrors;
    private final List<VastExtension> mExtensions;
    private final List<VastImpression> mImpressions;
    private final VastPricing mPricing;
    private final List<URI> mSurvey;

    public VastInline(final VastAdSystem adSystem, final String adTitle, final List<VastImpression> impressions, final List<VastInlineCreative> creatives, final String description, final String advertiser, final VastPricing pricing, final List<URI> survey, final List<URI> errors, final List<VastExtension> extensions)
    {
        this.mAdSystem = Preconditions.checkNotNull(adSystem, "adSystem");
        this.mAdTitle = Preconditions.checkNotNull(adTitle, "adTitle");
        this.mImpressions = Preconditions.checkNotNull(impressions, "impressions");
        this.mCreatives = Preconditions.checkNotNull(creatives, "creatives");
        this.mDescription = description;
        this.mAdvertiser = advertiser;
        this.mPricing = pricing;
        this.mSurvey = survey;
        // Errors and extensions are unchecked, so getErrors and getExtensions may return null.
        this.mErrors = errors;
        this.mExtensions = extensions;
    }

    @Override
    public VastAdSystem getAdSystem()
    {
        return mAdSystem;
    }

    public List<VastInlineCreative> getCreatives()
    {
        return mCreatives;
    }

    @Override
    public List<URI> getErrors()
    {
        return mErrors;
    }

    @Override
    public List<VastExtension> getExtensions()
    {
        return mExtensions;
    }

    @Override
    public List<URI> getImpressions()
    {
        // Builds a fresh list on every call, sized to the impression count, so changing it never
        // touches the stored impressions.
        List <URI> impressionsUri = Lists.newArrayListWithCapacity(mImpressions.size());
        // Order is kept: impressions A then B give [uri of A, uri of B], and no impressions give
        // an empty list.
        for (final VastImpression impression : mImpressions)
        {
            impressionsUri.add(impression.getUri());
        }
        return impressionsUri;
    }
}
