/*
 * Draws a linear gradient from startColor to endColor over an ARGB copy of a bitmap, with the
 * direction chosen by one of four orientation constants. key() folds both colors and the
 * orientation into the cache key, so instances with different parameters produce different keys.
 */
package com.amazon.music.skyfire.ui.transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

/**
 * Creates a gradient layered on top of the given bitmap.
 */
class GradientTransformation(
    val startColor: Int,
    val endColor: Int,
    val orientation: Int = ORIENTATION_LEFT_TO_RIGHT
) : BaseTransformation() {
    companion object {
        /**
         * Gradient Orientation Top to Bottom.
         */
        const val ORIENTATION_TOP_TO_BOTTOM = 0
        /**
         * Gradient Orientation Bottom to Top.
         */
        const val ORIENTATION_BOTTOM_TO_TOP = 1
        /**
         * Gradient Orientation Left to Right.
         */
        const val ORIENTATION_LEFT_TO_RIGHT = 2
        /**
         * Gradient Orientation Right to Left.
         */
        const val ORIENTATION_RIGHT_TO_LEFT = 3
    }

    override fun key(): String {
        return "${javaClass.canonicalName} ($startColor,$endColor,$orientation)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height

        val paint = Paint()

        // Each known orientation moves exactly one coordinate to the full edge. For example,
        // RIGHT_TO_LEFT on a 200x100 bitmap runs from (200,0) to (0,0). A value outside 0..3
        // leaves both points at (0,0).
        val x1 = when (orientation) {
            ORIENTATION_RIGHT_TO_LEFT -> width.toFloat()
            else -> 0F
        }

        val y1 = when (orientation) {
            ORIENTATION_BOTTOM_TO_TOP -> height.toFloat()
            else -> 0F
        }

        val x2 = when (orientation) {
            ORIENTATION_LEFT_TO_RIGHT -> width.toFloat()
            else -> 0F
        }

        val y2 = when (orientation) {
            ORIENTATION_TOP_TO_BOTTOM -> height.toFloat()
            else -> 0F
        }

        val shader = LinearGradient(x1, y1, x2, y2, startColor, endColor, Shader.TileMode.MIRROR)

        paint.shader = shader

        val bitmap = source.argbClone()

        val canvas = Canvas(bitmap)

        // The source is recycled here, so callers must not use the bitmap they passed in after
        // transform returns; its width and height were read beforehand.
        source.recycle()

        // The rectangle covers the whole bitmap, so the alpha of startColor and endColor decides
        // how much of the image shows through.
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)

        return bitmap
    }
}
