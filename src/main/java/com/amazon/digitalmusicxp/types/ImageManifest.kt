/*
 * Wraps a list of ImageManifestTuple entries as a value whose equality and hash come straight from
 * that list.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class ImageManifest(
    val urls: List<ImageManifestTuple>,
) {

    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ImageManifest) return false

        // List equality is order-sensitive and element-wise through ImageManifestTuple.equals; an
        // empty list hashes to 1 under the List contract.
        return urls == other.urls
    }

    override fun hashCode(): Int {
        return urls.hashCode()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ImageManifest(")

        sb.append("urls=$urls")
        sb.append(")")

        return sb.toString()
    }
}
