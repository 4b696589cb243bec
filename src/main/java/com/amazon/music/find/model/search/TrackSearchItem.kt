/*
 * Holds the metadata of one track search result: titles, catalog identifiers, artwork, local file
 * state, encodings, content access and related playlists. Subclasses supply the logic behind the
 * abstract setters, which take raw status codes, flags or strings. Most properties stay mutable
 * after construction. The private content info map can only be replaced through its open setter,
 * and library membership is derived from the id.
 */
package com.amazon.music.find.model.search

import com.amazon.music.ContentAccessType
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.models.AssetQuality
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.search.RelatedPlaylist

/**
 * Every primary-constructor parameter has a default, so subclasses can pass any subset by name.
 * Nullable fields start as null, except duration, which starts at 0. Counts start at 0, the
 * explicit flag at false, and searchAssetType at AUDIO.
 */
abstract class TrackSearchItem
(
        override var title: String? = null,
        override var asin: String? = null,
        override var artworkUri: String? = null,
        open var artist: String? = null,
        open var artistAsin: String? = null,
        open var album: String? = null,
        open var albumAsin: String? = null,
        open var albumArtist: String? = null,
        override var artworkId: Long? = null,
        override var source: String? = null,
        override var id: Long? = null,
        private var contentInfoMap: Map<String, String>? = null,
        open var blockRef: String? = null,
        override var contentEncoding: List<ContentEncoding>? = null,
        override var luid: String? = null,
        open var duration: Int? = 0,
        override var trackNum: Int = 0,
        override var discNum: Int = 0,
        override var size: Int = 0,
        open var isExplicit: Boolean = false,
        open var localUri: String? = null,
        var searchAssetType: SearchAssetType = SearchAssetType.AUDIO,
        open var assetQualities: List<AssetQuality>? = null,
        var contentAccessSet: Set<ContentAccessType>? = null,
        open var playmodeEligibility: PlaymodeEligibility? = null,
        var relatedPlaylists: List<RelatedPlaylist>? = null
) : SearchTrack {

    // The explicit artworkId keeps this call from resolving to this constructor itself.
    constructor(
            title: String?,
            asin: String?,
            artworkUri: String?,
            artist: String?,
            artistAsin: String?,
            album: String?,
            albumAsin: String?,
            albumArtist: String?
    ) : this(
            title = title,
            asin = asin,
            artworkUri = artworkUri,
            artist = artist,
            artistAsin = artistAsin,
            album = album,
            albumAsin = albumAsin,
            albumArtist = albumArtist,
            artworkId = null
    )

    abstract fun setAssetType(assetType: SearchAssetType)

    // This numeric-code form has an overload that takes two flags instead. Both are abstract, so
    // each subclass decides how its input maps onto the item's state.
    abstract fun setCatalogStatus(catalogStatus: Int)

    abstract fun setCatalogStatus(isPrime: Boolean, isHawkfire: Boolean)

    abstract fun setContentAccessSet(catalogStatus: Int)

    abstract fun setSourceAndDownloadState(mediaSource: String?, localUri: String?, downloadState: Int)

    abstract fun setOwnershipStatus(ownershipStatus: Int)

    abstract fun setLyricsState(lyricsState: String?)

    // contentInfoMap is private, and this class shows no getter for it. After construction, this
    // open setter is the only way in this class to replace it, and a null argument clears it.
    open fun setContentInfoMap(contentInfoMap: Map<String, String>?) {
        this.contentInfoMap = contentInfoMap
    }

    // An item counts as in the library exactly when id is non-null. A result built with the
    // default id of null reports false.
    open val isInLibrary: Boolean
        get() = id != null

    abstract fun isOwned(): Boolean
}
