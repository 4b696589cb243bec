/*
 * Holds a search query string with an image size and an optional image, given as a URL or a
 * resource id, as an Entity with value equality over these four properties.
 */
package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.Entity

class MusicSearchQuery(

    val query: String,
    val imageSize: Int,
    val imageUrl: String?,
    val imageResource: Int?,
    ) : Entity() {

    /**
     * Two queries are equal only when all four properties match, and a null image field matches
     * only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchQuery) {
            return false
        }
        if (query != other.query) return false
        if (imageSize != other.imageSize) return false
        if (imageUrl != other.imageUrl) return false
        if (imageResource != other.imageResource) return false

        return true
    }

    override fun hashCode(): Int {
        var result = query.hashCode()
        result = 31 * result + imageSize.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (imageResource?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchQuery(query=$query, imageSize=$imageSize, imageUrl=$imageUrl, imageResource=$imageResource)"
    }
}
