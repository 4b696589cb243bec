/*
 * Identifies an album by its name and its artist name, compared, hashed and printed on both
 * strings.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class LibraryAlbumSeed(
    val albumName: String,

    val artistName: String,
) {

    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LibraryAlbumSeed) return false

        if (albumName != other.albumName) return false
        return artistName == other.artistName
    }

    override fun hashCode(): Int {
        // Field order matters: names "A" and "B" hash to 31 * 65 + 66 = 2081, while swapping them
        // gives 31 * 66 + 65 = 2111.
        var result = albumName.hashCode()
        result = 31 * result + artistName.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("LibraryAlbumSeed(")

        val separator = ", "
        sb.append("albumName=$albumName")
        sb.append(separator)
        sb.append("artistName=$artistName")
        sb.append(")")

        return sb.toString()
    }
}
