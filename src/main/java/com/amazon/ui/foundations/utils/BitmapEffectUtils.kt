package com.amazon.ui.foundations.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import kotlin.math.roundToInt

object BitmapEffectUtils {
    /* Constants */
    private const val DOWNSCALE_BLUR_FACTOR = 0.4f
    /**
     * ScriptIntrinsicBlur.setRadius accepts at most 25, so larger requests are handled by repeated
     * passes in getBlurBitmap.
     */
    private const val MAX_BLUR_FACTOR = 25f

    private fun applyGradientOverlayBitmap(
        bitmap: Bitmap,
        isHorizontal: Boolean,
        positions: FloatArray?,
        colors: IntArray
    ): Bitmap {
        // Null positions spaces the colors evenly. Otherwise each color needs exactly one
        // position.
        require(isValid(positions, colors))

        val width = bitmap.width
        val height = bitmap.height

        // With REPEAT, a gradient whose positions stop short of 1 restarts instead of clamping the
        // last color.
        val shader = if (isHorizontal) {
            LinearGradient(
                0f,
                0f,
                width.toFloat(),
                0f,
                colors,
                positions,
                Shader.TileMode.REPEAT
            )
        } else {
            LinearGradient(
                0f,
                0f,
                0f,
                height.toFloat(),
                colors,
                positions,
                Shader.TileMode.REPEAT
            )
        }

        val overlayPaint = Paint()
        overlayPaint.shader = shader
        overlayPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)

