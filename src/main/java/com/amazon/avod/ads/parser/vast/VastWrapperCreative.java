/*
 * Wraps one creative from a wrapper ad together with its id, sequence and ad id strings, all of
 * them optional. The creative is typed as Object, so callers must check its concrete type after
 * calling getCreative.
 */
package com.amazon.avod.ads.parser.vast;

public class VastWrapperCreative implements VastCreativeHolder {
    private final String mId;
    private final String mSequence;
    private final String mAdId;
    private final Object mCreative;
    
    public VastWrapperCreative(final String id, final String sequence, final String adId,
                                final Object creative) {
        mId = id;
        mSequence = sequence;
        mAdId = adId;
        mCreative = creative;
    }
    
    @Override
    public Object getCreative() {
        return mCreative;
    }
    
    public String getId() {
        return mId;
    }
}
