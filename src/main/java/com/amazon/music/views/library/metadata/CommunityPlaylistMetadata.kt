package com.amazon.music.views.library.metadata

import android.net.Uri
import android.text.TextUtils
import com.amazon.music.ContentAccessType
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

/**
 * Metadata of a community playlist: a user playlist shared publicly by its curator.
 */
class CommunityPlaylistMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override val tags: List<String>? = null,
    var title: String? = null,
    val imageUrl: String? = null,
    val description: String? = null,
    tracksCount: Long? = 0,
    isInLibrary: Boolean = false,
    val playlistId: String,
    val playmodeEligibility: PlaymodeEligibility? = null,
    val contentTiers: Set<ContentAccessType>? = null,
    onDemandListeningEligibility: Set<SubscriptionType>? = null,
    val curator: String? = null,
    val isDownloaded: Boolean = false
) : EntityItemCollection, EntityEligibilitiesProvider, UpdatableContentMetadata {

    /**
     * Copied into vars so update() can change them; the constructor names differ from these
     * property names.
     */
    var trackCount: Long? = tracksCount
    var isOwned: Boolean = isInLibrary
    val onDemandTiers: Set<SubscriptionType>? = onDemandListeningEligibility

    /**
     * Computed once in init from the construction values; update() never recomputes it.
     */
    private var contentEligibility: ContentEligibility? = null

    init {
        // Runs after the property initializers above, so isOwned and onDemandTiers are already set
        // here; keep this block below them.
        entityItemIdentifier.let { entityItemId: EntityItemIdentifier ->
            contentEligibility = EligibilityUtil.getEligibility(entityItemId,
                isOwned, isDownloaded, playmodeEligibility != null,
                with(EligibilityUtil) { contentTiers.toSubscriptionType() }, onDemandTiers ?: setOf())
        }
    }

    override fun areItemsTheSame(o: Any?): Boolean =
        super<UpdatableContentMetadata>.areItemsTheSame(o)

    /**
     * Equal when areItemsTheSame holds, or when both share the same non-empty playlistId.
     */
    override fun equals(other: Any?): Boolean = other is CommunityPlaylistMetadata &&
        (areItemsTheSame(other) || !TextUtils.isEmpty(playlistId) && playlistId == other.playlistId)

    override fun hashCode(): Int = playlistId.hashCode()

    /**
     * The metadata is its own entity item.
     */
    override val entityItem: EntityItem
        get() = this

    /**
     * The tracks of a community playlist are not carried by this metadata.
     */
    override val items: List<EntityItem>
        get() = emptyList()

    /**
     * A new identifier on each read, always of type Playlist.
     */
    override val entityItemIdentifier: EntityItemIdentifier
        get() = EntityItemIdentifier(ObjectId(playlistId), CollectionType.Playlist)

    /**
     * A new map on each call, keyed by each eligibility's TYPE; a missing one is left out.
     */
    override val eligibilities: Map<String, Eligibility>
        get() {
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
        // Only metadata equal to this one is applied. Fields declared val, such as imageUrl and
        // contentTiers, keep their construction values.
        if (!equals(metadata)) return
        (metadata as? CommunityPlaylistMetadata)?.let {
            uri = it.uri
            isOwned = it.isOwned
            trackCount = it.trackCount
            title = it.title
        }
    }
}
