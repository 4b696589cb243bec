/*
 * Builds a fixed snapshot of the four CVBR tuning values. The constructor looks up each value once
 * by its key through the inherited lookup helpers, passing the matching value of a default
 * CVBRSupportConfig as the fallback, and the getters return the stored results. Every field is
 * final and set only here, so later changes to the override maps are not seen and a new instance
 * must be built.
 */
package com.amazon.avod.dash.config.miyagi;

import com.amazon.avod.content.dash.quality.heuristic.CVBRSupportConfig;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of {@link CVBRSupportConfig} that supports overriding via config, under the same
 * "cvbrSupport_" keys as the default config's.
 */
class FixedCVBRSupportConfig extends HeuristicsConfigBase implements CVBRSupportConfig {
    private final double mMinBitrateVariationPenaltyFactor;
    private final double mMaxBitrateVariationPenaltyFactor;
    private final int mNumForesightFragments;
    private final double mBitrateVariationCost;

    FixedCVBRSupportConfig(@Nullable final Map<String, String> debugOverrides,
                           @Nullable final Map<String, String> sessionOverrides,
                           @Nonnull final Map<String, String> appLoadValues,
                           @Nonnull final CVBRSupportConfig defaultConfig) {
        // The three maps must reach the base class first, because the lookup helpers below are
        // called on this object right after.
        super(debugOverrides, sessionOverrides, appLoadValues);
        mMinBitrateVariationPenaltyFactor = getDoubleConfigValue(
                "cvbrSupport_minBitrateVariationPenaltyFactor", defaultConfig.getMinBitrateVariationPenaltyFactor());
        mMaxBitrateVariationPenaltyFactor = getDoubleConfigValue(
                "cvbrSupport_maxBitrateVariationPenaltyFactor", defaultConfig.getMaxBitrateVariationPenaltyFactor());
        // This is the only whole-number setting here, so it goes through the integer helper while
        // the other three use the double one.
        mNumForesightFragments = getIntegerConfigValue(
                "cvbrSupport_numForesightFragments", defaultConfig.getNumForesightFragments());
        mBitrateVariationCost = getDoubleConfigValue(
                "cvbrSupport_bitrateVariationCost", defaultConfig.getBitrateVariationCost());
    }

    @Override
    public double getMinBitrateVariationPenaltyFactor() {
        return mMinBitrateVariationPenaltyFactor;
    }

    @Override
    public double getMaxBitrateVariationPenaltyFactor() {
        return mMaxBitrateVariationPenaltyFactor;
    }

    @Override
    public int getNumForesightFragments() {
        return mNumForesightFragments;
    }

    @Override
    public double getBitrateVariationCost() {
        return mBitrateVariationCost;
    }
}
