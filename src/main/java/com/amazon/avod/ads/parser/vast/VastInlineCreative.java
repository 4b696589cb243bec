/*
 * Wraps one creative of any type with its id, sequence number and parent ad id; callers receive
 * the creative as an Object through VastCreativeHolder and must check its type.
 */
package com.amazon.avod.ads.parser.vast;

/**
 * A Creative element of a VastInlineCreatives container.
 *
 * Carries identifying data regarding its parent VastAd.
 */
public class VastInlineCreative implements VastCreativeHolder
{
    private final String mAdId;
    private final Object mCreative;
    private final String mId;
    private final int    mSequence;

    /**
     * No argument is checked, so id, ad id and creative may be null; sequence is a primitive and
     * cannot be null.
     */
    public VastInlineCreative(final String id, final int sequence, final String adId, final Object creative)
    {
        this.mId = id;
        this.mSequence = sequence;
        this.mAdId = adId;
        this.mCreative = creative;
    }

    @Override
    public Object getCreative()
    {
        return mCreative;
    }

    public String getId()
    {
        return mId;
    }

    public int getSequence()
    {
        return mSequence;
    }
}
