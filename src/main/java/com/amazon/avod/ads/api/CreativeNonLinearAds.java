package com.amazon.avod.ads.api;

import com.amazon.avod.ads.api.internal.AdCreativeHolderNode;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastInlineNonLinearAds;
import com.amazon.avod.ads.parser.vast.VastNonLinearAds;
import com.amazon.avod.ads.parser.vast.VastWrapperNonLinear;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * {@link CreativeNonLinearAds} provides access to data and resources associated with Non-Linear
 * Ads. If this {@link CreativeNonLinearAds} was created from a VAST Non-Linear Ads element, the
 * content of that element will be used. If no VAST Non-Linear Ads element was used to populate this
 * {@link CreativeNonLinearAds}, it will not be displayable.
 */
public class CreativeNonLinearAds extends Creative {

    private final List<CreativeNonLinear> mNonLinearAds = Lists.newLinkedList();
    private final boolean mDisplayable;

    /**
     * Constructs a {@link CreativeNonLinearAds} object. Non-Linear ads is a collection of type
     * {@link VastWrapperNonLinear}, which is then parsed and added to this object. If the given
     * {@link VastNonLinearAds} object is from an Inline node, then the parsed content will be
     * used. Otherwise, this object will be treated as a Wrapper Non-Linear Ad object.
     *
     * @param creativeHolder the creative holder
     * @param httpClient the http client
     * @param vastNonLinearAds the non-linear ads to parse
     * @param creativeId the creative id
     */
    public CreativeNonLinearAds(final AdCreativeHolderNode creativeHolder,
                                final AdHttpClient httpClient,
                                final VastNonLinearAds vastNonLinearAds,
                                final String creativeId) {
        // vastNonLinearAds is dereferenced here before any null check, so a null argument throws
        // NullPointerException.
        super(Preconditions.checkNotNull(creativeHolder),
                Preconditions.checkNotNull(httpClient),
                vastNonLinearAds.getTrackingEvents(),
                creativeId);

        // Displayability depends only on whether the inline subtype was given. An inline element
        // with no non-linears is still displayable.
        this.mDisplayable = vastNonLinearAds instanceof VastInlineNonLinearAds;

        // getNonLinearAds() must return a non-null list; an empty one leaves mNonLinearAds empty.
        for (VastWrapperNonLinear nonLinear : vastNonLinearAds.getNonLinearAds()) {
            // The http client comes from the superclass. The child gets this object while its
            // construction is still running; the CreativeNonLinear constructor only null-checks
            // the reference and stores it.
            mNonLinearAds.add(new CreativeNonLinear(getHttpClient(), this, nonLinear));
        }
    }

    /**
     * Returns whether this creative is displayable or not.
     *
     * @return whether this object is displayable or not.
     */
    @Override
    public boolean isDisplayable() {
        return mDisplayable;
    }

    /**
     * Returns the Non-Linear type of this {@link CreativeNonLinearAds}.
     *
     * @return the non-linear type
     */
    @Override
    public CreativeType getCreativeType() {
        return CreativeType.nonlinear;
    }
}
