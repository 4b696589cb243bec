package com.amazon.ui.foundations.styles

/**
 * Size of a square image in pixels, with the radius of its corners (null: square corners).
 */
data class ImageSize(val size: Int, val cornerRadius: Int? = null) {
    /**
     * Integer division: size 48 gives radius 24, and odd size 49 also gives 24.
     */
    companion object {
        /**
         * A circle: the corner radius is half the size, which BaseImage takes as a round image
         * that needs no shadow.
         */
        @JvmStatic
        fun getRoundImageSize(size: Int): ImageSize = ImageSize(size, size / 2)
    }
}
