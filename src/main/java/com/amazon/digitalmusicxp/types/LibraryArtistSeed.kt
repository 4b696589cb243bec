/*
 * Identifies an artist by name alone, as a value compared, hashed and printed on that single
 * string.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class LibraryArtistSeed(
    val artistName: String,
) {

    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LibraryArtistSeed) return false

        return artistName == other.artistName
    }

    override fun hashCode(): Int {
        // This equals the hash of the artistName string itself, so an instance and its bare name
        // share a hash bucket yet are never equal.
        return artistName.hashCode()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("LibraryArtistSeed(")

        sb.append("artistName=$artistName")
        sb.append(")")

        return sb.toString()
    }
}
