package com.amazon.avod.content.dash.quality.heuristic;

/**
 * Tuning values for CVBR bitrate selection. They are read through this interface only, and no
 * ranges are enforced here.
 */
public interface CVBRSupportConfig {
    /**
     * Get the minimum bitrate variation penalty factor for CVBR.
     */
    double getMinBitrateVariationPenaltyFactor();

    /**
     * Get the maximum bitrate variation penalty factor for CVBR.
     */
    double getMaxBitrateVariationPenaltyFactor();

    /**
     * Get the maximum number of fragments to be considered in foresight for CVBR.
     */
    int getNumForesightFragments();

    /**
     * Get the bitrate variation cost for CVBR.
     */
    double getBitrateVariationCost();
}
