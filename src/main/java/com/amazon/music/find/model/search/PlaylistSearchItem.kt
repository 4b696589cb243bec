package com.amazon.music.find.model.search

import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility

/**
 * Model for a single Search Playlist Item
 */
abstract class PlaylistSearchItem(
    override var title: String? = null, // Title for the playlist
    override var asin: String? = null,
    override var artworkUri: String? = null, // Playlist Artwork
    open var description: String? = null, // Playlist description
    override var rating: Float = 0.0f, // Playlist rating
    override var numReviews: Int = 0, // Number of reviews for the playlist
    override var trackCount: Int = 0, // Number of tracks inside the playlist
    override var artworkId: Long? = null,
    override var source: String? = null,
    override var id: Long? = null,
    open var contentInfoMap: Map<String, String>? = null,
    open var blockRef: String? = null,
    open var authors: List<String>? = null,
    open var playlistId: String? = null, // Playlist ID.
    open var ownership: Boolean = false, // Whether user own this playlist
    open var isSharedUserPlaylist: Boolean = false,  // True if current playlist is a shared user playlist, otherwise false.
    var curator: String? = null,
    var searchAssetType: SearchAssetType = SearchAssetType.AUDIO,
    var contentAccessSet: Set<ContentAccessType>? = null,
    open var playmodeEligibility: PlaymodeEligibility? = null
) : SearchPlaylist {

    /**
     * Fixed at true for every instance and never reassigned, since it is a private val.
     */
    private val isAvailable: Boolean = true // whether current playlist is available or not
    /**
     * Defaults to PRIME_PLAYLIST and is not derived from ownership or isSharedUserPlaylist, so
     * callers must set it themselves.
     */
    var playlistType = PlaylistType.PRIME_PLAYLIST // Type of playlist

    /**
     * Short form for callers with only the basic fields. It passes null for artworkId, and every
     * later parameter keeps its default: no ids, AUDIO asset type, no ownership, not shared.
     */
    constructor(
        title: String?,
        asin: String?,
        artworkUri: String?,
        description: String?,
        rating: Float,
        numReviews: Int,
        trackCount: Int
    ) : this(title, asin, artworkUri, description, rating, numReviews, trackCount, null)

    /**
     * Library membership is taken only from a non-null id, not from ownership; an owned playlist
     * with a null id reports false.
     */
    open fun isInLibrary(): Boolean {
        return id != null
    }

    /**
     * Set playlist catalog status.
     *
     * @param isPrime - if playlist is prime track
     * @param isSonicRush - if playlist is sonic rush track
     * @param isHawkfire - if playlist is Hawkfire track
     * @param isFree -  if playlist is free track
     * @param isFreeOnDemand - if playlist is free on demand track
     */
    abstract fun setCatalogStatus(
        isPrime: Boolean,
        isSonicRush: Boolean,
        isHawkfire: Boolean,
        isFree: Boolean,
        isFreeOnDemand: Boolean
    )

    /**
     * Set playlist catalog status.
     *
     * @param catalogStatus - SearchContentCatalogStatus value
     */
    abstract fun setCatalogStatus(catalogStatus: Int)

    /**
     * Set playlist asset type.
     *
     * @param assetType  - SearchAssetType value
     */
    abstract fun setAssetType(assetType: SearchAssetType)
}
