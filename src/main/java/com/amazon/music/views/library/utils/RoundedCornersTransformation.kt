/*
 * Picasso transformation that clips an image to a rectangle with rounded corners of a fixed
 * radius. It draws the source through a bitmap shader onto a new bitmap of the same size and
 * config.
 */
package com.amazon.music.views.library.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

class RoundedCornersTransformation(private val cornerRadius: Float) : Transformation{

    override fun key(): String {
        return KEY
    }

    override fun transform(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val output = Bitmap.createBitmap(width, height, bitmap.config)

        val canvas = Canvas(output)
        val paint = Paint().apply {
            // The rectangle matches the bitmap exactly, so the shader fills the rounded shape with
            // the source pixels, and anti-aliasing smooths the corner edges.
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // Picasso expects the input bitmap to be recycled when the transformation returns a
        // different bitmap.
        if (output != bitmap) {
            bitmap.recycle()
        }
        return output
    }

    companion object {
        private val KEY = RoundedCornersTransformation::class.java.simpleName
    }
}
