/*
 * Enum of feature flags, each bound to a WeblabRule that asks for treatment T1 of its named
 * experiment. Callers use isEnabled(), which finds the FeatureGateProvider in the shared Providers
 * registry by class name and hands the check to isFeatureAvailable. If no provider is found, it
 * logs an error and answers false.
 */
package com.amazon.music.alps.gating

import android.util.Log

import com.amazon.music.featuregating.rules.WeblabRule
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FeatureGateProvider

enum class AlpsFeatureGating : Feature {
    LIVE_EVENT_SEARCH_TOP_RESULTS {
        // The getter builds a new WeblabRule on each access rather than holding one.
        override val rule: Rule
            get() = WeblabRule("DM_ALPS_SEARCH_TOP_RESULTS_LIVEEVENT_ANDROID_569064", WeblabTreatment.T1)
    },
    LIVE_EVENT_TOP_ONE_RECOMMENDER {
        override val rule: Rule
            get() = WeblabRule("DM_ALPS_LIVE_BH_MOBILE_534879", WeblabTreatment.T1)
    },
    LIVE_EVENT_DETAIL {
        override val rule: Rule
            get() = WeblabRule("DM_ALPS_FESTIVAL_MOBILE_476376", WeblabTreatment.T1)
    },
    SPONSOR_IMAGE {
        override val rule: Rule
            get() = WeblabRule("DM_ALPS_SPONSOR_IMAGE_MOBILE_543388", WeblabTreatment.T1)
    }
    ;
    fun isEnabled(): Boolean {
        // The registry is keyed by the provider class's original name; a missing entry and an
        // entry of another type both become null through the safe cast.
        val featureGateProvider = Providers.providerInstances[FeatureGateProvider::class.getOriginalClassName()!!] as? FeatureGateProvider

        if (featureGateProvider == null) {
            Log.e(TAG, "Error fetching feature gate provider got null: $name")
            return false
        }

        return isEnabled(featureGateProvider)
    }

    /**
     * Overload for callers that already hold a provider, which skips the registry lookup; a null
     * provider gives false.
     */
    fun isEnabled(featureGateProvider: FeatureGateProvider?): Boolean {
        // defaults to false unless enabled
        return featureGateProvider?.isFeatureAvailable(this) ?: false
    }

    companion object {
        private val TAG = Feature::class.java.simpleName
    }
}
