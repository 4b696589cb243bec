/*
 * Adjusts the library access rule for tracks opened from playlists. When the subscription is
 * Nightwing-only, a track is accessible unless the explicit language filter is on and the track is
 * explicit. Non-track items, and users without that subscription, fall back to the library rule.
 */
package com.amazon.mp3.catalog.fragment.provider

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.UserSubscriptionUtil

class PlaylistContentEnabilityProvider(context: Context, activity: FragmentActivity?) : LibraryContentEnabilityProvider(context, activity) {

    override fun isContentAvailableOnClick(contentItem: AbstractItem): Boolean {
        if (contentItem !is MusicTrack) {
            return super.isContentAvailableOnClick(contentItem)
        }

        // The last viewed source defaults to CLOUD and is compared with the cirrus-local media
        // source string.
        val isSourceSameAsItem = "cirrus-local" == LastViewedScreenUtil.getLastViewedSource(
            context, LastViewedScreenUtil.LastViewedSource.CLOUD).toCirrusMediaSource()
        val isNightwingOnlySubscription =
            UserSubscriptionUtil.isNightwingOnly()
        val contentUri = contentItem.contentUri

        // This branch applies only to the recently played smart playlist when the viewed source is
        // not local and the track reports itself unavailable.
        if (isNightwingOnlySubscription && isRecentlyPlayedPlaylist(contentUri) &&
                !isSourceSameAsItem && !contentItem.isAvailable) {
            val capabilities = AmazonApplication.getCapabilities()
            if (!capabilities.isExplicitLanguageFilterEnabled || !contentItem.isExplicit()) {
                return true
            }
        }

        // For example, with the filter on, an explicit track gives false and a non-explicit one
        // gives true. isAvailable is not consulted in either case.
        return if (UserSubscriptionUtil.isNightwingOnly()) {
            val capabilities = AmazonApplication.getCapabilities()
            !capabilities.isExplicitLanguageFilterEnabled || !contentItem.isExplicit()
        } else super.isContentAvailableOnClick(contentItem)
    }

    private fun isRecentlyPlayedPlaylist(contentUri: Uri): Boolean {
        // Smart playlist id 3 is the recently played playlist
        return MediaProvider.isSmartPlaylist(contentUri) &&
            3L == MediaProvider.SmartPlaylists.getPlaylistId(contentUri)
    }
}
