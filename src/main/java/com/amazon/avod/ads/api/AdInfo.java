package com.amazon.avod.ads.api;

import com.amazon.avod.ads.api.internal.AdNode;

import java.util.List;

/**
 * Interface to represent an advertisement. This represents an element in a VAST document.
 */
public interface AdInfo extends AdNode {
    /**
     * Gets ad id.
     */
    String getAdId();

    /**
     * Gets ad server.
     */
    String getAdServer();

    /**
     * Get the children of this ad that are displayable.
     */
    List<AdInfo> getDisplayableAds();

    /**
     * Information on the parent skip.
     */
    AdSkipInfo getParentSkipInfo();
}
