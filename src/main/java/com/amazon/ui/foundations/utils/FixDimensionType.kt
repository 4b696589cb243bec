/*
 * Chooses which side of a box stays fixed, from an int setting, and derives the other side through
 * a ratio factor. getByValue maps 0 and 1 to the two objects and throws otherwise; the side not
 * derived passes through unchanged.
 */
package com.amazon.ui.foundations.utils

sealed class FixDimensionType(val value: Int) {
    object FixedWidth : FixDimensionType(0) {
        override fun getHeight(factor: Float, width: Int, height: Int): Int {
            // Truncated: width 300 with factor 1.5 gives height 200.
            return (width / factor).toInt()
        }
    }

    object FixedHeight : FixDimensionType(1) {
        override fun getWidth(factor: Float, width: Int, height: Int): Int {
            // Truncated: height 200 with factor 1.5 gives width 300.
            return (factor * height).toInt()
        }
    }

    open fun getWidth(factor: Float, width: Int, height: Int): Int {
        return width
    }

    open fun getHeight(factor: Float, width: Int, height: Int): Int {
        return height
    }

    companion object {
        private val TAG = FixDimensionType::class.java.simpleName
        fun getByValue(value: Int): FixDimensionType {
            return when (value) {
                0 -> FixedWidth
                1 -> FixedHeight
                else -> throw IllegalArgumentException("$TAG The value provided ($value) doesn't map to a scaling type")
            }
        }
    }
}
