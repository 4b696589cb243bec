/*
 * Maps each segment dimension to the attribute name used as its key in segment attribute maps;
 * SystemConfigurationFactory uses the MARKETPLACE and TERRITORY keys.
 */
package com.amazon.music.arcus;

/**
 * Keys mapping for segment attributes
 */
public enum SegmentRuleKey {
    MARKETPLACE("marketplace_id"),
    TERRITORY("territory"),
    ENVIRONMENT("environment"),
    PLATFORM("platform");

    private final String key;

    private SegmentRuleKey(final String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
