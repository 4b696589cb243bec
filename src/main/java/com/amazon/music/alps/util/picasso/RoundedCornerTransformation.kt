/*
 * Rounds a bitmap's corners for Picasso by painting the source through a clamped BitmapShader into
 * a new rounded rectangle of the same size. When an outline colour is given, a stroked rounded
 * rectangle is drawn over it, inset by the outline width. The source bitmap is then recycled.
 * key() encodes every setting, so Picasso caches differently configured results apart.
 */
package com.amazon.music.alps.util.picasso

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Transformation to round corners of a bitmap
 * @param cornerRadius Radius of the corner
 */
class RoundedCornerTransformation(val cornerRadius: Int, private val outlineColor: Int?,
                                  val outlineWidthPx: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // The output matches the source's width, height and config, so only the corners change and
        // the image is not rescaled.
        val output = Bitmap.createBitmap(source.width, source.height, source.config)
        val canvas = Canvas(output)

        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true

        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        outlineColor?.let {
            val outlinePaint = Paint()
            outlinePaint.color = it
            outlinePaint.style = Paint.Style.STROKE
            outlinePaint.isAntiAlias = true
            outlinePaint.strokeWidth = outlineWidthPx.toFloat()
            // A stroke is centred on its path, so insetting by the full width keeps the whole
            // stroke inside the bitmap. For example, width 4 on a 100x100 bitmap gives a rect of
            // 4..96, and the stroke covers pixels 2..6 from each edge.
            rectF.inset(outlineWidthPx.toFloat(), outlineWidthPx.toFloat())
            canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), outlinePaint)
        }

        // Picasso requires the input to be recycled when a different bitmap is returned, so the
        // source must not be used after this call.
        source.recycle()

        return output
    }

    /**
     * The key includes the radius, colour and width, so instances with different settings get
     * different cache keys.
     */
    override fun key(): String {
        return "${this.javaClass.simpleName}(radius=$cornerRadius, outlineColor=$outlineColor, outlineWidth=$outlineWidthPx)"
    }

}
