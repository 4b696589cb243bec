/*
 * Reports whether a station can be started from the given entity, and always as a Success.
 * Playmodes eligibility, when present, decides alone. Otherwise the content identifier decides: an
 * Asin or PlaylistId id qualifies. A collection type qualifies only when the entity is a
 * collection holding at least one item whose identifier id is an Asin.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.entity.EntityItemCollection
import com.amazon.music.platform.data.identifiers.Asin
import com.amazon.music.platform.data.identifiers.PlaylistId
import com.amazon.music.platform.playback.capabilities.reduce.ReducibleBoolean

// Supported entities are Asins, Playlists, and Collections containing Asins
class StationFromAnythingCapability : PlayableEntityCapability<Boolean>(), ReducibleBoolean {
    override val actionName: String = "StationFromAnything"

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?,
    ): Outcome<Boolean> {
        // A CONTENT entry of type ContentEligibility is required, because the hard cast throws
        // otherwise.
        val contentEligibility = eligibilities["CONTENT"] as ContentEligibility
        val playmodesEligibility = eligibilities["PLAYMODES"] as? PlaymodeEligibility

        if (playmodesEligibility != null) {
            return Outcome.Success(playmodesEligibility.isStationFromAnything())
        }

        // Without playmodes eligibility, stations created from Asins, PlaylistIds, or Collections
        // containing Asins can be supported by StationFromAnything. Other Stations are not supported.
        val contentEligibilityIdentifier = contentEligibility.contentEligibilityIdentifier
        val isAsinPerformable = contentEligibilityIdentifier.id is Asin
        val isPlaylistIdPerformable = contentEligibilityIdentifier.id is PlaylistId
        // A null entity, an entity that is not a collection, an empty collection, or items without
        // Asin ids all give false here.
        val isPopulatedCollectionPerformable =
            contentEligibilityIdentifier.type is CollectionType &&
                (entityItem as? EntityItemCollection)?.items?.any { it.entityItemIdentifier?.id is Asin } ?: false

        // Example: a collection-typed identifier whose items all carry playlist ids, with a
        // non-Asin, non-PlaylistId id, yields false.
        val enabled = isAsinPerformable || isPlaylistIdPerformable || isPopulatedCollectionPerformable
        return Outcome.Success(enabled)
    }

    companion object
}
