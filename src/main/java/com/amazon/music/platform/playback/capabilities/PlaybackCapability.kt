package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.eligibilitiesWithOverriddenFeatureFlag
import com.amazon.music.platform.data.eligibility.isFeatureEnabled
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.data.entity.SingleType
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.playback.PlaybackExperience
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.playback.capabilities.reduce.ReduciblePrioritizable
import com.amazon.music.platform.playback.data.ShuffleType

/**
 * Determines which [PlaybackExperience] is available for an EntityItem by applying a series of conditions.
 *
 * The conditions, in order, are:
 * 1. User owns the item
 * 2. User has an active subscription and the content is not unavailable
 * 3. User is in an offline mode *and* the item is playable offline
 * 4. User has an active unlimited subscription or is a Prime user
 * 5. Otherwise the on-demand, shuffle and station-from-anything capabilities decide the experience
 */
class PlaybackCapability: PlayableEntityCapability<PlaybackExperience>(), ReduciblePrioritizable {
    companion object {}

    override val actionName: String = "PLAYBACK"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<PlaybackExperience> {
        val appStateEligibility = eligibilities["APPLICATION_STATE"] as AppStateEligibility
        val contentEligibility = eligibilities["CONTENT"] as ContentEligibility

        // Ownership gives ON_DEMAND before the subscription and network checks, so owned items
        // play even offline or without a subscription.
        if (contentEligibility.has(ContentEligibilityQualifier.IsOwned)) {
            return Outcome.Success(PlaybackExperience.ON_DEMAND)
        }

        // Unsubscribed users cannot do anything without owning an item. Offline users are handled further down the capability
        if (appStateEligibility.activeSubscription == SubscriptionType.NONE) {
            return Outcome.Failure(EligibilityThrowable.NoActiveSubscription)
        }

        // This check runs before the offline branch, so unavailable content fails with
        // ContentUnavailable rather than NoNetwork.
        if (isContentUnavailable(eligibilities)) {
            return Outcome.Failure(EligibilityThrowable.ContentUnavailable)
        }

        // This override is keyed by PlaybackExperience::class, unlike the Boolean key used by the
        // on-demand capabilities.
        val onDemandFeatureEnabled: Boolean = appStateEligibility.capabilityFeatureOverrides[PlaybackExperience::class]?.isFeatureEnabled()
            ?: appStateEligibility.supportsEligibilityFeature.isFeatureEnabled()
        val newEligibilities = eligibilitiesWithOverriddenFeatureFlag(eligibilities, onDemandFeatureEnabled)

        // Offline mode returns here in every case, so subscription tier never matters offline.
        // Only offline playability decides between ON_DEMAND and NoNetwork.
        if (appStateEligibility.isOffline) {
            val offlineCapability = OfflineCapability()
                .canPerform(newEligibilities, entityItem, false)
            return when (offlineCapability) {
                is Outcome.Failure -> Outcome.Failure(offlineCapability.cause)
                is Outcome.Success -> {
                    if (offlineCapability.value.isPlayableOffline) {
                        Outcome.Success(PlaybackExperience.ON_DEMAND)
                    } else {
                        Outcome.Failure(EligibilityThrowable.NoNetwork)
                    }
                }
            }
        }

        if (appStateEligibility.activeSubscription.isUnlimited() ||
            appStateEligibility.activeSubscription == SubscriptionType.PRIME) {
            return Outcome.Success(PlaybackExperience.ON_DEMAND)
        }

        // if on-demand is eligible and OnDemandCapability passes, OnDemand is allowed.
        if (!onDemandFeatureEnabled) {
            // With the feature disabled, the result is STATION_FROM_ANYTHING without consulting
            // the shuffle or station capabilities.
            return Outcome.Success(PlaybackExperience.STATION_FROM_ANYTHING)
        }

        val onDemandCapability = OnDemandCapability()
        val onDemandResult = onDemandCapability.canPerform(newEligibilities, entityItem, false)
        // Any failure from a sub-capability stops the chain and its cause is passed up unchanged.
        // A false result moves on to the next check.
        when (onDemandResult) {
            is Outcome.Failure -> return Outcome.Failure(onDemandResult.cause)
            is Outcome.Success -> {
                if (onDemandResult.value) {
                    return Outcome.Success(PlaybackExperience.ON_DEMAND)
                }
            }
        }

        // if ShuffleCapability resolves as INLINE, Inline Shuffle is allowed.
        // if ShuffleCapability resolves as MIXED and the entity has an identifier that is not a track, Augmented Shuffle is allowed.
        val shuffleCapability = ShuffleCapability()
        // Sub-capabilities run with shouldHandleError false, so only this capability's own
        // canPerform handles the final error, once.
        val shuffleResult = shuffleCapability.canPerform(newEligibilities, entityItem, false)
        when (shuffleResult) {
            is Outcome.Failure -> return Outcome.Failure(shuffleResult.cause)
            is Outcome.Success -> {
                when (shuffleResult.value) {
                    ShuffleType.INLINE -> return Outcome.Success(PlaybackExperience.INLINE_SHUFFLE)
                    ShuffleType.MIXED -> {
                        val identifier: EntityItemIdentifier? = entityItem?.entityItemIdentifier
                        // MIXED shuffle is refused for tracks and for items without an identifier,
                        // so those fall through to station from anything.
                        if (identifier != null && identifier.type != SingleType.Track) {
                            return Outcome.Success(PlaybackExperience.AUGMENTED_SHUFFLE)
                        }
                    }
                    else -> {}
                }
            }
        }

        // if StationFromAnythingCapability returns true, Station from Anything is allowed.
        val stationFromAnythingCapability = StationFromAnythingCapability()
        val stationFromAnythingResult = stationFromAnythingCapability.canPerform(newEligibilities, entityItem, false)
        when (stationFromAnythingResult) {
            is Outcome.Failure -> return Outcome.Failure(stationFromAnythingResult.cause)
            is Outcome.Success -> {
                if (stationFromAnythingResult.value) {
                    return Outcome.Success(PlaybackExperience.STATION_FROM_ANYTHING)
                }
            }
        }

        // This is reached only when on-demand, shuffle and station from anything all succeed
        // without granting an experience.
        return Outcome.Failure(EligibilityThrowable.UnexpectedFailure("Unhandled playback capability"))
    }
}
