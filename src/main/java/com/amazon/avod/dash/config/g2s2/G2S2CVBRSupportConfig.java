package com.amazon.avod.dash.config.g2s2;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.dash.quality.heuristic.CVBRSupportConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Implementation of {@link CVBRSupportConfig} backed by configuration to provide magic constants
 * for the QOE Bitrate selection algorithm
 */
public class G2S2CVBRSupportConfig extends MediaConfigBase implements CVBRSupportConfig {

    // Configuration key
    private static final String NUM_FORSIGHT_FRAGMENTS_KEY = "cvbrSupport_numForesightFragments";

    // Configuration key
    private static final String BITRATE_VARIATION_COST_KEY = "cvbrSupport_bitrateVariationCost";

    // Configuration key
    private static final String MIN_BITRATE_VARIATION_PENALTY_FACTOR_KEY = "cvbrSupport_minBitrateVariationPenaltyFactor";

    // Configuration key
    private static final String MAX_BITRATE_VARIATION_PENALTY_FACTOR_KEY = "cvbrSupport_maxBitrateVariationPenaltyFactor";

    /* Config Defaults for the magic constants used for tuning the QOE Algorithm and selecting the correct
    video fragment */
    private static final Integer DEFAULT_NUM_FORSIGHT_FRAGMENTS = 6;
    /**
     * With the defaults the penalty factor ranges from -0.2 to 0.0, and the variation cost of 1.0
     * is scaled within those bounds.
     */
    private static final Float DEFAULT_BITRATE_VARIATION_COST = 1.0f;
    private static final Float DEFAULT_MIN_BITRATE_VARIATION_PENALTY_FACTOR = -0.2f;
    /**
     * Unlike the other defaults this one is an instance field; it is assigned before the config
     * values that use it because fields initialize in declaration order.
     */
    private final Float DEFAULT_MAX_BITRATE_VARIATION_PENALTY_FACTOR = 0.0f;

    // Number of fragments to look ahead for the QOE Bitrate Selector
    private final ConfigurationValue<Integer> mCvbrSupport_numForesightFragments =
            newIntConfigValue(NUM_FORSIGHT_FRAGMENTS_KEY, DEFAULT_NUM_FORSIGHT_FRAGMENTS);

    // How much to penalize the Bitrate variations between fragments
    private final ConfigurationValue<Float> mCvbrSupport_bitrateVariationCost =
            newFloatConfigValue(BITRATE_VARIATION_COST_KEY, DEFAULT_BITRATE_VARIATION_COST);

    /**
     * Below constants provide the bounds that scale the cvbrSupport_bitrateVariationCost.
     */
    // Minimum fraction that the cost penalty could be reduced to
    private final ConfigurationValue<Float> mCvbrSupport_minBitrateVariationPenaltyFactor =
            newFloatConfigValue(MIN_BITRATE_VARIATION_PENALTY_FACTOR_KEY, DEFAULT_MIN_BITRATE_VARIATION_PENALTY_FACTOR);

    // Maximum fraction that the cost penalty could be reduced to
    private final ConfigurationValue<Float> mCvbrSupport_maxBitrateVariationPenaltyFactor =
            newFloatConfigValue(MAX_BITRATE_VARIATION_PENALTY_FACTOR_KEY, DEFAULT_MAX_BITRATE_VARIATION_PENALTY_FACTOR);

    /*
     * Singleton pattern
     */
    /**
     * This is a private constructor so that all operations are funneled through getInstance()
     */
    private G2S2CVBRSupportConfig() {}

    /**
     * Every caller gets the same lazily created instance from the holder class.
     */
    public static G2S2CVBRSupportConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A float such as -0.2f widens to roughly -0.20000000298 as a double, so exact comparisons
     * against decimal literals can fail.
     */
    @Override
    public double getBitrateVariationCost() {
        // Stored as a float, widened to double
        return mCvbrSupport_bitrateVariationCost.getValue();
    }

    @Override
    public double getMaxBitrateVariationPenaltyFactor() {
        // Stored as a float, widened to double
        return mCvbrSupport_maxBitrateVariationPenaltyFactor.getValue();
    }

    @Override
    public double getMinBitrateVariationPenaltyFactor() {
        // Stored as a float, widened to double
        return mCvbrSupport_minBitrateVariationPenaltyFactor.getValue();
    }

    @Override
    public int getNumForesightFragments() {
        // Unboxes the configured Integer, giving 6 foresight fragments when the key is absent.
        return mCvbrSupport_numForesightFragments.getValue();
    }

    /**
     * Called to initialize a lazy singleton
     */
    private static final class SingletonHolder {
        /**
         * Created once on first getInstance call; JVM class initialization makes this thread-safe.
         */
        private static final G2S2CVBRSupportConfig INSTANCE = new G2S2CVBRSupportConfig();
    }
}
