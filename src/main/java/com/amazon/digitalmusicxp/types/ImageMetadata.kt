/*
 * Bundles four optional image descriptors (two URL strings, a FixedSizeImage and an ImageManifest)
 * into a value whose equality nests into the equals of those two types. equals, hashCode and
 * toString visit the fields in constructor order.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class ImageMetadata(
    val clickUrl: String? = null,
    val fixedSizeImage: FixedSizeImage? = null,
    val imageManifest: ImageManifest? = null,
    val adChoiceClickUrl: String? = null,
) {

    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ImageMetadata) return false

        if (clickUrl != other.clickUrl) return false
        // fixedSizeImage and imageManifest compare through their own equals; for imageManifest
        // that means comparing the ordered tuple list.
        if (fixedSizeImage != other.fixedSizeImage) return false

        if (imageManifest != other.imageManifest) return false

        return adChoiceClickUrl == other.adChoiceClickUrl
    }

    override fun hashCode(): Int {
        // Nulls add 0 at their position; with only clickUrl set, three more rounds of multiplying
        // by 31 give clickUrl.hashCode() times 31 cubed, wrapping on overflow.
        var result = clickUrl?.hashCode() ?: 0
        result = 31 * result + (fixedSizeImage?.hashCode() ?: 0)
        result = 31 * result + (imageManifest?.hashCode() ?: 0)
        result = 31 * result + (adChoiceClickUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ImageMetadata(")

        val separator = ", "
        sb.append("clickUrl=$clickUrl")
        sb.append(separator)
        sb.append("fixedSizeImage=$fixedSizeImage")
        sb.append(separator)
        sb.append("imageManifest=$imageManifest")
        sb.append(separator)
        sb.append("adChoiceClickUrl=$adChoiceClickUrl")
        sb.append(")")

        return sb.toString()
    }
}
