/*
 * Wraps a playlist's display, ownership and tier data as content metadata that also acts as its
 * own entity item for eligibility lookups. The entity identifier comes from asin, or from luid
 * when asin is null. A ContentEligibility is built lazily from that identifier through
 * EligibilityUtil the first time eligibilities is read. update copies a few mutable fields from a
 * matching instance, equals compares nearly every field, and hashCode uses only viewId, uri and
 * version.
 */
package com.amazon.music.views.library.metadata

import android.net.Uri
import com.amazon.mp3.library.refinement.Refinable
import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.entity.EntityItemCollection
import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.data.identifiers.Asin
import com.amazon.music.platform.data.identifiers.ObjectId
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.utils.EligibilityUtil

class PlaylistMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override var tags: List<String>? = null,
    val asin: String? = null,
    var title: String? = null,
    val imageUrl: String? = null,
    val description: String? = null,
    val rating: Float? = 0F,
    val numReviews: Int? = 0,
    val authors: List<String>? = null,
    var isInLibrary: Boolean? = false,
    supportedTiers: Set<ContentAccessType>,
    val contentTypes: List<String>,
    val isExplicit: Boolean = false,
    val isFree: Boolean? = null,
    var trackCount: Int? = null,
    var isFollowed: Boolean? = null,
    var luid: String? = null,
    val isAllOwned: Boolean = false,
    val version: String? = null,
    val isPartiallyOwned: Boolean = false,
    val playmodeEligibility: PlaymodeEligibility? = null,
    val onDemandTiers: Set<SubscriptionType>? = null,
    val isDownloaded: Boolean = false
) : Refinable, EntityItemCollection, EntityEligibilitiesProvider, UpdatableContentMetadata {

    /**
     * Readable from outside but assignable only inside this class; its subscription types feed the
     * tier argument in refreshContentEligibility.
     */
    var supportedTiers = supportedTiers
        private set
    /**
     * Cached eligibility; it stays null until eligibilities is read while an identifier exists,
     * and update does not reset it.
     */
    private var contentEligibility: ContentEligibility? = null

    private fun refreshContentEligibility() {
        // With neither asin nor luid there is no identifier, so the cache stays null and
        // eligibilities can hold only the playmode entry.
        this.entityItemIdentifier?.let {
            contentEligibility = EligibilityUtil.getEligibility(
                it,
                this.isAllOwned,
                this.isDownloaded,
                this.playmodeEligibility != null,
                EligibilityUtil.run { supportedTiers.toSubscriptionType() },
                this.onDemandTiers ?: emptySet()
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlaylistMetadata

        // areEqual is defined outside this class; the checks below cover the remaining fields, but
        // trackCount, asin, imageUrl and isDownloaded are not among them.
        if (!areEqual(other)) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (rating != other.rating) return false
        if (numReviews != other.numReviews) return false
        if (authors != other.authors) return false
        if (isInLibrary != other.isInLibrary) return false
        if (supportedTiers != other.supportedTiers) return false
        if (contentTypes != other.contentTypes) return false
        if (isExplicit != other.isExplicit) return false
        if (isFree != other.isFree) return false
        if (isFollowed != other.isFollowed) return false
        if (luid != other.luid) return false
        if (isAllOwned != other.isAllOwned) return false
        if (version != other.version) return false
        if (isPartiallyOwned != other.isPartiallyOwned) return false
        if (playmodeEligibility != other.playmodeEligibility) return false
        if (onDemandTiers != other.onDemandTiers) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines viewId, uri and version with the usual 31 multiplier; a null viewId or version
        // adds 0 through Kotlin's nullable hashCode. Because update can reassign uri, the hash may
        // change after an update.
        var result = viewId.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun update(metadata: ContentMetadata) {
        // Fields are copied only when the shared fields checked by areEqual match, so title,
        // isInLibrary, isFollowed and trackCount can really change.
        if (areEqual(metadata)) {
            (metadata as? PlaylistMetadata)?.let {
                this.uri = it.uri
                this.isInLibrary = it.isInLibrary
                this.isFollowed = it.isFollowed
                this.trackCount = it.trackCount
                this.title = it.title
            }
        }
    }

    /**
     * The asin takes precedence: with a null asin and a set luid the result uses an ObjectId, and
     * with both null it is null.
     */
    override val entityItemIdentifier: EntityItemIdentifier? get() = if (asin != null) {
        EntityItemIdentifier(Asin(asin), CollectionType.Playlist)
    } else {
        luid?.let {
            EntityItemIdentifier(ObjectId(it), CollectionType.Playlist)
        }
    }

    /**
     * Reports no child items, and entityItem returns this instance itself.
     */
    override val items: List<EntityItem>? get() = null

    override val entityItem: EntityItem get() = this

    override val eligibilities: Map<String, Eligibility> get() {
        val eligibilities = mutableMapOf<String, Eligibility>()

        // Computed on the first read; while the result stays null because there is no identifier,
        // each later read tries again.
        if (contentEligibility == null) {
            refreshContentEligibility()
        }


        // Keys come from each eligibility's TYPE, and a new map is built on every read, so
        // callers' changes never reach this object.
        contentEligibility?.let {
            eligibilities[it.TYPE] = it
        }
        playmodeEligibility?.let {
            eligibilities[it.TYPE] = it
        }

        return eligibilities
    }
}
