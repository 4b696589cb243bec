/*
 * Decides whether and why to show an upsell, only for FREE and SONIC_RUSH subscribers. The checks
 * run in order: on-demand playability through OnDemandCapability, then offline state through
 * OfflineCapability. Both are given the same eligibility map with its feature flag overwritten.
 * The first check that disqualifies the content supplies the reason. On-demand failures are
 * returned as they are, and reduce merges two outcomes into one.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.eligibilitiesWithOverriddenFeatureFlag
import com.amazon.music.platform.data.eligibility.isFeatureEnabled
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.playback.capabilities.reduce.Reducible
import com.amazon.music.platform.playback.capabilities.reduce.reduceFailures

/**
 * Checks eligibility to determine if a user should be shown an upsell
 *
 * Supports FREE and SONIC_RUSH customers
 */
class UpsellCapability : PlayableEntityCapability<UpsellReason>(), Reducible<UpsellReason> {
    override val actionName: String = "UPSELL"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?,
    ): Outcome<UpsellReason> {
        val appState = eligibilities["APPLICATION_STATE"] as AppStateEligibility
        // An override keyed by UpsellReason::class wins over the general eligibility-feature flag.
        val supported =
            appState.capabilityFeatureOverrides[UpsellReason::class]?.isFeatureEnabled()
                ?: appState.supportsEligibilityFeature.isFeatureEnabled()

        val eligibilitiesWithOverride =
            eligibilitiesWithOverriddenFeatureFlag(
                eligibilities = eligibilities,
                flagValue = supported,
            )

        // Any other tier gets None at once, without running either sub-check.
        if (appState.activeSubscription !in supportedTiers) {
            return Outcome.Success(UpsellReason.None)
        }
        // If Content is not ON_DEMAND playable, show upsell
        when (
            val onDemandPlayableOutcome =
                OnDemandCapability().canPerform(
                    eligibilities = eligibilitiesWithOverride,
                    entityItem = entityItem,
                )
        ) {
            is Outcome.Success -> {
                // Success(true) falls through to the download check.
                if (onDemandPlayableOutcome == Outcome.Success(false)) {
                    return Outcome.Success(UpsellReason.NotOnDemandPlayable)
                }
            }

            is Outcome.Failure -> {
                // The on-demand failure is returned unchanged, retyped to this capability's
                // outcome type.
                @Suppress("UNCHECKED_CAST")
                return onDemandPlayableOutcome as Outcome<UpsellReason>
            }
        }

        // If Content is not DOWNLOADABLE and NOT DOWNLOADED, show upsell
        val downloadEligibility =
            OfflineCapability().canPerform(
                eligibilities = eligibilitiesWithOverride,
                entityItem = entityItem,
            )
        // The download check counts only when support is on. A failed offline outcome is ignored
        // and leads to None. Example: not downloadable and not downloaded gives NotDownloadable,
        // while downloaded content gives None.
        if (supported && downloadEligibility is Outcome.Success) {
            if (!downloadEligibility.value.isDownloadable && !downloadEligibility.value.isDownloaded) {
                return Outcome.Success(UpsellReason.NotDownloadable)
            }
        }
        return Outcome.Success(UpsellReason.None)
    }

    /**
     * Any failure found by reduceFailures wins. Otherwise, two non-None reasons merge to
     * NotOnDemandPlayable, whatever they were. For example, NotDownloadable with NotDownloadable
     * gives NotOnDemandPlayable, and any None gives None.
     */
    override fun reduce(
        outcome1: Outcome<UpsellReason>,
        outcome2: Outcome<UpsellReason>,
    ): Outcome<UpsellReason> {
        val failure = this.reduceFailures(outcome1, outcome2)
        return when {
            // Upsell reason can either be None or some reason with upsell
            failure != null -> failure
            (outcome1 as Outcome.Success<UpsellReason>).value != UpsellReason.None &&
                (outcome2 as Outcome.Success<UpsellReason>).value != UpsellReason.None -> Outcome.Success(UpsellReason.NotOnDemandPlayable)
            else -> Outcome.Success(UpsellReason.None)
        }
    }

    companion object {
        /**
         * Subscription tiers for which an upsell can be evaluated.
         */
        private val supportedTiers = setOf(SubscriptionType.FREE, SubscriptionType.SONIC_RUSH)
    }
}
