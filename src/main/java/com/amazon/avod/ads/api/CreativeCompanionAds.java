package com.amazon.avod.ads.api;

import com.amazon.avod.ads.api.internal.AdCreativeHolderNode;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastCompanion;
import com.amazon.avod.ads.parser.vast.VastCompanionAds;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Class that represents those {@link com.amazon.avod.ads.parser.vast.VastCompanionAds} 
 * that are fully parsed and ready to be used.
 */
public class CreativeCompanionAds {

    /**
     * Stored but never read by the methods of this class; each companion receives it directly.
     */
    private final AdCreativeHolderNode mParent;
    /**
     * Stays empty when the VAST data has no companion list.
     */
    private final List<CreativeCompanion> mCompanions = Lists.newLinkedList();
    private final VastCompanionAds.AdsRequired mAdsRequired;
    private final AdHttpClient mHttpClient;
    private final boolean mInline;

    /**
     * Parses the given {@link com.amazon.avod.ads.parser.vast.VastCompanionAds} objects to 
     * the CreativeCompanion format
     * 
     * @param parent the parent
     * @param httpClient the http client
     * @param companionAds the companions ads to parse
     * @param inline - whether the companion ad was from an inline node
     * @param creativeId - creative ID
     */
    public CreativeCompanionAds(
            final AdCreativeHolderNode parent,
            final AdHttpClient httpClient,
            final VastCompanionAds companionAds,
            final boolean inline,
            final String creativeId) {
        this.mParent = Preconditions.checkNotNull(parent);
        this.mHttpClient = Preconditions.checkNotNull(httpClient);
        Preconditions.checkNotNull(companionAds);
        this.mInline = inline;

        // A missing "required" value is stored as none, so getAdsRequired() never returns null.
        this.mAdsRequired = Optional.fromNullable(companionAds.getRequired()).or(VastCompanionAds.AdsRequired.none);
        // A null companion list is skipped, leaving mCompanions empty.
        if (companionAds.getCompanions() != null) {
            for (VastCompanion companion : companionAds.getCompanions()) {
                this.mCompanions.add(new CreativeCompanion(mParent, mHttpClient, companion, creativeId));
            }
        }
    }

    /**
     * Returns whether all ads are required to be displayed.
     * @return the AdsRequired value, {@code none} if not given
     */
    public VastCompanionAds.AdsRequired getAdsRequired() {
        return mAdsRequired;
    }

    /**
     * Returns the companions of this {@link CreativeCompanionAds}.
     * @return the companions
     */
    public List<CreativeCompanion> getCompanions() {
        // Returns the internal list itself, so callers can change it.
        return mCompanions;
    }

    /**
     * Obtains whether this {@link CreativeCompanionAds} is displayable.
     *
     * @return displayable status
     */
    public boolean isDisplayable() {
        // Only companions parsed from an inline node are displayable; wrapper companions never
        // are.
        return this.mInline;
    }
}
