package com.amazon.music.platform.providers

import com.amazon.music.platform.featuregate.Feature

public interface FeatureGateProvider : InterfaceProvider {
    /**
     * Takes in a [Feature], and evaluates whether or not the feature should be shown.
     *
     * @param feature to evaluate.
     * @return true if the feature should be shown and false otherwise.
     */
    public fun isFeatureAvailable(feature: Feature): Boolean = feature.rule.isSatisfied()
}
