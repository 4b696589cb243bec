/*
 * Decides whether ads are injected when an entity plays. Owned content never gets ads. For
 * anything else, the should_inject_ads feature key on the application-state eligibility decides.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.isMpcFeatureEnabled
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.featuregate.MpcFeatureKeys
import com.amazon.music.platform.playback.capabilities.reduce.ReducibleBoolean

class AdsCapability :
    PlayableEntityCapability<Boolean>(), ReducibleBoolean {
    override val actionName: String = "ADS"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<Boolean> {
        // Both casts are unchecked. A missing key, or an Eligibility of another type, throws
        // instead of producing a Failure.
        val appStateEligibility = eligibilities["APPLICATION_STATE"] as AppStateEligibility
        val contentEligibility = eligibilities["CONTENT"] as ContentEligibility

        // Ownership is checked before the feature key, so an owned item reports false even when ad
        // injection is switched on.
        if (contentEligibility.has(ContentEligibilityQualifier.IsOwned)) {
            return Outcome.Success(false)
        }

        val shouldInjectAds = appStateEligibility.isMpcFeatureEnabled(MpcFeatureKeys.should_inject_ads)

        return Outcome.Success(shouldInjectAds)
    }

    companion object
}
