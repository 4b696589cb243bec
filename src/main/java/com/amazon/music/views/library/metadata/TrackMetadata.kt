/*
 * Describes one library track for list views and works out its playback eligibility. The
 * refinement and list code use areItemsTheSame and equals to match and diff track rows.
 * Eligibility is computed on first read of eligibilities and cached in contentEligibility. That
 * cache is rebuilt only when updateEligibilityData reports a change. contentTiers, isDownloaded
 * and entityItemIdentifier are views over the constructor fields, so a write through them changes
 * the fields that the eligibility code reads.
 */
package com.amazon.music.views.library.metadata

import android.net.Uri

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.music.ContentAccessType
import com.amazon.music.models.AssetQuality
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.data.entity.EntityItemSingle
import com.amazon.music.platform.data.entity.SingleType
import com.amazon.music.platform.data.identifiers.Asin
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.platform.providers.NestedEligibilitiesProvider
import com.amazon.music.views.library.models.base.ContentEligibilityData
import com.amazon.music.views.library.utils.EligibilityUtil
import com.amazon.music.views.library.models.isDownloaded

class TrackMetadata(
        override val viewId: String? = null,
        override var uri: Uri,
        override var tags: List<String>? = null,
        val asin: String? = null,
        val title: String? = null,
        val imageUrl: String? = null,
        val cachedImageId: Long? = null,
        val albumAsin: String? = null,
        val albumTitle: String? = null,
        val albumArtistTitle: String? = null,
        val artistAsin: String? = null,
        val artistTitle: String? = null,
        val source: String? = null,
        val popularity: Double? = null,
        var isInLibrary: Boolean? = false,
        override var isOwned: Boolean? = false,
        var downloadState: Int? = null,
        var isExplicit: Boolean? = false,
        var rowNumber: Int? = null,
        var supportedTiers: Set<ContentAccessType>? = null,
        var assetType: String,
        var assetQuality: List<AssetQuality>? = null,
        var duration: Int = 0,
        val trackId: Long? = null,
        val hasLyrics: Boolean? = null,
        var contentEncodings: List<String>? = null,
        val dateCreated: Long? = -1,
        var trackPosition: Int? = null,
        val luid: String? = null,
        val isSideLoaded: Boolean = false,
        val sortTitle: String? = null,
        val isSuggestion: Boolean = false,
        val playmodeEligibility: PlaymodeEligibility? = null,
        override var onDemandTiers: Set<SubscriptionType>? = null,
        var containerMetadata: ContentMetadata? = null
) : Refinable, EntityItemSingle, NestedEligibilitiesProvider, EligibilityMetadata {

    // This is an alias for supportedTiers, so a write through either name changes the one value
    // that refreshContentEligibility converts to subscription types.
    override var contentTiers: Set<ContentAccessType>?
        get() = supportedTiers
        set(value) {  supportedTiers = value }

    // This is a cache filled by refreshContentEligibility. It stays null while asin is null, so
    // each read of eligibilities tries to compute it again.
    private var contentEligibility: ContentEligibility? = null

    companion object {

    }

    // This builds the content eligibility from ownership, download state, whether a playmode
    // eligibility exists, the converted supported tiers and the on-demand tiers. A null isOwned or
    // isDownloaded counts as false, and null onDemandTiers counts as an empty set.
    private fun refreshContentEligibility() {
        // The computed property is read once into a local so the null check and the call use the
        // same value.
        val entityItemIdentifier = entityItemIdentifier
        if(entityItemIdentifier != null) {
            contentEligibility = EligibilityUtil.getEligibility (
                    entityItemIdentifier,
                    (isOwned ?: false),
                    (isDownloaded ?: false),
                    playmodeEligibility != null,
                    EligibilityUtil.run { supportedTiers.toSubscriptionType() },
                    onDemandTiers ?: emptySet())
        }
    }

    // Widens the interface match: a track with the same asin, or the same luid, counts as the same
    // item even if uri or viewId differ. A null asin or luid never matches on that field.
    override fun areItemsTheSame(other: Any?): Boolean {
        return (super.areItemsTheSame(other) || (other is TrackMetadata && ((asin != null && asin == other.asin) || (luid != null && luid == other.luid))))
    }

    // The inherited areEqual calls areItemsTheSame through dynamic dispatch, so it uses the
    // widened asin and luid match above. Two tracks with the same asin and equal tags count as
    // equal even when their uri differs.
    override fun areEqual(other: Any?): Boolean {
        return super.areEqual(other)
    }

    override val entityItem: EntityItem
        get() = this

    // The safe cast gives null when there is no container or the container does not provide
    // eligibilities.
    override val parentEligibilities: EntityEligibilitiesProvider?
        get() = containerMetadata as? EntityEligibilitiesProvider

    // With no asin there is no identifier, and refreshContentEligibility then leaves the cache
    // empty.
    override val entityItemIdentifier: EntityItemIdentifier?
        get() = if (asin != null) EntityItemIdentifier(Asin(asin), SingleType.Track) else null

    // This builds a new map on every read, keyed by each eligibility's TYPE. The playmode entry is
    // put last, so it replaces the content entry if both share a TYPE.
    override val eligibilities: Map<String, Eligibility>
        get() = mutableMapOf<String, Eligibility>().apply {
            if (contentEligibility == null) {
                refreshContentEligibility()
            }
            contentEligibility?.let { eligibility -> put(eligibility.TYPE, eligibility) }

            playmodeEligibility?.let { eligibility -> put(eligibility.TYPE, eligibility) }
        }

    // The download flag is stored only as downloadState. The getter reads it back through the
    // isDownloaded extension on that Int.
    override var isDownloaded: Boolean?
        get() = downloadState.isDownloaded()
        set(value) {
            // Setting true stores 0, while false or null clears downloadState to null.
            downloadState = when (value) {
                true -> 0
                else -> null
            }
        }

    // This copies only location, library, ownership, download and row fields from another track.
    // Input of any other type is ignored.
    override fun update(metadata: ContentMetadata) {

        if (metadata is TrackMetadata) {
            uri = metadata.uri
            isInLibrary = metadata.isInLibrary
            isOwned = metadata.isOwned
            downloadState = metadata.downloadState
            rowNumber = metadata.rowNumber
        }
    }

    // The eligibility cache is rebuilt only when the parent update returns non-null change flags.
    // The flags are returned unchanged so callers can react to them.
    override fun updateEligibilityData(eligibilityData: ContentEligibilityData): Int? {
        val changeFlags = super.updateEligibilityData(eligibilityData)

        if (changeFlags != null) {
            refreshContentEligibility()
        }
        return changeFlags
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check, not an is check, so a subclass instance never equals a
        // TrackMetadata.
        if (javaClass != other?.javaClass) return false

        other as TrackMetadata

        // This calls the interface default areEqual, which also compares tags and runs the widened
        // same-item match.
        if (!super.areEqual(other)) return false
        if (asin != other.asin) return false
        if (title != other.title) return false
        if (imageUrl != other.imageUrl) return false
        if (cachedImageId != other.cachedImageId) return false
        if (albumAsin != other.albumAsin) return false
        if (albumTitle != other.albumTitle) return false
        if (albumArtistTitle != other.albumArtistTitle) return false
        if (artistAsin != other.artistAsin) return false
        if (artistTitle != other.artistTitle) return false
        if (source != other.source) return false
        if (popularity != other.popularity) return false
        if (isInLibrary != other.isInLibrary) return false
        if (isOwned != other.isOwned) return false
        if (downloadState != other.downloadState) return false
        if (isExplicit != other.isExplicit) return false
        if (rowNumber != other.rowNumber) return false
        if (supportedTiers != other.supportedTiers) return false
        if (assetType != other.assetType) return false
        if (assetQuality != other.assetQuality) return false
        if (duration != other.duration) return false
        if (trackId != other.trackId) return false
        if (hasLyrics != other.hasLyrics) return false
        if (contentEncodings != other.contentEncodings) return false
        if (trackPosition != other.trackPosition) return false
        if (luid != other.luid) return false
        if (isSideLoaded != other.isSideLoaded) return false
        if (isSuggestion != other.isSuggestion) return false
        if (sortTitle != other.sortTitle) return false
        if (playmodeEligibility != other.playmodeEligibility) return false
        if (containerMetadata != other.containerMetadata) return false
        if (onDemandTiers != other.onDemandTiers) return false

        return true
    }

    // This hash mixes only viewId and uri; a null viewId contributes 0. For example, a null viewId
    // gives 31 * 0 + uri.hashCode().
    override fun hashCode(): Int {
        var result = viewId?.hashCode() ?: 0
        result = 31 * result + uri.hashCode()
        return result
    }
}
