/*
 * Abstract base for an album search result: it keeps mutable, nullable album fields that the
 * constructor defaults, fills the SearchAlbum properties, and leaves ownership, catalog, download
 * and content-access handling to subclasses through the abstract setters.
 */
package com.amazon.music.find.model.search

import com.amazon.music.ContentAccessType
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility

abstract class AlbumSearchItem(
    override var title: String? = null,
    override var asin: String? = null,
    override var artworkUri: String? = null,
    open var artist: String? = null,
    open var artistAsin: String? = null,
    override var artworkId: Long? = null,
    override var source: String? = null,
    override var id: Long? = null,
    open var contentInfoMap: Map<String, String>? = null,
    open var blockRef: String? = null,
    override var trackCount: Int = 0,
    override var contentEncoding: List<ContentEncoding>? = null,
    var contentAccessSet: Set<ContentAccessType>? = null,
    open var playmodeEligibility: PlaymodeEligibility? = null,
) : SearchAlbum {

    /**
     * Forwards the five values plus an explicit null artworkId, so source and id stay null,
     * trackCount stays 0 and the other fields keep their defaults.
     */
    constructor(
        title: String?,
        asin: String?,
        artworkUri: String?,
        artist: String?,
        artistAsin: String?,
    ) : this(title, asin, artworkUri, artist, artistAsin, null)

    abstract fun isOwned(): Boolean

    abstract fun setCatalogStatus(isPrime: Boolean, isHawkfire: Boolean)

    abstract fun setCatalogStatuses(
        minCatalogStatus: Int,
        maxCatalogStatus: Int,
        maxNonPreviousCatalogStatus: Int,
    )

    abstract fun setDownloadState(downloadState: Int)

    abstract fun setContentAccessSet(catalogStatus: Int)

    abstract fun setOwnershipStatuses(minOwnershipStatus: Int, maxOwnershipStatus: Int)

    /**
     * Library membership depends only on id being non-null, so an id of 0 still counts as in the
     * library; subclasses may override this.
     */
    open fun isInLibrary(): Boolean = id != null
}
