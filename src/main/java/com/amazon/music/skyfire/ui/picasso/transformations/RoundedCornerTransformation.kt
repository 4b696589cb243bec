/*
 * Turns a loaded Picasso image into a copy with rounded corners and an optional coloured outline.
 * transform fills a new bitmap of the same size with the source, painted through a shader as a
 * rounded rectangle. If an outline colour was given, it strokes a border on top, then recycles the
 * source.
 */
package com.amazon.music.skyfire.ui.picasso.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

class RoundedCornerTransformation @JvmOverloads constructor(
        val cornerRadius: Int,
        val outlineColor: Int? = null,
        val outlineWidthPx: Int = 1
    ) : Transformation {
    override fun key(): String {
        // The key includes radius and outline, so differently configured transformations get
        // different cache entries.
        return "${RoundedCornerTransformation::class.java.simpleName}(radius=$cornerRadius, outlineColor=$outlineColor, outlineWidth=$outlineWidthPx)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, source.config)

        val canvas = Canvas(output)
        val paint = Paint()
        // Because the rectangle matches the source bounds, the shader maps source pixels one to
        // one into the rounded shape.
        paint.shader = (BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
        paint.isAntiAlias = true
        val rect = RectF(0F, 0F, source.width.toFloat(), source.height.toFloat())

        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)

        outlineColor?.let {
            val outlinePaint = Paint()
            outlinePaint.color = it
            outlinePaint.style = Paint.Style.STROKE
            outlinePaint.isAntiAlias = true
            outlinePaint.strokeWidth = outlineWidthPx.toFloat()
            // The rectangle is shrunk by the full stroke width on every side after the fill has
            // used it, and a stroke is centred on its path, so a width of 2 paints a band from 1
            // to 3 pixels inside the edge.
            rect.inset(outlineWidthPx.toFloat(), outlineWidthPx.toFloat())
            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), outlinePaint)
        }

        // Picasso expects the source to be recycled when a different bitmap is returned, so the
        // source must not be used after this line.
        source.recycle()

        return output
    }
}
