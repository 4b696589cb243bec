/*
 * Describes an album that also serves as an entity collection and an eligibility provider. A
 * ContentEligibility is computed from asin, ownership, download state, playmode presence,
 * supported tiers and on-demand tiers at construction, and again when updateEligibilityData
 * returns a value. eligibilities exposes that result together with playmodeEligibility, keyed by
 * TYPE. update copies uri, library and ownership state from another album without recomputing
 * eligibility.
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
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.models.base.ContentEligibilityData
import com.amazon.music.views.library.utils.EligibilityUtil

/**
 * Describes an album, mostly by its asin.
 */
class AlbumMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override val tags: List<String>? = null,
    val asin: String? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val cachedImageId: Long? = null,
    val artistAsin: String? = null,
    val artistTitle: String? = null,
    var isInLibrary: Boolean? = false,
    override var isOwned: Boolean? = false,
    supportedTiers: Set<ContentAccessType>,
    val isExplicit: Boolean = false,
    val trackCount: Int? = null,
    var isFollowed: Boolean? = null,
    val contentEncodings: List<String>? = null,
    val playmodeEligibility: PlaymodeEligibility? = null,
    override val onDemandTiers: Set<SubscriptionType>? = null,
    override var isDownloaded: Boolean? = null,
    // True when the add call-to-action must be refreshed, i.e. the add icon is not to be shown
    val needsAddCtaUpdate: Boolean = false
) : Refinable, EntityItemCollection, EntityEligibilitiesProvider, EligibilityMetadata {

    /**
     * Read publicly, but it can only be reassigned through the contentTiers setter.
     */
    var supportedTiers: Set<ContentAccessType> = supportedTiers
        private set

    override var contentTiers: Set<ContentAccessType>?
        get() = supportedTiers
        set(value) {
            // A null value is stored as an empty set so supportedTiers stays non-null, and this
            // assignment does not recompute contentEligibility.
            supportedTiers = value ?: emptySet()
        }

    /**
     * Stays null while asin is null, because refreshContentEligibility only assigns it when an
     * identifier exists.
     */
    private var contentEligibility: ContentEligibility? = null

    /**
     * Init blocks and property initializers run in declaration order, so this block must stay
     * below contentEligibility; placed above it, the null initializer would overwrite the computed
     * value.
     */
    init {
        refreshContentEligibility()
    }

    private fun refreshContentEligibility() {
        // With no asin the previous eligibility is kept rather than cleared, and a null isOwned or
        // isDownloaded counts as false.
        entityItemIdentifier?.let { identifier ->
            contentEligibility = EligibilityUtil.getEligibility(
                identifier,
                isOwned ?: false,
                isDownloaded ?: false,
                playmodeEligibility != null,
                EligibilityUtil.run { supportedTiers.toSubscriptionType() },
                onDemandTiers ?: emptySet()
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes makes an instance of a subclass unequal to a plain
        // AlbumMetadata.
        if (javaClass != other?.javaClass) return false

        other as AlbumMetadata

        // After the inherited areEqual check, the album fields are compared, but isFollowed,
        // isDownloaded and needsAddCtaUpdate are left out.
        if (!areEqual(other)) return false
        if (asin != other.asin) return false
        if (title != other.title) return false
        if (imageUrl != other.imageUrl) return false
        if (cachedImageId != other.cachedImageId) return false
        if (artistAsin != other.artistAsin) return false
        if (artistTitle != other.artistTitle) return false
        if (isInLibrary != other.isInLibrary) return false
        if (isOwned != other.isOwned) return false
        if (supportedTiers != other.supportedTiers) return false
        if (isExplicit != other.isExplicit) return false
        if (trackCount != other.trackCount) return false
        if (contentEncodings != other.contentEncodings) return false
        if (playmodeEligibility != other.playmodeEligibility) return false
        if (onDemandTiers != other.onDemandTiers) return false

        return true
    }

    /**
     * A new map is built on each read, and it is empty rather than null when neither eligibility
     * is set. If both share a TYPE key, the playmode entry is put second and replaces the other.
     */
    override val eligibilities: Map<String, Eligibility>?
        get() = mutableMapOf<String, Eligibility>().apply {
            contentEligibility?.let { eligibility ->
                put(eligibility.TYPE, eligibility)
            }
            playmodeEligibility?.let { playmodeEligibility ->
                put(playmodeEligibility.TYPE, playmodeEligibility)
            }
        }

    /**
     * The album is its own entity item.
     */
    override val entityItem: EntityItem
        get() = this

    /**
     * A null asin gives a null identifier, and that also prevents any eligibility from being
     * computed.
     */
    override val entityItemIdentifier: EntityItemIdentifier?
        get() = asin?.let { EntityItemIdentifier(Asin(it), CollectionType.Album) }

    /**
     * The album exposes no child items.
     */
    override val items: List<EntityItem>?
        get() = null

    override fun hashCode(): Int {
        // Only viewId and uri feed the hash, and a null viewId hashes to 0.
        return viewId.hashCode() * 31 + uri.hashCode()
    }

    /**
     * Metadata of any other type is ignored, and contentEligibility is not refreshed even though
     * isOwned may change.
     */
    override fun update(metadata: ContentMetadata) {
        (metadata as? AlbumMetadata)?.let { metadata ->
            uri = metadata.uri
            isInLibrary = metadata.isInLibrary
            isOwned = metadata.isOwned
        }
    }

    override fun updateEligibilityData(eligibilityData: ContentEligibilityData): Int? {
        // Eligibility is recomputed only when the inherited update returns non-null, and that
        // value is returned unchanged.
        return super.updateEligibilityData(eligibilityData)?.also {
            refreshContentEligibility()
        }
    }
}
