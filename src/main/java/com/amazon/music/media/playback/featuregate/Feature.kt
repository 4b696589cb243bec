/*
 * Declares gated features, each mapped to a rule that is either a boolean configuration key or a
 * weblab treatment. isEnabled() looks up the registered FeatureGateProvider from the shared
 * Providers registry and asks it whether this constant is available. The provider must be
 * registered before the call, or every feature reads as disabled.
 */
package com.amazon.music.media.playback.featuregate

import android.util.Log
import com.amazon.music.featuregating.rules.BooleanConfigurationRule
import com.amazon.music.featuregating.rules.WeblabRule
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FeatureGateProvider

@Suppress("EnumNaming")
enum class Feature : com.amazon.music.platform.featuregate.Feature {
    /**
     * The getter builds a new rule object on each access instead of caching one.
     */
    sonic_rush {
        override val rule: Rule
            get() = BooleanConfigurationRule("sonic_rush")
    },
    entity_skippable_check {
        override val rule: Rule
            get() = BooleanConfigurationRule("entity_skippable_check")
    },
    start_foreground_on_update_notification {
        override val rule: Rule
            get() = BooleanConfigurationRule("start_foreground_on_update_notification")
    },
    aom_cq_enabled_for_all_playback {
        // The configuration key differs from the constant name because it has no aom_ prefix.
        override val rule: Rule
            get() = BooleanConfigurationRule("cq_enabled_for_all_playback")
    },
    aom_cq_launch_for_amu_ft {
        // The rule is built with the weblab name and treatment T1.
        override val rule: Rule
            get() = WeblabRule(
                "DM_AOM_ANDROID_CQE_LAUNCH_FOR_AMU_FT_587905",
                WeblabTreatment.T1
            )
    }
    ;

    fun isEnabled(): Boolean {
        // The provider is keyed by FeatureGateProvider's original class name. The !! throws if
        // that name cannot be resolved, and a missing or wrongly typed instance yields null.
        val featureGateProvider = (Providers.providerInstances.get(
                FeatureGateProvider::class.getOriginalClassName()!!
        ) as? FeatureGateProvider)

        // When no provider is registered, the error is logged with the feature name and the
        // feature is treated as off.
        if (featureGateProvider == null) {
            Log.e(TAG, "Error fetching feature gate provider got null ${this.name}")
            return false
        }

        return isEnabled(featureGateProvider)
    }

    /**
     * This overload lets callers supply their own provider and skip the registry lookup.
     */
    fun isEnabled(
        featureGateProvider: FeatureGateProvider
    ): Boolean {
        return featureGateProvider.isFeatureAvailable(this)
    }

    companion object {
        private val TAG = Feature::class.java.simpleName
    }
}
