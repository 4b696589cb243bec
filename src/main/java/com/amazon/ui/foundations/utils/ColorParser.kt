/*
 * Builds Android color ints with a chosen opacity: an opacity percent in 0..1 is scaled to 0..255
 * and written into the alpha channel, or two colors with their own opacities are composited into
 * one opaque color. Both public parse functions check each percent with require first, so any
 * value outside 0..1 throws IllegalArgumentException before any color math runs.
 */
package com.amazon.ui.foundations.utils

import android.graphics.Color
import java.util.regex.Pattern
import kotlin.math.roundToInt

internal object ColorParser {
    private val COLOR_HEX_REGEX_PATTERN = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})")
    private val COLOR_HEX_REGEX_WITHOUT_HASH_PATTERN =
        Pattern.compile("([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})")
    private val ALPHA_HEX_REGEX_PATTERN = Pattern.compile("([A-Fa-f0-9]{2})")

    /*
    * Sets passed alpha value in color int
    * */
    internal fun applyAlpha(colorInt: Int, alpha: Int): Int {
        val red = Color.red(colorInt)
        val blue = Color.blue(colorInt)
        val green = Color.green(colorInt)
        // Only the red, green and blue channels of colorInt are kept; any alpha it already had is
        // replaced.
        return Color.argb(alpha, red, green, blue)
    }

    /*
    * Returns alpha int value for passed alpha percent value
    * */
    internal fun getAlphaValue(alphaPercent: Float): Int {
        // The product is truncated, not rounded: 0.5 gives 127, not 128.
        return (255 * alphaPercent).toInt()
    }

    /*
    * Check for passed alpha value is valid or not
    * Valid values are Double values between 0 to 1.0. Both values are inclusive.
    * */
    fun isValidAlphaPercent(alphaPercent: Float) = alphaPercent in 0.0..1.0

    fun parseColor(colorInt: Int, alphaPercent: Float): Int {
        require(isValidAlphaPercent(alphaPercent))
        return applyAlpha(colorInt, getAlphaValue(alphaPercent))
    }

    fun parseCombinationColor(
        baseColorInt: Int,
        baseAlphaPercent: Float,
        overlayColorInt: Int,
        overlayAlphaPercent: Float
    ): Int {
        require(isValidAlphaPercent(baseAlphaPercent))
        require(isValidAlphaPercent(overlayAlphaPercent))

        // Both opacities at zero would make alpha1 zero and the divisions below divide by zero, so
        // this case returns early.
        if (baseAlphaPercent == 0f && overlayAlphaPercent == 0f) {
            return Color.TRANSPARENT
        }
        val baseRed = Color.red(baseColorInt)
        val baseGreen = Color.green(baseColorInt)
        val baseBlue = Color.blue(baseColorInt)

        val overlayRed = Color.red(overlayColorInt)
        val overlayGreen = Color.green(overlayColorInt)
        val overlayBlue = Color.blue(overlayColorInt)

        // alpha1 is the combined opacity of the overlay drawn over the base; with both at 0.5 it
        // is 1 - 0.5 * 0.5 = 0.75.
        val alpha1 = 1 - (1 - overlayAlphaPercent) * (1 - baseAlphaPercent)
        // alpha2 is the base color's weight; with both at 0.5 it is 1 - 0.5 / 0.75 ≈ 0.333, and
        // the overlay's weight is 0.667.
        val alpha2 = 1 - overlayAlphaPercent / alpha1

        // Example: overlay red 255 and base red 0, both at 0.5, give 255 * 0.5 / 0.75 = 170.
        val resultR = (overlayRed * overlayAlphaPercent / alpha1 + baseRed * alpha2).roundToInt()
        val resultG =
            (overlayGreen * overlayAlphaPercent / alpha1 + baseGreen * alpha2).roundToInt()
        val resultB = (overlayBlue * overlayAlphaPercent / alpha1 + baseBlue * alpha2).roundToInt()

        // The combined alpha is not written back, so the result is always fully opaque.
        return Color.rgb(resultR, resultG, resultB)
    }
}
