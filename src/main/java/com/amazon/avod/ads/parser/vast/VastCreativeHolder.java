package com.amazon.avod.ads.parser.vast;

/**
 * Interface to allow easier iteration of Creative types.
 */
public interface VastCreativeHolder
{
    /**
     * Typed as Object so one holder can carry any creative kind. Callers must cast.
     */
    Object getCreative();
}
