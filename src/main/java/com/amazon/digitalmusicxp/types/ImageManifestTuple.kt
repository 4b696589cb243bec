/*
 * Pairs an image size label with a URL as a value that is compared, hashed and printed on both
 * fields.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class ImageManifestTuple(
    val imageSize: String,

    val url: String,
) {

    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ImageManifestTuple) return false

        // Both fields are non-null String comparisons, so matching is exact and case-sensitive.
        if (imageSize != other.imageSize) return false
        return url == other.url
    }

    override fun hashCode(): Int {
        // imageSize is multiplied by 31 before url is added, so swapping the two strings usually
        // changes the hash.
        var result = imageSize.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ImageManifestTuple(")

        val separator = ", "
        sb.append("imageSize=$imageSize")
        sb.append(separator)
        sb.append("url=$url")
        sb.append(")")

        return sb.toString()
    }
}
