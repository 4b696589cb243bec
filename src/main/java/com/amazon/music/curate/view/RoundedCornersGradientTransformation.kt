package com.amazon.music.curate.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso uses key() to cache transformed images. Because the key ignores gradientSize and radius,
 * instances with different values share cache entries.
 */
class RoundedCornersGradientTransformation(
    private val gradientSize: Int,
    private val radius: Float
) : Transformation {

    override fun key(): String = "gradientImage"

    override fun transform(source: Bitmap?): Bitmap {
        // The output is a square whose side is the shorter edge. For example, a 300x200 source
        // gives a 200x200 canvas, and the rounded rect is clipped to it.
        val squareSize = Math.min(source!!.width, source.height)
        val size = Bitmap.createBitmap(squareSize, squareSize, source.config)
        val canvas = Canvas(size)

        // Define a gradient shader to create the fading effect
        val gradient: Shader = LinearGradient(
            0f,                      // x0: left
            squareSize.toFloat() - gradientSize,    // y0: bottom corner start
            0f,                      // x1: left
            squareSize.toFloat() - (gradientSize * 2), // y1: bottom corner end
            intArrayOf(Color.TRANSPARENT, Color.WHITE), // Fade out at the bottom
            null,
            Shader.TileMode.CLAMP
        )

        // Create a BitmapShader to draw the image with the gradient mask
        val bitmapShader: Shader =
            BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val paint = Paint()
        // SRC_IN keeps the image pixels only where the gradient has alpha, so the gradient works
        // as a fade mask.
        paint.shader = ComposeShader(gradient, bitmapShader, PorterDuff.Mode.SRC_IN)
        paint.isAntiAlias = true

        // Round corners
        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)

        // Picasso requires the source to be recycled when a new bitmap is returned. The source
        // must not be used after this point.
        source.recycle()
        return size
    }
}
