/*
 * Resolves the two throughput bitrate-selector integers through the debug, session and app-load
 * layers of HeuristicsConfigBase, falling back to the supplied default config's values; both are
 * fixed after construction.
 */
package com.amazon.avod.dash.config.miyagi;

import com.amazon.avod.content.dash.quality.heuristic.ThroughputBitrateSelectorConfig;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of {@link ThroughputBitrateSelectorConfig} that supports overriding via config.
 */
class FixedThroughputBitrateSelectorConfig extends HeuristicsConfigBase implements ThroughputBitrateSelectorConfig {
    private final int mConfidenceLevelCount;
    private final int mMinConfidenceScore;

    FixedThroughputBitrateSelectorConfig(@Nullable final Map<String, String> debugOverrides,
                                         @Nullable final Map<String, String> sessionOverrides,
                                         @Nonnull final Map<String, String> appConfig,
                                         @Nonnull final ThroughputBitrateSelectorConfig defaultConfig) {
        super(debugOverrides, sessionOverrides, appConfig);
        // The override keys do not match the getter names: "scheduler_confidenceLevelsToCompute"
        // feeds getConfidenceLevelCount and "scheduler_minConfidenceLevelSum" feeds
        // getMinConfidenceScore. Override maps must use these key names.
        mConfidenceLevelCount = getIntegerConfigValue(
                "scheduler_confidenceLevelsToCompute", defaultConfig.getConfidenceLevelCount());
        mMinConfidenceScore = getIntegerConfigValue(
                "scheduler_minConfidenceLevelSum", defaultConfig.getMinConfidenceScore());
    }

    @Override
    public int getConfidenceLevelCount() {
        return mConfidenceLevelCount;
    }

    @Override
    public int getMinConfidenceScore() {
        return mMinConfidenceScore;
    }
}
