/*
 * Picasso transformation that blurs a bitmap by running the RenderScript intrinsic blur three
 * times, each pass on a copy scaled to 0.4 of the previous size. A RenderScript context is created
 * for each transform call and stored in a field that the passes share. It is destroyed after the
 * last pass, so every pass must run between those two steps.
 */
package com.amazon.music.views.library.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.squareup.picasso.Transformation

class BlurTransformation(private val context: Context) : Transformation {

    /**
     * Assigned in blurredBitmap and read by getBlurBitmap; it stays null until the first transform
     * call.
     */
    private var renderScript: RenderScript? = null

    /**
     * A constant key lets Picasso cache the blurred result apart from the unblurred image of the
     * same source.
     */
    override fun key(): String {
        return KEY
    }

    override fun transform(bitmap: Bitmap): Bitmap {
        return blurredBitmap(bitmap)
    }

    private fun blurredBitmap(originalBitmap: Bitmap): Bitmap {
        renderScript = RenderScript.create(context)
        // Blur three times at the maximum radius of 25
        val firstBitmap = getBlurBitmap(originalBitmap, 25f)
        originalBitmap.recycle()
        val secondBitmap = getBlurBitmap(firstBitmap, 25f)
        firstBitmap.recycle()
        val resultBitmap = getBlurBitmap(secondBitmap, 25f)
        renderScript?.destroy()
        return resultBitmap
    }

    private fun getBlurBitmap(originalBitmap: Bitmap, blurFactor: Float): Bitmap {
        // Three passes shrink each side to about 0.064 of the original: a 1000x1000 source becomes
        // 400, then 160, then 64 pixels square.
        val scaleFactor = 0.4f
        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,
            (originalBitmap.width * scaleFactor).toInt(),
            (originalBitmap.height * scaleFactor).toInt(), false)
        originalBitmap.recycle()
        val resultBitmap = Bitmap.createBitmap(scaledBitmap)
        scaledBitmap.config = Bitmap.Config.ARGB_8888
        resultBitmap.config = Bitmap.Config.ARGB_8888

        val intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val inAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap)
        val outAllocation = Allocation.createFromBitmap(renderScript, resultBitmap)

        intrinsicBlur.setRadius(blurFactor)
        intrinsicBlur.setInput(inAllocation)
        intrinsicBlur.forEach(outAllocation)
        outAllocation.copyTo(resultBitmap)
        scaledBitmap.recycle()

        inAllocation.destroy()
        outAllocation.destroy()
        intrinsicBlur.destroy()

        return resultBitmap
    }

    companion object {
        private val KEY = BlurTransformation::class.java.simpleName
    }
}
