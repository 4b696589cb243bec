/*
 * Builds an OfflineStatus for an entity (playable offline, downloadable, downloaded) from the
 * subscription tier, ownership and download qualifiers. Owned content and unlimited or PRIME
 * subscriptions are offline-playable. NONE fails, and FREE or a disabled offline feature are not
 * offline-playable. The remaining tiers ask OnDemandCapability with the feature flag applied, and
 * only SONIC_RUSH playlists that are on demand become offline-playable.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.eligibilitiesWithOverriddenFeatureFlag
import com.amazon.music.platform.data.eligibility.isFeatureEnabled
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.playback.OfflineStatus
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.playback.capabilities.reduce.ReducibleOfflineStatus

class OfflineCapability : PlayableEntityCapability<OfflineStatus>(), ReducibleOfflineStatus {
    override val actionName: String = "OFFLINE_CAPABILITY"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<OfflineStatus> {
        val appStateEligibility = eligibilities["APPLICATION_STATE"] as AppStateEligibility
        val contentEligibility = eligibilities["CONTENT"] as ContentEligibility

        val isOwned = contentEligibility.has(ContentEligibilityQualifier.IsOwned)
        // This runs before the NONE check, so owned content is offline-playable even without a
        // subscription. Here isDownloaded follows the IsDownloaded qualifier directly.
        if (isOwned || appStateEligibility.activeSubscription.isUnlimited()
            || appStateEligibility.activeSubscription == SubscriptionType.PRIME) {
            return Outcome.Success(
                OfflineStatus(
                    isPlayableOffline = true,
                    isDownloadable = contentEligibility.has(ContentEligibilityQualifier.IsDownloaded),
                    isDownloaded = contentEligibility.has(ContentEligibilityQualifier.IsDownloaded)
                )
            )
        }

        // Only tiers that are not unlimited or PRIME reach this point, and NONE among them fails.
        if (appStateEligibility.activeSubscription == SubscriptionType.NONE) {
            return Outcome.Failure(EligibilityThrowable.NoActiveSubscription)
        }

        // FREE users are never offline-playable and never reported as downloaded, whatever the
        // qualifier says.
        if (appStateEligibility.activeSubscription == SubscriptionType.FREE) {
            return Outcome.Success(
                OfflineStatus(
                    isPlayableOffline = false,
                    isDownloadable = contentEligibility.has(ContentEligibilityQualifier.IsDownloaded),
                    isDownloaded = false
                )
            )
        }

        // Default to [AppStateEligibility.supportsEligibilityFeature] if eligibility feature is not explicitly defined
        val isOfflineFeatureEnabled = appStateEligibility.capabilityFeatureOverrides[OfflineStatus::class]?.isFeatureEnabled()
            ?: appStateEligibility.supportsEligibilityFeature.isFeatureEnabled()

        // A disabled feature gives the same result as FREE, without asking OnDemandCapability.
        if(!isOfflineFeatureEnabled) {
            return Outcome.Success(
                OfflineStatus(
                    isPlayableOffline = false,
                    isDownloadable = contentEligibility.has(ContentEligibilityQualifier.IsDownloaded),
                    isDownloaded = false
                )
            )
        }

        // The flag is always true at this point, so OnDemandCapability sees the feature as
        // enabled.
        val overriddenEligibilities = this.eligibilitiesWithOverriddenFeatureFlag(
            eligibilities,
            isOfflineFeatureEnabled
        )

        // The entity item is not passed, so the on-demand answer depends only on the
        // eligibilities.
        return when (val offlineCapability = OnDemandCapability().canPerform(overriddenEligibilities)) {
            is Outcome.Failure -> Outcome.Failure(offlineCapability.cause)

            is Outcome.Success -> {
                // Only SONIC_RUSH playlists that are on demand can be played offline here
                val isPlayedAsPlaylist = appStateEligibility.activeSubscription == SubscriptionType.SONIC_RUSH
                        && contentEligibility.contentEligibilityIdentifier.type == CollectionType.Playlist

                // Example: SONIC_RUSH, a playlist, on demand and IsDownloaded give playable true,
                // downloadable true and downloaded true. The same inputs for an album give false,
                // true and false.
                Outcome.Success(
                    OfflineStatus(
                        isPlayableOffline = offlineCapability.value && isPlayedAsPlaylist,
                        isDownloadable = contentEligibility.has(ContentEligibilityQualifier.IsDownloaded),
                        isDownloaded = offlineCapability.value
                                && contentEligibility.has(ContentEligibilityQualifier.IsDownloaded)
                                && isPlayedAsPlaylist
                    )
                )
            }
        }
    }

    companion object
}
