package com.amazon.avod.ads.parser.vast;

import java.util.List;

/**
 * A CompanionAds element: its companions and its "required" attribute (null when absent).
 */
public class VastCompanionAds
{
    /**
     * Values of the "required" attribute: all companions must be shown, any one of them, or none.
     */
    public enum AdsRequired {
        /**
         * Constant names match the attribute values as written, in lower case.
         */
        all,
        any,
        none
    }

    /**
     * Null when the attribute is absent.
     */
    private final AdsRequired mRequired;
    private final List<VastCompanion> mCompanions;

    public VastCompanionAds(final AdsRequired required, final List<VastCompanion> companions)
    {
        this.mRequired = required;
        // The list is stored as given, without a copy or null check.
        this.mCompanions = companions;
    }

    public AdsRequired getRequired()
    {
        return mRequired;
    }

    public List<VastCompanion> getCompanions()
    {
        return mCompanions;
    }
}
