/*
 * Abstract base for an artist search result: it keeps mutable, nullable fields, with trackCount
 * and albumCount starting at 0, fills the SearchArtist properties, and leaves catalog and
 * ownership setters to subclasses.
 */
package com.amazon.music.find.model.search

import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility

abstract class ArtistSearchItem(
    override var asin: String? = null,
    override var title: String? = null,
    override var artworkUri: String? = null,
    override var artworkId: Long? = null,
    override var source: String? = null,
    override var id: Long? = null,
    open var contentInfoMap: Map<String, String>? = null,
    open var blockRef: String? = null,
    override var trackCount: Int = 0,
    override var albumCount: Int = 0,
    open var contributorAsin: String? = null,
    var contentAccessSet: Set<ContentAccessType>? = null,
    open var playmodeEligibility: PlaymodeEligibility? = null,
) : SearchArtist {

    abstract fun setCatalogStatus(isPrime: Boolean)

    /**
     * These two overloads let callers pass ownership either as a raw Int or as a
     * SearchContentOwnershipStatus, and every subclass must implement both.
     */
    abstract fun setOwnershipStatus(ownershipStatus: Int)

    abstract fun setOwnershipStatus(ownershipStatus: SearchContentOwnershipStatus)

    private val isAvailable: Boolean = true
}
