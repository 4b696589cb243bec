package com.amazon.avod.dash.config.miyagi;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Keeps the heuristics settings the playback optimization service hands out, and makes the heuristics configs of
 * the sessions from them.
 */
public interface HeuristicsConfigStore {
    /**
     * @param partialConfigOverrides settings of this session that take precedence over the stored ones.
     * @return the stored settings with {@code partialConfigOverrides} on top.
     */
    @Nonnull
    HeuristicsConfig createMergedHeuristicsConfig(@Nonnull Map<String, String> partialConfigOverrides);

    /** @return the stored settings as they are. */
    @Nonnull
    HeuristicsConfig getDefaultHeuristicsConfig();

    /** @return how long the stored settings stay valid before they must be fetched again, in millis. */
    long getTimeToLiveMillis();

    /** Replaces the stored settings with {@code configValues}. */
    void reload(@Nonnull Map<String, String> configValues);
}
