/*
 * Picasso transformation that fades the bottom of an image to transparent. It copies the bitmap
 * into a new ARGB_8888 bitmap, masks that copy with a vertical gradient and recycles the source.
 */
package com.amazon.music.views.library.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import com.squareup.picasso.Transformation

class GradientTransformation(private val bottomOffset: Float) : Transformation {

    companion object {
        private val KEY = "Gradient"
    }

    override fun key(): String {
        return KEY
    }

    override fun transform(bitmap: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val paint = Paint()
        // DST_IN scales the copied pixels by the gradient's alpha. With CLAMP, rows below height -
        // bottomOffset become fully transparent and rows above the middle stay opaque. With a
        // height of 400 and a bottomOffset of 50, rows 350 to 400 vanish and rows 0 to 200 are
        // untouched.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.shader = LinearGradient(
            0f,
            bitmap.height - bottomOffset,
            0f, bitmap.height.toFloat() / 2,
            Color.TRANSPARENT,
            Color.BLACK,
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        bitmap.recycle()
        Canvas().drawBitmap(result, 0f, 0f, null)
        return result
    }
}
