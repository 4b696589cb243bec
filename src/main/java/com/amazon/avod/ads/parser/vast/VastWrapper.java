/*
 * Immutable holder for a VAST wrapper ad: the ad system, the ad tag URI, error and impression
 * URIs, wrapper creatives and extensions. These are read through the VastAdData getters plus
 * getCreatives and getVASTAdTagURI.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.List;

public class VastWrapper implements VastAdData {
    private final VastAdSystem mAdSystem;
    private final URI mVASTAdTagURI;
    private final List<URI> mErrors;
    private final List<URI> mImpressions;
    private final List<VastWrapperCreative> mCreatives;
    private final List<VastExtension> mExtensions;
    
    /**
     * Ad system, ad tag URI and impressions are required and throw NullPointerException when null;
     * errors, creatives and extensions may be null. Lists are kept by reference, so later changes
     * made by the caller show through the getters.
     */
    public VastWrapper(final VastAdSystem adSystem, final URI vastAdTagURI, 
                            final List<URI> errors, final List<URI> impressions,
                            final List<VastWrapperCreative> creatives,
                            final List<VastExtension> extensions) {
        mAdSystem = Preconditions.checkNotNull(adSystem, "adSystem");
        mVASTAdTagURI = Preconditions.checkNotNull(vastAdTagURI, "VASTAdTagURI");
        mErrors = errors;
        mImpressions = Preconditions.checkNotNull(impressions, "impressions");
        mCreatives = creatives;
        mExtensions = extensions;
    }
    
    @Override
    public VastAdSystem getAdSystem() {
        return mAdSystem;
    }
    
    public List<VastWrapperCreative> getCreatives() {
        return mCreatives;
    }
    
    @Override
    public List<URI> getErrors() {
        return mErrors;
    }
    
    @Override
    public List<VastExtension> getExtensions() {
        return mExtensions;
    }
    
    @Override
    public List<URI> getImpressions() {
        return mImpressions;
    }
    
    public URI getVASTAdTagURI() {
        return mVASTAdTagURI;
    }
}
