/*
 * Rewrites a collage image URL so that it renders at a new square size. updateSize reads the
 * upscale size, blur radius, background color and layout sections from the filename. It scales the
 * layout by the ratio of the new size to the old upscale size, then rebuilds the URL with the
 * original prefix and extension. URLs outside the expected image path, or without the collage tag,
 * come back unchanged. All parsing uses tag lookups and fixed offsets, so the tags must appear in
 * the expected shape.
 */
package com.amazon.music.curate.data

import org.slf4j.LoggerFactory

class PlaylistCollage
{


    companion object {
        private val LOG = LoggerFactory.getLogger(PlaylistCollage::class.java.simpleName)
        private const val COLLAGE_START_TAG = "_CLa"
        private const val BACKGROUND_START_TAG = "_BG"
        private const val END_TAG = '_'
        private const val UPSCALE_SQUARE_START_TAG = "_US"
        private const val BLUR_START_TAG = "_BL"
        private const val DOT = '.'

        private const val SIZES_SEPARATOR = "+"
        private const val SECTION_SEPARATOR = "%7C"
        private const val DIMENSION_SEPARATOR = ","
        /**
         * This is only a substring test, and unlike updateSize it does not check the image path.
         */
        fun isCollageUrl(url: String): Boolean {
            return url.contains("_CLa")
        }
        fun updateSize(url: String, size: Int): String {
            if (!url.contains("m.media-amazon.com/images/")) {
                LOG.debug("URL is not a media central URL")
                return url
            }
            if (!url.contains(COLLAGE_START_TAG)) {
                LOG.debug("URL is not a collage URL")
                return url
            }
            LOG.debug("Sizing url to ${size}")
            // Everything before the first dot-underscore marker is kept; if there is no such
            // marker, indexOf returns -1 and substring throws.
            val start = url.substring(0, url.indexOf("$DOT$END_TAG"))
            // Keeps the file extension, from the last dot to the end of the URL.
            val end = url.substring(url.lastIndexOf(DOT), url.length)

            // upscaling - check the new image size vs original (e.g. 1000 -> 900)
            val originalUpscaledSize = url.substring(url.indexOf(UPSCALE_SQUARE_START_TAG)+3, url.indexOf(END_TAG, url.indexOf(UPSCALE_SQUARE_START_TAG)+3)).toInt()
            // The requested size divided by the old upscale value: for example, 500 against 1000
            // gives 0.5.
            val scalingRatio = size.toFloat()/originalUpscaledSize.toFloat()
            LOG.debug("Scaling $originalUpscaledSize to $size (ratio $scalingRatio)")

            // blur radius - should be unchanged
            val originalBlur = url.substring(url.indexOf(BLUR_START_TAG)+3, url.indexOf(END_TAG, url.indexOf(BLUR_START_TAG)+3)).toInt()

            // background color - should be unchanged
            val colorStartIndex = url.indexOf(BACKGROUND_START_TAG) + 3
            // The three color channels are split on commas, and the last one ends at the next
            // underscore; they are copied as text and never parsed as numbers.
            val colorChEndIndex = url.indexOf(",", url.indexOf(BACKGROUND_START_TAG) + 3)
            val r = url.substring(colorStartIndex, colorChEndIndex)
            val colorGhStartIndex = colorChEndIndex+1
            val colorGhEndIndex = url.indexOf(",", colorGhStartIndex)
            val g = url.substring(colorGhStartIndex, colorGhEndIndex)
            val colorBhStartIndex = colorGhEndIndex+1
            val colorBhEndIndex = url.indexOf(END_TAG, colorBhStartIndex)
            val b = url.substring(colorBhStartIndex, colorBhEndIndex)

            // output size and placement - use upscaling ratio
            val sizeStartIndex = url.indexOf(COLLAGE_START_TAG)+4+3
            // sizeStartIndex skips the 4-character collage tag and the 3-character separator that
            // follows it, landing on the first dimension.
            val size1Index = url.indexOf(DIMENSION_SEPARATOR, sizeStartIndex)
            val size1 = url.substring(sizeStartIndex, size1Index)
            val size1Transposed = size1.toInt()*scalingRatio
            val size2Index = url.indexOf(SECTION_SEPARATOR, size1Index+1)
            val size2 = url.substring(size1Index+1, size2Index)
            val size2Transposed = size2.toInt()*scalingRatio
            // Each section separator is three characters long, which is why these offsets add 3.
            val placement1StartIndex = size2Index+3
            val placement1EndIndex = url.indexOf(SECTION_SEPARATOR, placement1StartIndex)
            val placement1 = url.substring(placement1StartIndex, placement1EndIndex)
            val placement2StartIndex = placement1EndIndex+3
            // The last section runs up to the next dot, the one before the extension.
            val placement2EndIndex = url.indexOf(DOT, placement2StartIndex)
            val placement2 = url.substring(placement2StartIndex, placement2EndIndex)

            // transposing the sizes
            val sizes = placement2.split(SIZES_SEPARATOR).map {
                // Each dimension is multiplied by the ratio and truncated: at 0.5,
                // "100,200+333,50" becomes "50,100+166,25".
                it.split(DIMENSION_SEPARATOR).joinToString (DIMENSION_SEPARATOR) { dimen ->
                    (dimen.toFloat()*scalingRatio).toInt().toString()
                }
            }.joinToString(SIZES_SEPARATOR)
            LOG.debug("sizes are $sizes")
            // The new size replaces both the upscale value and the collage square; blur, color and
            // the first placement section are copied exactly as read.
            val middle = "${DOT}${UPSCALE_SQUARE_START_TAG}${size}${BLUR_START_TAG}${originalBlur}${BACKGROUND_START_TAG}${r},${g},${b}${COLLAGE_START_TAG}${SECTION_SEPARATOR}${size},${size}${SECTION_SEPARATOR}${placement1}${SECTION_SEPARATOR}${sizes}"
            val output = start + middle + end
            LOG.debug("original URL is $url")
            LOG.debug("output URL is $output")
            return output
        }
    }
}
