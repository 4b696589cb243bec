/*
 * Answers two display questions for a view model: whether its station artwork is badged and
 * whether a Hawkfire upsell is shown. The public overrides accept any BaseViewModel, route it by
 * concrete type to private overloads and return false for other types. Each overload combines a
 * user-tier check from SearchItemUtils with facts read from the model's metadata.
 */
package com.amazon.mp3.providers

import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEligibilityProvider

class DefaultContentEligibilityProvider : ContentEligibilityProvider {

    private fun shouldBadgeStationArtwork(model: HorizontalTileModel): Boolean {
        val isUserNightwingOnly = SearchItemUtils.userIsNightwingOnly()
        val isTrackMetadata = model.metadata is TrackMetadata
        // A null isOwned counts as not owned, so a Nightwing-only user sees the badge on a track
        // whose ownership is unknown.
        val isOwned = if (isTrackMetadata) (model.metadata as TrackMetadata).isOwned ?: false else false

        return isUserNightwingOnly && isTrackMetadata && !isOwned
    }

    private fun shouldDisplayHawkfireUpsell(model: HorizontalTileModel): Boolean {
        val isUserPrimeOnly = SearchItemUtils.userIsPrimeOnly()
        val isHawkfireOnly = SearchItemUtils.isContentHawkfireOnly(model.metadata)

        // All three conditions must hold, and the Feature.unlimited gate is one of them.
        return isUserPrimeOnly && isHawkfireOnly && Feature.unlimited.isEnabled()
    }

    /**
     * Same rule as the tile overload, applied to table rows.
     */
    private fun shouldDisplayHawkfireUpsell(model: TableRowItemModel): Boolean {
        val isUserPrimeOnly = SearchItemUtils.userIsPrimeOnly()
        val isHawkfireContentOnly = SearchItemUtils.isContentHawkfireOnly(model.metadata)

        return isUserPrimeOnly && isHawkfireContentOnly && Feature.unlimited.isEnabled()
    }

    override fun shouldBadgeStationArtwork(model: BaseViewModel): Boolean {
        return if (model is HorizontalTileModel) {
            shouldBadgeStationArtwork(model)
        } else false
    }

    /**
     * Tiles and table rows use the same upsell rule, and every other model returns false.
     */
    override fun shouldDisplayHawkfireUpsell(model: BaseViewModel): Boolean {
        return when (model) {
            is HorizontalTileModel -> shouldDisplayHawkfireUpsell(model)
            is TableRowItemModel -> shouldDisplayHawkfireUpsell(model)
            else -> false
        }
    }
}
