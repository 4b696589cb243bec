/*
 * Paints one solid color over an ARGB copy of the bitmap, keyed by that color; the color's alpha
 * decides how much of the image stays visible.
 */
package com.amazon.music.skyfire.ui.transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

/**
 * Fills the given bitmap with a solid color overlay.
 */
class OverlayTransformation(val color: Int) : BaseTransformation() {
    override fun key(): String {
        return "${javaClass.canonicalName} ($color)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height

        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = color

        val bitmap = source.argbClone()

        val canvas = Canvas(bitmap)

        // The input bitmap is recycled before drawing, so callers must not reuse it.
        source.recycle()

        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)

        return bitmap
    }
}
