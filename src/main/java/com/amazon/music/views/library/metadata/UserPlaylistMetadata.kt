/*
 * Holds a user playlist's display fields and its eligibility data. Content eligibility is computed
 * once, at construction, from the ownership, download, playmode and tier values. The
 * `eligibilities` map exposes that result alongside the playmode eligibility. Instances are equal
 * when they match as items or share a non-empty `playlistId`. `update` copies the mutable fields
 * only from such an equal instance, and it does not recompute the content eligibility.
 */
package com.amazon.music.views.library.metadata

import android.net.Uri
import android.text.TextUtils
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.entity.EntityItemCollection
import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.data.identifiers.ObjectId
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.utils.EligibilityUtil

class UserPlaylistMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override val tags: List<String>? = null,
    var title: String? = null,
    val imageUrl: String? = null,
    val description: String? = null,
    var trackCount: Long? = 0,
    private val sharingUrl: String? = null,
    var isOwned: Boolean = false,
    val playlistId: String,
    val playmodeEligibility: PlaymodeEligibility? = null,
    val contentTiers: Set<SubscriptionType>? = null,
    val onDemandTiers: Set<SubscriptionType>? = null,
    val isDownloaded: Boolean = false
) : EntityItemCollection, EntityEligibilitiesProvider, UpdatableContentMetadata {

    private var contentEligibility: ContentEligibility? = null

    init {
        // The identifier getter never returns null, so this block always runs. Null tier sets are
        // passed on as empty sets.
        entityItemIdentifier?.let { entityItemId: EntityItemIdentifier ->
            contentEligibility = EligibilityUtil.getEligibility(entityItemId,
                    isOwned, isDownloaded, playmodeEligibility != null, contentTiers ?: setOf(), onDemandTiers ?: setOf())
        }

    }

    override fun areItemsTheSame(o: Any?): Boolean =
        super<UpdatableContentMetadata>.areItemsTheSame(o)

    /**
     * With an empty `playlistId`, equality falls back to `areItemsTheSame` alone. For example, two
     * instances with `playlistId` "" match only through that check.
     */
    override fun equals(other: Any?): Boolean = other is UserPlaylistMetadata &&
            (areItemsTheSame(other) || !TextUtils.isEmpty(playlistId) && playlistId == other.playlistId)

    /**
     * Equality may rest on areItemsTheSame as well as on playlistId, so every instance shares
     * one hash value to stay consistent with equals.
     */
    override fun hashCode(): Int = UserPlaylistMetadata::class.java.hashCode()

    override val entityItem: EntityItem get() {
        return this
    }

    /**
     * No track list is held, so the collection's items are always null.
     */
    override val items: List<EntityItem>? get() {
        return null
    }

    /**
     * Each read builds a new identifier from `playlistId`, typed as a playlist.
     */
    override val entityItemIdentifier: EntityItemIdentifier get() {
        return EntityItemIdentifier(ObjectId(playlistId), CollectionType.Playlist);
    }

    /**
     * Each call builds a new map keyed by each eligibility's `TYPE`. When neither eligibility is
     * present, the map is empty.
     */
    override val eligibilities: MutableMap<String, Eligibility> get() {
        val eligibilities = mutableMapOf<String, Eligibility>()
        contentEligibility?.let {
            eligibilities[it.TYPE] = it
        }
        playmodeEligibility?.let {
            eligibilities[it.TYPE] = it
        }
        return eligibilities
    }

    override fun update(metadata: ContentMetadata) {
        // Metadata for a different playlist is ignored, so only an equal instance can overwrite
        // these fields.
        if (!equals(metadata)) return
        (metadata as? UserPlaylistMetadata)?.let {
            uri = it.uri
            isOwned = it.isOwned
            trackCount = it.trackCount
            title = it.title
        }
    }
}
