/*
 * Holds a size label and a URL with the same equality and hashing shape as ImageManifestTuple,
 * under different property names.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class ImageSizeUrlTuple(
    val size: String,

    val url: String,
) {

    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ImageSizeUrlTuple) return false

        if (size != other.size) return false
        return url == other.url
    }

    override fun hashCode(): Int {
        // Example: size "a" (hash 97) and url "b" (hash 98) give 31 * 97 + 98 = 3105.
        var result = size.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ImageSizeUrlTuple(")

        val separator = ", "
        sb.append("size=$size")
        sb.append(separator)
        sb.append("url=$url")
        sb.append(")")

        return sb.toString()
    }
}
