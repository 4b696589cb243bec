/*
 * Picasso transformation that fades the left side of an image to transparent. It copies the bitmap
 * into a new ARGB_8888 bitmap, masks that copy with a horizontal gradient and recycles the source.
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

class HorizontalGradientTransformation : Transformation {

    companion object {
        private val KEY = "HorizontalGradient"
    }

    override fun key(): String {
        return KEY
    }

    override fun transform(bitmap: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val paint = Paint()
        // DST_IN scales the copied pixels by the gradient's alpha, which rises from transparent at
        // x = 0 to opaque at half the width. With a width of 300, column 0 vanishes, alpha reaches
        // full at column 150, and the right half is untouched.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.shader = LinearGradient(
                0f,
                0f,
                bitmap.width.toFloat() / 2,
                0f,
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
