/*
 * Carries a break's ad source: an optional id, the allow-multiple-ads and follow-redirects flags,
 * and inline VAST data, an ad tag URI or custom ad data. Nothing is null-checked, and only the
 * VAST data and the ad tag URI have getters.
 */
package com.amazon.avod.ads.parser.vmap;

public class VmapAdSource {
    private final String mId;
    private final Boolean mAllowMultipleAds;
    private final Boolean mFollowRedirects;
    private final VmapVastAdData mVastData;
    private final VmapAdTagURI mAdTagURI;
    private final VmapCustomAdData mCustomAdData;
    
    public VmapAdSource(final String id, final Boolean allowMultipleAds, final Boolean followRedirects,
                             final VmapVastAdData vastData, final VmapAdTagURI adTagUri,
                             final VmapCustomAdData customAdData) {
        mId = id;
        mAllowMultipleAds = allowMultipleAds;
        mFollowRedirects = followRedirects;
        mVastData = vastData;
        mAdTagURI = adTagUri;
        mCustomAdData = customAdData;
    }
    
    public VmapAdTagURI getAdTagURI() {
        return mAdTagURI;
    }
    
    public VmapVastAdData getVastData() {
        return mVastData;
    }
}
