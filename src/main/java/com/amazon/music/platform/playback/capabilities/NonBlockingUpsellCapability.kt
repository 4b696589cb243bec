/*
 * Reports why a user is shown a non-blocking upsell, based on the playback experience that the
 * injected capability resolves for the entity. When the upsell feature is off the answer is None.
 * Otherwise an AUGMENTED_SHUFFLE or STATION_FROM_ANYTHING experience maps the entity's identifier
 * type to a NotOnDemand reason, and every other experience gives None. A Failure from the injected
 * capability is returned as is.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.eligibilitiesWithOverriddenFeatureFlag
import com.amazon.music.platform.data.eligibility.isFeatureEnabled
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.entity.SingleType
import com.amazon.music.platform.playback.PlaybackExperience
import com.amazon.music.platform.playback.capabilities.reduce.ReduciblePrioritizable
import com.amazon.music.platform.playback.data.NonBlockingUpsellReason

/**
 * Capability which detects when a user is experiencing a non blocking upsell
 */
class NonBlockingUpsellCapability(
    playbackExperienceCapability: PlayableEntityCapability<out PlaybackExperience>
) : PlayableEntityCapability<NonBlockingUpsellReason>(), ReduciblePrioritizable {
    override val actionName: String = "NON_BLOCKING_UPSELL"

    /**
     * An unchecked cast that lets the injected capability be used as a
     * PlayableEntityCapability<PlaybackExperience>. The same instance serves every call.
     */
    private val playbackExperience =
        playbackExperienceCapability as PlayableEntityCapability<PlaybackExperience>

    /**
     * For example, an album identifier gives NotOnDemandAlbum. A null entity, a missing identifier
     * or any type not listed gives None.
     */
    private fun getEntityUpsellReason(entityItem: EntityItem?): NonBlockingUpsellReason {
        val type = entityItem?.entityItemIdentifier?.type
        return when (type) {
            is CollectionType.Album -> NonBlockingUpsellReason.NotOnDemandAlbum
            is CollectionType.Artist -> NonBlockingUpsellReason.NotOnDemandArtist
            is CollectionType.Playlist -> NonBlockingUpsellReason.NotOnDemandPlaylist
            is SingleType.Track -> NonBlockingUpsellReason.NotOnDemandTrack
            else -> NonBlockingUpsellReason.None
        }
    }

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<NonBlockingUpsellReason> {
        val appStateEligibility = eligibilities["APPLICATION_STATE"] as AppStateEligibility

        // Default to [AppStateEligibility.supportsEligibilityFeature] if eligibility feature is not explicitly defined
        val isNonBlockingUpsellFeatureEnabled = appStateEligibility.capabilityFeatureOverrides[NonBlockingUpsellReason::class]?.isFeatureEnabled()
            ?: appStateEligibility.supportsEligibilityFeature.isFeatureEnabled()
        // The resolved flag is applied to the eligibilities passed to the playback-experience
        // capability, so it evaluates under the same feature setting.
        val overriddenEligibilities = this.eligibilitiesWithOverriddenFeatureFlag(
            eligibilities,
            isNonBlockingUpsellFeatureEnabled
        )

        // With the feature off, the playback experience is never queried.
        if(!isNonBlockingUpsellFeatureEnabled) {
            return Outcome.Success(NonBlockingUpsellReason.None)
        }

        when (val playbackExp = playbackExperience.canPerform(overriddenEligibilities, entityItem)) {
            is Outcome.Failure -> return Outcome.Failure(playbackExp.cause)
            is Outcome.Success -> when (playbackExp.value) {
                // Only these two experiences lead to an entity-specific upsell reason.
                PlaybackExperience.AUGMENTED_SHUFFLE, PlaybackExperience.STATION_FROM_ANYTHING -> return Outcome.Success(
                    getEntityUpsellReason(entityItem)
                )

                else -> {}
            }
        }

        return Outcome.Success(NonBlockingUpsellReason.None)
    }

    companion object
}
