/*
 * Answers curate feature questions from device capabilities, platform checks, weblab treatments
 * and the user's subscription. Nothing is cached, so every call reads the current values again and
 * results can differ between calls.
 */
package com.amazon.mp3.curate.provider

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.weblab.ExperimentWeblabs
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.platform.data.WeblabTreatment

class CurateFeatureFlagProvider: FeatureFlagProvider {
    private enum class DMSFFeatureFlag(val value: String) {
        ENTITY_PLAYLISTS("entityPlaylistSupported")
    }

    override fun featureFlags(): List<String> {
        // The list holds the entity playlist flag only when capabilities report support, and is
        // empty otherwise. toList returns a read-only copy.
        return mutableListOf<String>().apply {
            if (AmazonApplication.getCapabilities().isEntityPlaylistSupported) {
                add(DMSFFeatureFlag.ENTITY_PLAYLISTS.value)
            }
        }.toList()
    }

    override fun isMyLikesInMadeForYouEnabled(): Boolean {
        // Always true when not on FireOS. On FireOS it is true only when the tablet weblab
        // treatment is T1.
        return !PlatformUtil.isFireOS() || ExperimentWeblabs.DM_CURATE_MY_LIKES_IN_MADE_FOR_YOU_FIRE_TABLET.treatment == WeblabTreatment.T1
    }

    override fun isPlaylistDetailRecommendationsEnabled(): Boolean {
        val userSubscription = UserSubscriptionUtil.getUserSubscription()

        // The two flags split on isFireOS, so at most one can be true, and each platform checks
        // its own weblab.
        val isPrimeModernPathEnabledFire = PlatformUtil.isFireOS() &&
                ExperimentWeblabs.DM_CURATE_PLAYLIST_RECOMMENDATIONS_TABLET.getTreatment() == WeblabTreatment.T1

        val isPrimeModernPathEnabledMobile = !PlatformUtil.isFireOS() &&
                ExperimentWeblabs.DM_CURATE_PLAYLIST_RECOMMENDATIONS.getTreatment() == WeblabTreatment.T1

        // Example: a subscribed user who is not isHawkfireHome, on FireOS with the tablet
        // treatment at T1, gets true. A user without a subscription gets false whatever the
        // treatments are.
        return !userSubscription.isHawkfireHome &&
                userSubscription.hasSubscription() &&
                (isPrimeModernPathEnabledFire || isPrimeModernPathEnabledMobile)
    }

    override fun isUserPlaylistSharingEnabled(): Boolean {
        return AmazonApplication.getCapabilities().isSharingSupported
    }
}
