package com.amazon.avod.ads.parser.vast;

import java.util.List;

/**
 * A NonLinearAds element, from an InLine or a Wrapper ad.
 */
public interface VastNonLinearAds
{
    /**
     * The wildcard lets implementations return lists of a VastWrapperNonLinear subtype.
     */
    List<? extends VastWrapperNonLinear> getNonLinearAds();

    List<VastTracking> getTrackingEvents();
}
