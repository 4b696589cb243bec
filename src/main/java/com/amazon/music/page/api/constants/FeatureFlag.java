/*
 * Lists switchable content features, each constant carrying a camelCase key string that getFeature
 * returns in place of the constant's own name.
 */
package com.amazon.music.page.api.constants;

public enum FeatureFlag {
    INCLUDE_VIDEO("includeVideo"),
    INCLUDE_LIVE_STREAM("includeLiveStream"),
    INCLUDE_PODCAST("includePodcast"),
    INCLUDE_SPATIAL_AUDIO("includeSpatialAudio"),
    INCLUDE_PODCAST_CONTENT("includePodcastContent"),
    USE_BRUSH_V3_CATEGORY_PAGES("useBrushV3CategoryPages");
    private FeatureFlag(String feature) {
        this.feature = feature;
    }

    String feature;

    public String getFeature () {
        return feature;
    }
}
