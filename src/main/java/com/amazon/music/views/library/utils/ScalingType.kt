/*
 * Chooses which measured dimension stays fixed when sizing to an aspect ratio. FixedWidth keeps
 * the width and derives the height, while FixedHeight keeps the height and derives the width. The
 * base methods return the measured values unchanged.
 */
package com.amazon.music.views.library.utils

sealed class ScalingType(val value: Int) {
    object FixedWidth : ScalingType(0) {
        override fun getHeight(ratio: Float, measuredWidth: Int, measuredHeight: Int): Int {
            // Here ratio is height over width: a ratio of 0.5 with a width of 400 gives a height
            // of 200, truncated toward zero.
            return (ratio * measuredWidth).toInt()
        }
    }

    object FixedHeight : ScalingType(1) {
        override fun getWidth(ratio: Float, measuredWidth: Int, measuredHeight: Int): Int {
            return (ratio * measuredHeight).toInt()
        }
    }

    open fun getWidth(ratio: Float, measuredWidth: Int, measuredHeight: Int): Int {
        return measuredWidth
    }

    open fun getHeight(ratio: Float, measuredWidth: Int, measuredHeight: Int): Int {
        return measuredHeight
    }

    companion object {
        /**
         * Only 0 and 1 map to a type; any other value throws IllegalArgumentException.
         */
        fun getByValue(value: Int): ScalingType {
            return when (value) {
                0 -> FixedWidth
                1 -> FixedHeight
                else -> throw IllegalArgumentException("The value provided ($value) doesn't map to a scaling type")
            }
        }
    }
}
