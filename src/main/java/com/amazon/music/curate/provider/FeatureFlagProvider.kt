/*
 * Reports feature flags, as a raw list and as per-feature boolean checks.
 */
package com.amazon.music.curate.provider

interface FeatureFlagProvider {

    fun featureFlags(): List<String>

    fun isPlaylistDetailRecommendationsEnabled(): Boolean

    fun isMyLikesInMadeForYouEnabled(): Boolean

    fun isUserPlaylistSharingEnabled(): Boolean
}
