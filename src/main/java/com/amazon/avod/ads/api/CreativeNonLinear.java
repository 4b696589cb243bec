package com.amazon.avod.ads.api;

import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastInlineNonLinear;
import com.amazon.avod.ads.parser.vast.VastWrapperNonLinear;
import com.google.common.base.Preconditions;

public class CreativeNonLinear {

    private final CreativeNonLinearAds mParent;
    private final AdHttpClient mHttpClient;
    private final VastWrapperNonLinear mWrapperNonLinear;

    private final VastInlineNonLinear mInlineNonLinear;
    private final Resource mResource;

    /**
     * Constructs a {@link CreativeNonLinear} object. If the given Non-Linear Ad object is from
     * an Inline node, then the parsed content will be used. Otherwise, this object will be treated
     * as a Wrapper Non-Linear Ad object
     *
     * @param httpClient the http client
     * @param parent the parent
     * @param nonLinear the non-linear to parse
     */
    public CreativeNonLinear(final AdHttpClient httpClient, final CreativeNonLinearAds parent, final VastWrapperNonLinear nonLinear) {
        this.mParent = Preconditions.checkNotNull(parent);
        this.mHttpClient = Preconditions.checkNotNull(httpClient);
        this.mWrapperNonLinear = Preconditions.checkNotNull(nonLinear);
        // Stays null for a wrapper non-linear, so mResource is null only in that case.
        Resource internalResource = null;

        if(nonLinear instanceof VastInlineNonLinear) {
            mInlineNonLinear = (VastInlineNonLinear)nonLinear;
            // An inline non-linear must carry a supported resource; otherwise the Resource
            // constructor throws.
            internalResource = new Resource(mInlineNonLinear.getResource());
        } else {
            mInlineNonLinear = null;
        }
        mResource = internalResource;
    }

}
