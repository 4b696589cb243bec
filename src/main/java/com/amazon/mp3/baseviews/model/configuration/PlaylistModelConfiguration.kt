/*
 * Decides playlist context-menu buttons. It overrides the cached provider property, which the base
 * class's lazy lookup then reads, and applies rules that depend on library membership and
 * ownership.
 */
package com.amazon.mp3.baseviews.model.configuration

import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.playback.capabilities.UpsellReason
import com.amazon.music.platform.playback.data.ShuffleType
import com.amazon.music.platform.providers.EntityEligibilitiesProvider

class PlaylistModelConfiguration(
    override val cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null
) : ContainerModelConfiguration(cachedActionProviderImpl) {
    /**
     * Requires the entity to be an AbstractItem; any other type makes the cast throw
     * ClassCastException. After the cast, isAllOwned and isNotOwned are read from it.
     */
    fun shouldShowContextMenuDownloadUpsellButton(entity: EntityEligibilitiesProvider, isCatalog: Boolean): Boolean {
        return if (Feature.playlist_context_menu_download.isEnabled()) {
            // In-library playlists need SHUFFLE MIXED as well as the NotOnDemandPlayable reason.
            // Others need catalog status or uniform ownership, all owned or none, plus that
            // reason. For example, a partly owned, non-catalog playlist outside the library gives
            // false.
            when {
                (entity as AbstractItem).isInLibrary -> (canPerformCapability("SHUFFLE", entity) == Outcome.Success(ShuffleType.MIXED) &&
                        canPerformCapability("UPSELL", entity) == Outcome.Success(UpsellReason.NotOnDemandPlayable))

                else -> (isCatalog || entity.isAllOwned || entity.isNotOwned) &&
                        (canPerformCapability("UPSELL", entity) == Outcome.Success(UpsellReason.NotOnDemandPlayable))
            }
        } else {
            false
        }
    }

    fun shouldShowHeaderFilterContextMenuButton(entity: EntityEligibilitiesProvider?): Boolean {
        // A null entity hides the button; otherwise ON_DEMAND must give Success(true).
        return if (entity == null) false else canPerformCapability("ON_DEMAND", entity) == Outcome.Success(true)
    }
}
