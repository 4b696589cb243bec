package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.eligibilitiesWithOverriddenFeatureFlag
import com.amazon.music.platform.data.eligibility.isFeatureEnabled
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.playback.capabilities.reduce.ReducibleBoolean

/**
 * Gives the ability to play the previous track for the given EntityItem.
 *
 * Will be successful in two different scenarios:
 * 1. User is on a free subscription and owns the item
 * 2. User is on any other subscription *and* [OnDemandCapability] allows the item
 */
class PlayPreviousTrackCapability : PlayableEntityCapability<Boolean>(), ReducibleBoolean {
    companion object {}

    override val actionName: String = "PLAY_PREVIOUS_TRACK"

    override fun canPerformInternal(eligibilities: Map<String, Eligibility>, entityItem: EntityItem?): Outcome<Boolean> {
        val appStateEligibility = eligibilities["APPLICATION_STATE"] as AppStateEligibility
        val contentEligibility = eligibilities["CONTENT"] as ContentEligibility

        // A capability-specific feature override takes precedence over the general eligibility feature.
        val onDemandFeatureEnabled: Boolean = appStateEligibility.capabilityFeatureOverrides.let { overrides ->
            overrides[Boolean::class]?.isFeatureEnabled()
        }?.let { isFeatureEnabled ->
            isFeatureEnabled
        } ?: appStateEligibility.supportsEligibilityFeature.isFeatureEnabled()

        // The resolved flag is written into a copy of the eligibilities that OnDemandCapability
        // receives, so it sees this capability's feature decision.
        val newEligibilities = eligibilitiesWithOverriddenFeatureFlag(eligibilities, onDemandFeatureEnabled)
        // FREE users depend only on ownership. Every other subscription, NONE included, goes
        // through OnDemandCapability, which fails NONE unless the item is owned.
        return when (appStateEligibility.activeSubscription) {
            SubscriptionType.FREE -> {
                if (contentEligibility.has(ContentEligibilityQualifier.IsOwned)) {
                    Outcome.Success(true)
                } else {
                    Outcome.Success(false)
                }
            }
            else -> {
                val onDemandCapability = OnDemandCapability()
                // Passing false means errors are not handled here, so they are not handled twice.
                // The caller's own canPerform handles the returned failure if it asked for that.
                val onDemandResult = onDemandCapability.canPerform(newEligibilities, entityItem, false)
                onDemandResult
            }
        }
    }
}
