/*
 * Picks which ShuffleType to offer for an entity. When eligibility support is on, playmodes data
 * is present and the content does not ask for it to be overridden, the playmodes' own shuffle type
 * is used. In that case, MIXED drops to NONE for content that is not free when an MPC flag is set.
 * Otherwise the choice falls back on on-demand playability, computed by OnDemandCapability with
 * the feature flag rewritten.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.eligibility.eligibilitiesWithOverriddenFeatureFlag
import com.amazon.music.platform.data.eligibility.isFeatureEnabled
import com.amazon.music.platform.data.eligibility.isMpcFeatureEnabled
import com.amazon.music.platform.data.eligibility.shouldOverridePlaymodeEligibility
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.featuregate.MpcFeatureKeys
import com.amazon.music.platform.playback.capabilities.reduce.ReduciblePrioritizable
import com.amazon.music.platform.playback.data.ShuffleType

class ShuffleCapability : PlayableEntityCapability<ShuffleType>(), ReduciblePrioritizable {
    override val actionName: String = "SHUFFLE"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?,
    ): Outcome<ShuffleType> {
        val appState = eligibilities["APPLICATION_STATE"] as AppStateEligibility
        val contentState = eligibilities["CONTENT"] as ContentEligibility
        // Playmodes is optional thanks to the safe cast, so a missing entry only skips the
        // playmodes branch. CONTENT and APPLICATION_STATE are hard casts and must be present.
        val playmodes = eligibilities["PLAYMODES"] as? PlaymodeEligibility
        // An override keyed by ShuffleType::class wins over the general eligibility-feature flag.
        val isSupportedByEligibilities =
            appState.capabilityFeatureOverrides[ShuffleType::class]?.isFeatureEnabled()
                ?: appState.supportsEligibilityFeature.isFeatureEnabled()
        val shouldOverrideMixedToNone =
            appState.isMpcFeatureEnabled(MpcFeatureKeys.should_override_augmented_shuffle_with_sfa)

        if (isSupportedByEligibilities && playmodes != null && contentState.shouldOverridePlaymodeEligibility().not()) {
            val isFreePlayable = contentState.has(ContentEligibilityQualifier.IsFreeOnDemandPlayable)
            // Example: content that is not free, with playmodes MIXED and the flag on, gives NONE.
            // Free content with MIXED stays MIXED.
            return if (!isFreePlayable && playmodes.shuffleType() == ShuffleType.MIXED && shouldOverrideMixedToNone) {
                Outcome.Success(ShuffleType.NONE)
            } else {
                Outcome.Success(playmodes.shuffleType())
            }
        }

        // A failed on-demand check passes through with its cause.
        return when (
            val isOnDemandPlayable =
                OnDemandCapability().canPerform(
                    eligibilities = this.eligibilitiesWithOverriddenFeatureFlag(eligibilities, isSupportedByEligibilities),
                    entityItem = entityItem,
                )
        ) {
            is Outcome.Failure -> Outcome.Failure(isOnDemandPlayable.cause)
            is Outcome.Success -> {
                when {
                    isOnDemandPlayable.value -> Outcome.Success(ShuffleType.INLINE)
                    // Example: content that is not on-demand playable, with support on, gives
                    // MIXED when the flag is off and NONE when it is on.
                    isSupportedByEligibilities && !shouldOverrideMixedToNone -> Outcome.Success(ShuffleType.MIXED)
                    else -> Outcome.Success(ShuffleType.NONE)
                }
            }
        }
    }

    companion object
}
