/*
 * A Picasso transformation that redraws a bitmap with rounded corners and an optional outline
 * stroke. It returns a new bitmap with the source's size and config, and recycles the source.
 */
package com.amazon.music.explore.picasso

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
    /**
     * The key includes radius and outline, so instances with different settings report
     * different keys.
     */
    override fun key(): String {
        return "${RoundedCornerTransformation::class.java.simpleName}(radius=$cornerRadius, outlineColor=$outlineColor, outlineWidth=$outlineWidthPx)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val rounded = Bitmap.createBitmap(source.width, source.height, source.config)
        val canvas = Canvas(rounded)
        val paint = Paint().apply {
            // The shader paints source pixels into whatever shape is drawn. The rectangle covers
            // exactly the source bounds, so the rounded rect crops the image itself.
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()).apply {
            canvas.drawRoundRect(this, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        }
        outlineColor?.let {
            val stroke = Paint().apply {
                color = it
                style = Paint.Style.STROKE
                isAntiAlias = true
                strokeWidth = outlineWidthPx.toFloat()
            }
            // Insetting by the stroke width keeps the centred stroke inside the bitmap. For
            // example, width 2 on a 100x100 image strokes the rect 2..98.
            rectF.inset(outlineWidthPx.toFloat(), outlineWidthPx.toFloat())
            canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), stroke)
        }

        // Picasso expects the source to be recycled when a new bitmap is returned, so the source
        // must not be used after this.
        source.recycle()
        return rounded
    }
}
