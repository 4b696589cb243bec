/*
 * Exposes two integer settings for the throughput bitrate selector through the
 * ThroughputBitrateSelectorConfig interface. Each setting is a configuration value built from a
 * key and a default, and each getter unboxes that value when called. One shared instance is
 * reached through getInstance.
 */
package com.amazon.avod.dash.config.g2s2;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.dash.quality.heuristic.ThroughputBitrateSelectorConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * The Config to control the G2S2 ThroughputBitrateSelector.
 */
public class G2S2ThroughputBitrateSelectorConfig extends MediaConfigBase implements ThroughputBitrateSelectorConfig {
    private static final String CONFIDENCE_LEVEL_COUNT_KEY = "throughputBitrateSelector_confidenceLevelCount";
    private static final String MIN_CONFIDENCE_SCORE_KEY = "throughputBitrateSelector_minConfidenceScore";

    /**
     * The default minimum score of 9 is larger than the default level count of 8.
     */
    private static final Integer DEFAULT_CONFIDENCE_LEVEL_COUNT = 8;
    private static final Integer DEFAULT_MIN_CONFIDENCE_SCORE = 9;

    private G2S2ThroughputBitrateSelectorConfig() {
    }

    private final ConfigurationValue<Integer> mThroughputBitrateSelector_confidenceLevelCount =
        newIntConfigValue(CONFIDENCE_LEVEL_COUNT_KEY, DEFAULT_CONFIDENCE_LEVEL_COUNT);
    private final ConfigurationValue<Integer> mThroughputBitrateSelector_minConfidenceScore =
        newIntConfigValue(MIN_CONFIDENCE_SCORE_KEY, DEFAULT_MIN_CONFIDENCE_SCORE);


    public static G2S2ThroughputBitrateSelectorConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public int getConfidenceLevelCount() {
        // The value is unboxed to int on return, so a null value would throw here.
        return mThroughputBitrateSelector_confidenceLevelCount.getValue();
    }

    @Override
    public int getMinConfidenceScore() {
        return mThroughputBitrateSelector_minConfidenceScore.getValue();
    }

    /**
     * Creates the single instance the first time getInstance reads INSTANCE.
     */
    private static class SingletonHolder {
        private static G2S2ThroughputBitrateSelectorConfig INSTANCE
            = new G2S2ThroughputBitrateSelectorConfig();
    }
}
