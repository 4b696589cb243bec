/*
 * Picasso transformation that shrinks the loaded image to 40 percent of its size and blurs it with
 * the RenderScript blur intrinsic. It returns a new bitmap and recycles the source.
 */
package com.amazon.music.curate.view

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.squareup.picasso.Transformation
import kotlin.math.roundToInt

class BlurTransformation(val context: Context) : Transformation {

    override fun key() = "BlurTransformation"

    override fun transform(image: Bitmap?): Bitmap {
        val scaledBitmap = Bitmap.createScaledBitmap(
            image!!,
            (image.width * BITMAP_SCALE).roundToInt(),
            (image.height * BITMAP_SCALE).roundToInt(),
            false
        )
        // The output starts as a copy of the scaled bitmap with the same size and config, so the
        // blur writes into a matching allocation; for example, a 1000x500 source becomes 400x200.
        val outputBitmap = Bitmap.createBitmap(scaledBitmap)
        val rs = RenderScript.create(context)
        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, scaledBitmap)
        val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
        theIntrinsic.setRadius(BLUR_RADIUS)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(outputBitmap)
        // Frees the RenderScript objects created on each call. The source is recycled because
        // Picasso expects a transformation that returns a new bitmap to release the one it
        // replaced.
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        rs.destroy()
        image.recycle()
        return outputBitmap
    }

    companion object {
        private const val BITMAP_SCALE = 0.4f
        private const val BLUR_RADIUS = 25f
    }
}