        // The source is drawn first so the gradient blends over it. Swapping the two draws would
        // hide the gradient under an opaque source.
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)
        return outputBitmap
    }

    /**
    The function validates the input parameter of blur radius and checks whether it is greater than 0.
     */
    private fun isBlurRadiusValid(blurRadius: Float): Boolean {
        return blurRadius > 0
    }

    /**
    The function validates the input parameters of width and height and checks that both are greater than 0.
     */
    private fun isValid(width: Int, height: Int): Boolean {
        return (width > 0 && height > 0)
    }

    /**
    The function is used to check if [positions] is null or input parameters [colors] and [positions] is of same size.
     */
    private fun isValid(positions: FloatArray?, colors: IntArray): Boolean {
        return positions == null || positions.size == colors.size
    }

    /**
    The function is used to create a bitmap with gradient overlay
    positions and colors of gradient are provided as input, or and width and height.
    Otherwise, function throws an IllegalArgumentException.
     */

    fun createGradientOverlayBitmap(
        width: Int,
        height: Int,
        isHorizontal: Boolean,
        positions: FloatArray?,
        colors: IntArray
    ): Bitmap {
        require(isValid(positions, colors))
        // Checking the size here makes a bad width or height fail with IllegalArgumentException
        // from require.
        require(isValid(width, height))

        val shader = if (isHorizontal) {
            LinearGradient(
                0f,
                0f,
                width.toFloat(),
                0f,
                colors,
                positions,
                Shader.TileMode.REPEAT
            )
        } else {
            LinearGradient(
                0f,
                0f,
                0f,
                height.toFloat(),
                colors,
                positions,
                Shader.TileMode.REPEAT
            )
        }

        val overlayPaint = Paint()
        overlayPaint.shader = shader
        overlayPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)

        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)
        return outputBitmap
    }

    /**
    The function is used to get a blur version of input bitmap.
    Bitmap operations are performed using RenderScript.
     */
    fun getBlurBitmap(context: Context, bitmap: Bitmap, blurRadius: Float): Bitmap {
        // Zero or negative radii throw IllegalArgumentException. Each recursive call stays
        // positive because it only recurses with a remainder above zero.
        require(isBlurRadiusValid(blurRadius))

        val currentBlurRadius: Float
        val bitmapToBlur: Bitmap

        // Radii above 25 are split: the input is blurred recursively by the excess first, then
        // blurred again at 25. For example, 60 becomes 10, then 25, then 25, each pass downscaling
        // by 0.4.
        if (blurRadius > MAX_BLUR_FACTOR) {
            currentBlurRadius = MAX_BLUR_FACTOR
            bitmapToBlur = getBlurBitmap(context, bitmap, blurRadius - MAX_BLUR_FACTOR)
        } else {
            currentBlurRadius = blurRadius
            bitmapToBlur = bitmap
        }

        // Downscale the bitmap we want to blur
        val scaledBitmap: Bitmap = Bitmap.createScaledBitmap(
            bitmapToBlur,
            (bitmapToBlur.width * DOWNSCALE_BLUR_FACTOR).roundToInt(),
            (bitmapToBlur.height * DOWNSCALE_BLUR_FACTOR).roundToInt(),
            false
        )

        // The copy gives the output allocation a bitmap with the same size and config as the input
        // allocation.
        val outputBitmap = Bitmap.createBitmap(scaledBitmap)

        // Instantiate a new Renderscript
        val renderScript = RenderScript.create(context)

        // Instantiate a new ScriptIntrinsicBlur
        val intrinsicBlur: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(
            renderScript,
            Element.U8_4(renderScript)
        )

        // Create an Input Allocation
        val input: Allocation = Allocation.createFromBitmap(renderScript, scaledBitmap)

        // Create an Output Allocation
        val output: Allocation = Allocation.createFromBitmap(renderScript, outputBitmap)

        // Set the blur radius
        intrinsicBlur.setRadius(currentBlurRadius)

        // Set input for Intrinsic Blur
        intrinsicBlur.setInput(input)

        // Call the forEach() method to perform the blur on the input Allocation
        // and populate the resulting blur into the output Allocation.
        intrinsicBlur.forEach(output)

        // Copy data from output allocation to the bitmap.
        output.copyTo(outputBitmap)

        // Destroying the context before the script and allocations created from it reverses the
        // usual order. Reorder all four together if this changes.
        renderScript.destroy()
        intrinsicBlur.destroy()
        input.destroy()
        output.destroy()

        // return blurred bitmap.
        return outputBitmap
    }

    /**
    The function is used to get a BitmapDrawable of blur version of input bitmap.
    Bitmap operations are performed using RenderScript.
     */
    fun getBlurBitmapDrawable(context: Context, bitmap: Bitmap, blurRadius: Float): Drawable {
        val blurBitmap = getBlurBitmap(context, bitmap, blurRadius)
        return BitmapDrawable(context.resources, blurBitmap)
    }

    /**
    The function is used to get a color overlay bitmap.
    It creates a new bitmap and draws input bitmap, then applies color overlay using PorterDuff Mode SRC_OVER.
     */
    fun getColorOverlayBitmap(bitmap: Bitmap, color: Int): Bitmap {
        // Create empty output bitmap
        val outputBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        // Initialize canvas
        val canvas = Canvas(outputBitmap)

        // Draw input bitmap on canvas
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        // Apply color overlay on canvas
        canvas.drawColor(color, PorterDuff.Mode.SRC_OVER)

        return outputBitmap
    }

    /**
    The function is used to get a gradient overlay bitmap.
    If colors and positions differ in size, it throws an IllegalArgumentException.
    Else creates a new bitmap and draws gradient overlay with PorterDuff Mode SRC_OVER.
     */
    fun getGradientOverlayBitmap(
        bitmap: Bitmap,
        isHorizontal: Boolean,
        positions: FloatArray?,
        colors: IntArray
    ): Bitmap {
        return applyGradientOverlayBitmap(bitmap, isHorizontal, positions, colors)
    }

    /**
    The function is used to return a BitmapDrawable of gradient version of input bitmap.
    If colors and positions differ in size, it throws an IllegalArgumentException.
    Else creates a new BitmapDrawable and draws gradient overlay.
     */
    fun getGradientOverlayDrawable(
        context: Context,
        bitmap: Bitmap,
        isHorizontal: Boolean,
        positions: FloatArray?,
        colors: IntArray
    ): Drawable {
        val outputBitmap =
            applyGradientOverlayBitmap(bitmap, isHorizontal, positions, colors)
        return BitmapDrawable(context.resources, outputBitmap)
    }

    /**
    The function is used to get a scaled version of input bitmap for cropping image to fit in the provided bounds.
     */
    fun getScaledBitmap(sourceBitmap: Bitmap, finalWidth: Float, finalHeight: Float): Bitmap {
        val mWidth = sourceBitmap.width.toFloat()
        val mHeight = sourceBitmap.height.toFloat()

        // The source is compared with the target aspect ratio, and the side that still fills the
        // target decides the scale. The other side then overflows for cropping. For example, a
        // 200x100 source into 100x100 keeps height 100 and width 200.
        return if (mWidth / mHeight < finalWidth / finalHeight) {
            Bitmap.createScaledBitmap(
                sourceBitmap,
                finalWidth.toInt(),
                (mHeight * finalWidth / mWidth).toInt(),
                false
            )
        } else {
            Bitmap.createScaledBitmap(
                sourceBitmap,
                (mWidth * finalHeight / mHeight).toInt(),
                finalHeight.toInt(),
                false
            )
        }
    }

    /**
    The function is used to return a width scaled bitmap from input scaled bitmap.
     */
    fun getWidthScaledBitmap(sourceBitmap: Bitmap, widthToScale: Int): Bitmap {
        val matrix = Matrix()
        // Uniform scale taken from width alone, so height follows the source aspect ratio. A
        // 400x300 source at width 200 gives factor 0.5 and a 200x150 result.
        val factor = widthToScale.toFloat() / sourceBitmap.width
        matrix.postScale(factor, factor)
        return Bitmap.createBitmap(
            sourceBitmap, 0, 0, sourceBitmap.width,
            sourceBitmap.height, matrix, false
        )
    }

    /**
    The function is used to return a width scaled bitmap from input scaled bitmap. And crops the bitmap horizontally
     */
    fun getWidthScaledBitmapWithHorizontalCrop(sourceBitmap: Bitmap, widthToScale: Int, heightToScale: Int): Bitmap {
        val matrix = Matrix()
        // Ratio between the source height and the requested height.
        val ratio: Float = (sourceBitmap.height.toFloat() / heightToScale.toFloat())
        // Source width that maps to the requested width after applying the ratio.
        val fullHeight: Int = (widthToScale.toFloat() * ratio).toInt()
        // The crop width is fullHeight, and scaling it by widthToScale/fullHeight yields
        // widthToScale pixels. Height scales by the same factor, roughly reaching heightToScale.
        val scrollFactor: Float = widthToScale.toFloat() / fullHeight.toFloat()

        matrix.postScale(scrollFactor, scrollFactor)

        // The bitmap is cropped around its center in x axis when it is wider than needed.
        // Otherwise no crop is done and the original width of bitmap is used.
        return Bitmap.createBitmap(
            sourceBitmap, if (sourceBitmap.width < fullHeight) 0 else (sourceBitmap.width - fullHeight) / 2, 0,
            if (sourceBitmap.width < fullHeight) sourceBitmap.width else fullHeight, sourceBitmap.height, matrix, false
        )
    }
}
