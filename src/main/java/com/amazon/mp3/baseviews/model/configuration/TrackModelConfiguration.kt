/*
 * Decides which track-row and context-menu elements to show by combining switches from Feature and
 * FeatureFlagCache with eligibility checks made through EligibilityUtil. EligibilityUtil is built
 * on each call from the cachedActionProviderImpl passed to the base class. shouldShowTrackNumber
 * is the base rule, and the album and playlist variants build on it in different ways.
 */
package com.amazon.mp3.baseviews.model.configuration

import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.featuregate.FeatureFlagCache
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.music.platform.providers.EntityEligibilitiesProvider

class TrackModelConfiguration(cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null) : ModelConfiguration(cachedActionProviderImpl) {

    /**
     * Long-press menus follow only the not_library_or_detail flag. Every other page type follows
     * track_context_menu_add_to_my_music.
     */
    fun shouldShowContextMenuAddToMyMusicButton(contextMenuPageType: ContextMenuPageType): Boolean {
        var enabled = false
        if (contextMenuPageType == ContextMenuPageType.LONG_PRESS) {
            return Feature.not_library_or_detail_track_context_menu_add_to_my_music.isEnabled()
        }
        if (Feature.track_context_menu_add_to_my_music.isEnabled()) {
            enabled = true
        }
        return enabled
    }

    /**
     * When Sonic Rush is off, track numbers are always shown. When it is on, the cached track
     * number flag decides.
     */
    fun shouldShowTrackNumber(): Boolean {
        val isTrackNumberEnabled: Boolean
        if (!FeatureFlagCache.isSonicRushEnabled) {
            isTrackNumberEnabled = true
        } else {
            isTrackNumberEnabled = FeatureFlagCache.isTrackNumberEnabled
        }
        return isTrackNumberEnabled
    }

    /**
     * Album rows also show numbers when the parent is on-demand eligible, even if
     * shouldShowTrackNumber is false. A null parent, or a getOnDemand result that is not true,
     * does not count as eligible.
     */
    fun shouldShowAlbumTrackNumber(parentMetadata: EntityEligibilitiesProvider?): Boolean {
        return shouldShowTrackNumber() || (parentMetadata != null && EligibilityUtil(this.cachedActionProviderImpl).getOnDemand(parentMetadata) == true)
    }

    /**
     * Playlist rows need the base check, plus either Sonic Rush off or the playlist hide flag off.
     * Example: Sonic Rush on, track numbers on and hide flag on gives false.
     */
    fun shouldShowPlaylistTrackNumber(): Boolean {
        return shouldShowTrackNumber() && (!FeatureFlagCache.isSonicRushEnabled || !Feature.hide_track_numbers_playlists.isEnabled())
    }

    /**
     * Null means the row CTA flag is off. Otherwise the icon type comes from the track's
     * eligibility and the optional parent's.
     */
    fun shouldShowRowCta(trackMetadata: EntityEligibilitiesProvider, parentMetadata: EntityEligibilitiesProvider?): Int? {
        if (FeatureFlagCache.isRowCTAEnabled) {
            return EligibilityUtil(this.cachedActionProviderImpl).getPlayIconType(trackMetadata, parentMetadata)
        }
        return null
    }

    /**
     * The header is hidden only when Sonic Rush is on and the visibility flag is off.
     */
    fun shouldShowLibrarySongsPageHeader(): Boolean {
        if (!Feature.library_songs_page_header_visibility.isEnabled() && FeatureFlagCache.isSonicRushEnabled) {
            return false
        }
        return true
    }

    fun shouldShowContextMenuCustomersAlsoListenedToButton(): Boolean {
        return Feature.not_library_or_detail_track_context_menu_customers_also_listened_to.isEnabled()
    }

    /**
     * True only for unowned tracks with the ADP station icon flag on and Sonic Rush off.
     */
    fun shouldShowRowStationIcon(isOwned: Boolean): Boolean {
        return if (isOwned || !FeatureFlagCache.isTrackStationIconForADPEnabled || FeatureFlagCache.isSonicRushEnabled) false else true
    }
}
