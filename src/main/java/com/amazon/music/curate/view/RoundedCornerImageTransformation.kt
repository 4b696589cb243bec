package com.amazon.music.curate.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds the corners of an image by [radius] pixels, keeping its size.
 */
class RoundedCornerImageTransformation(private val radius: Float) : Transformation {

    /**
     * Picasso caches by key, so the radius must be part of it; otherwise two radii would share one
     * cached image.
     */
    override fun key(): String = "roundedCornerImage($radius)"

    override fun transform(source: Bitmap): Bitmap = roundCorners(source, radius)
}

/**
 * Rounds the corners of an image by [radius] pixels, keeping its size.
 */
class RoundedCornersTransformation(private val radius: Int) : Transformation {

    override fun key(): String = "roundedCorners($radius)"

    override fun transform(source: Bitmap): Bitmap = roundCorners(source, radius.toFloat())
}

/**
 * Draws the source through a rounded rectangle onto a new ARGB bitmap and recycles the source, as
 * Picasso requires when a new bitmap is returned.
 */
private fun roundCorners(source: Bitmap, radius: Float): Bitmap {
    // ARGB_8888 keeps alpha, so the cut-off corners stay transparent.
    val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
    val paint = Paint().apply {
        isAntiAlias = true
        // The rectangle matches the bitmap size, so the shader never needs to tile.
        shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    Canvas(output).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
    if (output != source) {
        source.recycle()
    }
    return output
}
