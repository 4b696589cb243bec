/*
 * Decides whether the REFINE action is available by handing the whole decision to
 * OnDemandCapability. Before that, it rewrites the eligibility feature flag in the map. The flag
 * comes from an app-state override keyed by Boolean::class when one exists, otherwise from the app
 * state's general eligibility-feature support.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.eligibilitiesWithOverriddenFeatureFlag
import com.amazon.music.platform.data.eligibility.isFeatureEnabled
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.playback.capabilities.reduce.ReducibleBoolean

class RefinementCapability : PlayableEntityCapability<Boolean>(), ReducibleBoolean {
    override val actionName: String = "REFINE"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?,
    ): Outcome<Boolean> {
        // The map must hold an AppStateEligibility under APPLICATION_STATE, because the hard cast
        // throws on a missing or different entry.
        val appState = eligibilities["APPLICATION_STATE"] as AppStateEligibility
        // The on-demand outcome is returned unchanged, so its failures become this capability's
        // failures.
        return OnDemandCapability().canPerform(
            eligibilities = this.eligibilitiesWithOverriddenFeatureFlag(
                eligibilities = eligibilities,
                flagValue =
                    appState.capabilityFeatureOverrides[Boolean::class]?.isFeatureEnabled()
                        ?: appState.supportsEligibilityFeature.isFeatureEnabled(),
            ),
            entityItem = entityItem,
        )
    }

    companion object
}
