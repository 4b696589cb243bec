/*
 * Reports feature-flag names to the network layer through CapabilitiesInfo, based on app
 * capabilities and the child-user check. Each flag is added only when its condition holds. Every
 * call reads the current state and returns a fresh read-only copy of the list.
 */
package com.amazon.mp3.dmsfcore.providers

import android.content.Context

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.music.skyfire.core.network.CapabilitiesInfo

class DMSFCapabilitiesInfoProvider (
    private val applicationContext: Context
) : CapabilitiesInfo {
    /**
     * The string values are what gets reported; the enum constant names are used only inside this
     * class.
     */
    private enum class DMSFFeatureFlag(val value: String) {
        ARTIST_REFINEMENTS("includeArtistRefinements"),
        ENTITY_PLAYLISTS("entityPlaylistSupported"),
        CHILD_USER("isChildUser")
    }

    override fun featureFlags(): List<String> {
        val featureList = mutableListOf<String>()

        if (AmazonApplication.getCapabilities().isBauhausLibraryArtistDPEnabled) {
            featureList.add(DMSFFeatureFlag.ARTIST_REFINEMENTS.value)
        }

        if (AmazonApplication.getCapabilities().isEntityPlaylistSupported) {
            featureList.add(DMSFFeatureFlag.ENTITY_PLAYLISTS.value)
        }

        if (ChildUserUtil.isChildUser(applicationContext)) {
            featureList.add(DMSFFeatureFlag.CHILD_USER.value)
        }

        if (ChildUserUtil.isChildUser(applicationContext)) {
            featureList.add(DMSFFeatureFlag.CHILD_USER.value)
        }

        return featureList.toList()
    }

}
