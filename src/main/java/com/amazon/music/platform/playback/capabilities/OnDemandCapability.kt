/*
 * Decides whether an item may be played on demand by running an ordered chain of early returns
 * over the application-state, content and optional playmode eligibilities. Ownership is checked
 * first, then subscription tier, then the playmode answer, then content availability and the
 * feature flag. Only when all of those fall through do Sonic Rush content or acquired entities
 * decide the result.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.eligibility.isFeatureEnabled
import com.amazon.music.platform.data.eligibility.shouldOverridePlaymodeEligibility
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.playback.capabilities.reduce.ReducibleBoolean

/**
 * Checks if an EntityItem is on-demand or not.
 *
 * Different kinds of calls that can return `true`:
 * 1. User has an active unlimited subscription
 * 2. Prime users
 * 3. User owns the item
 * 4. Content is currently available on-demand according to previous eligibility checks
 */
class OnDemandCapability : PlayableEntityCapability<Boolean>(), ReducibleBoolean {
    companion object {}

    override val actionName: String = "ON_DEMAND"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<Boolean> {
        // The APPLICATION_STATE and CONTENT entries must be present with these types, because
        // plain casts throw otherwise; the playmode entry is optional through the safe cast.
        val appStateEligibility = eligibilities["APPLICATION_STATE"] as AppStateEligibility
        val contentEligibility = eligibilities["CONTENT"] as ContentEligibility
        val playmodeEligibility = eligibilities["PLAYMODES"] as? PlaymodeEligibility

        // This runs before any subscription check, so an owned item succeeds even with no active
        // subscription.
        if (contentEligibility.has(ContentEligibilityQualifier.IsOwned)) {
            return Outcome.Success(true)
        }

        if (appStateEligibility.activeSubscription == SubscriptionType.NONE) {
            return Outcome.Failure(EligibilityThrowable.NoActiveSubscription)
        }

        // Unlimited and Prime users receive complete on-demand for songs they do not own.
        if (appStateEligibility.activeSubscription.isUnlimited() || appStateEligibility.activeSubscription == SubscriptionType.PRIME) {
            return Outcome.Success(true)
        }

        // A playmode eligibility settles the answer unless the content asks to override it; when
        // it settles it, the unavailability and feature-flag checks below are skipped.
        if (playmodeEligibility != null && !contentEligibility.shouldOverridePlaymodeEligibility()) {
            return Outcome.Success(playmodeEligibility.isOnDemand())
        }

        // isContentUnavailable also requires the playmode entry to be absent, so an overridden
        // playmode entry passes through this check.
        if (isContentUnavailable(eligibilities)) {
            return Outcome.Failure(EligibilityThrowable.ContentUnavailable)
        }

        // An override keyed by Boolean::class wins over the general supportsEligibilityFeature
        // flag.
        val capabilityFlagOverride = appStateEligibility.capabilityFeatureOverrides[Boolean::class]
        val onDemandSupportedForCurrentService = if (capabilityFlagOverride != null) {
            capabilityFlagOverride.isFeatureEnabled()
        } else {
            appStateEligibility.supportsEligibilityFeature.isFeatureEnabled()
        }

        if (!onDemandSupportedForCurrentService) {
            return Outcome.Success(false)
        }
        // Needs both the Sonic Rush subscription and the matching content qualifier.
        val isSonicRushOnDemandPlayable =
            appStateEligibility.activeSubscription == SubscriptionType.SONIC_RUSH &&
                    contentEligibility.has(ContentEligibilityQualifier.IsSonicRushOnDemandPlayable)

        // Membership in onDemandEntities grants on-demand regardless of subscription type.
        val isAcquiredForOnDemandPlayback = appStateEligibility
            .onDemandEntities
            .contains(contentEligibility.contentEligibilityIdentifier)

        // Either path being true is enough for success.
        return Outcome.Success(isSonicRushOnDemandPlayable || isAcquiredForOnDemandPlayback)
    }
}
