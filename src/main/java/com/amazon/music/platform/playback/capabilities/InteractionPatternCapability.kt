/*
 * Decides whether a play queue for an entity is handled LOCAL or ONLINE, or fails with an
 * eligibility error, by walking an ordered chain of checks. Ownership, subscription, availability,
 * casting and offline state are checked first. After that it asks AdsCapability,
 * OnDemandCapability, ShuffleCapability and StationFromAnythingCapability in turn, creating a new
 * instance for each call, and the first one that decides wins. A Failure from a delegated
 * capability is passed through unchanged, and if nothing decides the result is an
 * UnexpectedFailure.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.playback.capabilities.reduce.ReduciblePrioritizable
import com.amazon.music.platform.playback.data.PlayQueueInteractionPattern
import com.amazon.music.platform.playback.data.ShuffleType

open class InteractionPatternCapability :
    PlayableEntityCapability<PlayQueueInteractionPattern>(), ReduciblePrioritizable {
    override val actionName: String = "INTERACTION_PATTERN"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<PlayQueueInteractionPattern> {
        val appStateEligibility =
            eligibilities["APPLICATION_STATE"] as AppStateEligibility
        val contentEligibility =
            eligibilities["CONTENT"] as ContentEligibility

        // Owned content that is not being cast goes LOCAL before any subscription check, so an
        // owner with no subscription still gets LOCAL.
        if (!appStateEligibility.isCasting && contentEligibility.has(ContentEligibilityQualifier.IsOwned)) {
            return Outcome.Success(PlayQueueInteractionPattern.LOCAL)
        }

        // From here on a subscription is required, and NONE fails even for content that would
        // otherwise be playable.
        if (appStateEligibility.activeSubscription == SubscriptionType.NONE) {
            return Outcome.Failure(EligibilityThrowable.NoActiveSubscription)
        }
        // This runs before the casting check, so unavailable content fails even while casting.
        if (isContentUnavailable(eligibilities)) {
            return Outcome.Failure(EligibilityThrowable.ContentUnavailable)
        }

        // Casting always streams. Owned content being cast also lands here, because the first
        // check excluded casting.
        if (appStateEligibility.isCasting) {
            return Outcome.Success(PlayQueueInteractionPattern.ONLINE)
        }

        // While offline, content that can play offline is LOCAL. Content that is not
        // offline-playable but would carry ads fails as unavailable. Anything else falls through
        // to the online checks below.
        if (appStateEligibility.isOffline) {
            val offline = OfflineCapability().canPerform(eligibilities, entityItem)
            when (offline) {
                is Outcome.Success -> {
                    if (offline.value.isPlayableOffline) {
                        return Outcome.Success(PlayQueueInteractionPattern.LOCAL)
                    }

                    val adsCapability = AdsCapability().canPerform(eligibilities, entityItem)
                    // A Failure from AdsCapability is ignored at this point. Ads are queried again
                    // below, and that second query returns the Failure.
                    if (adsCapability is Outcome.Success && adsCapability.value) {
                        return Outcome.Failure(EligibilityThrowable.ContentUnavailable)
                    }
                }

                is Outcome.Failure -> {
                    return Outcome.Failure(offline.cause)
                }
            }
        }

        // Ad-supported playback is served ONLINE. A false result moves on to the on-demand check.
        val isAdEnabled = AdsCapability().canPerform(eligibilities, entityItem)
        when (isAdEnabled) {
            is Outcome.Success -> { if (isAdEnabled.value) {
                return Outcome.Success(PlayQueueInteractionPattern.ONLINE)
            }}

            is Outcome.Failure -> {
                return Outcome.Failure(isAdEnabled.cause)
            }
        }

        // With on-demand access the queue is handled LOCAL. A false result moves on to the shuffle
        // check.
        val onDemand = OnDemandCapability().canPerform(eligibilities, entityItem)
        when (onDemand) {
            is Outcome.Success -> {if (onDemand.value){
                return Outcome.Success(PlayQueueInteractionPattern.LOCAL)}
            }

            is Outcome.Failure -> {
                return Outcome.Failure(onDemand.cause)
            }
        }

        val shuffle = ShuffleCapability().canPerform(eligibilities, entityItem)
        when (shuffle) {
            is Outcome.Success -> {
                // INLINE shuffle keeps the queue LOCAL and MIXED makes it ONLINE. Any other
                // shuffle type falls through to the station check.
                when (shuffle.value) {
                    ShuffleType.INLINE -> return Outcome.Success(PlayQueueInteractionPattern.LOCAL)
                    ShuffleType.MIXED -> return Outcome.Success(PlayQueueInteractionPattern.ONLINE)
                    else -> {}
                }
            }

            is Outcome.Failure -> {
                return Outcome.Failure(shuffle.cause)
            }
        }

        val stationFromAnything =
            StationFromAnythingCapability().canPerform(eligibilities, entityItem)
        when (stationFromAnything) {
            is Outcome.Success -> { if (stationFromAnything.value) {
                return Outcome.Success(PlayQueueInteractionPattern.ONLINE)}
            }

            is Outcome.Failure -> {
                return Outcome.Failure(stationFromAnything.cause)
            }
        }

        // Reached only when ads, on-demand, shuffle and station all returned Success without
        // deciding.
        return Outcome.Failure(
            EligibilityThrowable.UnexpectedFailure("Unhandled playback capability")
        )
    }

    companion object
}
