package com.amazon.music.platform.providers

import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Feature

/**
 * Takes both an A/B and an A/A weblab name and returns a single treatment for the feature.
 */
public interface ExperimentFeatureGateProvider : InterfaceProvider {
    /**
     * Evaluates a feature against the given weblabs and returns the corresponding treatment.
     *
     * @param feature to get treatment for.
     * @param abWeblab the A/B weblab experiment.
     * @param aaWeblab the A/A weblab experiment.
     * @return corresponding treatment from weblab to use for the customer.
     */
    public fun evaluateFeatureAndGetTreatment(feature: Feature, abWeblab: String, aaWeblab: String): WeblabTreatment
}
