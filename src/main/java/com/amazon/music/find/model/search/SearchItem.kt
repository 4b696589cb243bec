package com.amazon.music.find.model.search

/**
 * All members are nullable, so consumers must handle a missing title, asin, id or artwork. Podcast
 * models return null for id.
 */
interface SearchItem {
    /** Title of the item. */
    val title: String?

    /** ASIN of the item, or null. */
    val asin: String?

    /** Number representing the artwork. */
    val artworkId: Long?

    /** The source from which the item originates. */
    val source: String?

    /** The itemId in the representation it originates. */
    val id: Long?

    /** Artwork URI. */
    val artworkUri: String?

    /** Item type name. */
    val itemTypeName: String?

}
