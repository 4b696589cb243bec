/*
 * Decides which experiment treatment a caller sees for a feature. The feature gate is checked
 * first. Only when the feature is available are the A/A and then the A/B weblab triggered, and the
 * A/B result is returned.
 */
package com.amazon.mp3.platform.providers

import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.providers.ExperimentFeatureGateProvider
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.platform.providers.WeblabProvider

class ExperimentFeatureGateProviderImpl(
    private val weblabProvider: WeblabProvider,
    private val featureGateProvider: FeatureGateProvider
) : ExperimentFeatureGateProvider {

    override fun evaluateFeatureAndGetTreatment(
        feature: Feature,
        abWeblab: String,
        aaWeblab: String
    ): WeblabTreatment {
        if (featureGateProvider.isFeatureAvailable(feature)) {
            // The A/A weblab is triggered for exposure only; its treatment is discarded.
            aaWeblab?.let{
                weblabProvider.getTreatment(aaWeblab, shouldTrigger = true)
            }
            return weblabProvider.getTreatment(abWeblab, shouldTrigger = true)
        }
        // With the feature unavailable, neither weblab is triggered and control treatment C is
        // returned.
        return WeblabTreatment.C
    }
}
