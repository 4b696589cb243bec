package com.amazon.music.explore.feature_gating

import android.util.Log

import com.amazon.music.featuregating.rules.BooleanConfigurationRule
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FeatureGateProvider

/**
 * Feature gates of the explore pages.
 */
enum class FeatureGating : Feature {
    /**
     * Artist pages served through the unified explore skill path ("/explore/v1" prefix); on only
     * where the configuration turns it on.
     */
    ADPMobileSkillUnificationFeature {
        // A getter, so a new rule reading the "exploreADPMobileSkillUnification" configuration key
        // is built on every access.
        override val rule: Rule
            get() = BooleanConfigurationRule("exploreADPMobileSkillUnification")
    };

    /**
     * Off when no feature gate provider is registered.
     */
    fun isEnabled(): Boolean {
        // The as? cast turns both a missing and a wrongly typed registration into null, so either
        // one ends in false below, with an error logged on every call.
        val featureGateProvider = Providers.providerInstances[FeatureGateProvider::class.getOriginalClassName()!!] as? FeatureGateProvider
        if (featureGateProvider == null) {
            Log.e(TAG, "Error fetching feature gate provider got null: $name")
            return false
        }
        return featureGateProvider.isFeatureAvailable(this)
    }

    companion object {
        private val TAG = FeatureGating::class.java.simpleName
    }
}
