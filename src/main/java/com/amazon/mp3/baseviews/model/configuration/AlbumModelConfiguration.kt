/*
 * Decides whether album context-menu buttons are shown. It reads a feature flag for
 * add-to-playlist and uses the capability checks inherited from ContainerModelConfiguration and
 * ModelConfiguration. The cached provider passed in is handed up to the base class, where the
 * capability lookups happen.
 */
package com.amazon.mp3.baseviews.model.configuration

import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.featuregate.Feature
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.playback.capabilities.UpsellReason
import com.amazon.music.platform.providers.EntityEligibilitiesProvider

class AlbumModelConfiguration(
    val entityItem: EntityEligibilitiesProvider? = null,
    cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null,
) : ContainerModelConfiguration(cachedActionProviderImpl) {

    fun shouldShowContextMenuAddToPlaylistButton(): Boolean {
        return Feature.album_context_menu_add_to_playlist.isEnabled()
    }

    /**
     * This is an overload beside the base one-argument version, not an override. Callers holding
     * the library flag reach this rule.
     */
    fun shouldShowContextMenuDownloadUpsellButton(
        entity: EntityEligibilitiesProvider,
        isInLibrary: Boolean?
    ): Boolean {
        // Shows the button when UPSELL returns NotOnDemandPlayable or NotDownloadable, or when
        // ON_DEMAND returns Success(true) and the album is in the library. For example, ON_DEMAND
        // Success(true) with isInLibrary null gives false, and a null provider gives false
        // throughout.
        return canPerformCapability("UPSELL", entity) == Outcome.Success(UpsellReason.NotOnDemandPlayable) ||
                (canPerformCapability("UPSELL", entity) == Outcome.Success(UpsellReason.NotDownloadable)) ||
                (canPerformCapability("ON_DEMAND", entity) == Outcome.Success(true) && isInLibrary == true)
    }
}
