/*
 * Holds a required image URL with an optional file format and pixel height and width.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * Image with pre-defined size
 */
data class FixedSizeImage(
    val fileFormat: String? = null,
    val heightInPixels: Int? = null,
    val widthInPixels: Int? = null,
    val imageUrl: String
) {
    /**
     * Each constructed instance, including ones made by copy, is passed to freeze.
     */
    init { freeze(this) }
}
