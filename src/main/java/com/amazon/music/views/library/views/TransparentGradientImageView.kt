package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.ui.foundations.utils.BitmapEffectUtils

/**
 * ImageView that draws a stored bitmap through a shader so gradients fade it to transparent,
 * clipped to rounded corners of cornerRadius.
 */
class TransparentGradientImageView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    var bitmap: Bitmap? = null
    val paint = Paint()
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.spacer_1)
        isAntiAlias = true
    }

    var cornerRadius = 0

    init {
        // ViewGroup-style views may skip onDraw; this keeps onDraw running so the gradient bitmap
        // is painted.
        this.setWillNotDraw(false)
    }

    /**
     * This private function adds a border to [originalBitmap]
     * @param originalBitmap: takes a Bitmap and will return a copy of the bitmap with a border added
     */
    private fun applyBorderToBitmap(originalBitmap: Bitmap): Bitmap {
        val width = originalBitmap.getWidth()
        val height = originalBitmap.getHeight()

        // Copying to a mutable ARGB_8888 bitmap lets the Canvas draw on it; the input bitmap is
        // left untouched.
        val resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(resultBitmap)

        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside the bitmap; with strokeWidth 4 the rect runs from 2 to width - 2.
        val halfStrokeWidth = borderPaint.strokeWidth / 2
        canvas.drawRoundRect(halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth,
            height - halfStrokeWidth, cornerRadius.toFloat(), cornerRadius.toFloat(), borderPaint)

        return resultBitmap
    }

    /**
     * This private function takes the user specified [bitmap] and applies transparency with the
     * gradient in [gradientShader]. The [bitmap] will be set to the view and scale based
     * on the [width] and [height] specified. Nothing happens if any of the sizes is not positive.
     * @param bitmap: image to set to the view with gradient applied
     * @param width: the desired width of the image
     * @param height: the desired height of the image
     * @param addBorderToBitmap: if true will apply a border to the bitmap
     * @param gradientShader: the gradient to be applied from as a shader
     */
    private fun applyTransparentGradient(bitmap: Bitmap, width: Float, height: Float,
                                         addBorderToBitmap: Boolean, gradientShader: Shader) {
        // A zero or negative size would make createBitmap throw, so the call returns early and
        // leaves bitmap and paint unchanged.
        if (width <= 0 || height <= 0 || bitmap.width <= 0 || bitmap.height <= 0) {
            return
        }
        val scaledBitmap = BitmapEffectUtils.getScaledBitmap(bitmap, width, height)

        // Crops the scaled image to exactly width x height from its top-left corner; this assumes
        // the scaled bitmap is at least that large.
        var resultBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, width.toInt(),
            height.toInt())

        if (addBorderToBitmap) {
            resultBitmap = applyBorderToBitmap(resultBitmap)
        }
        this.bitmap = resultBitmap

        // Set the initial bitmap
        val bitmapShader = BitmapShader(resultBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // SRC_IN keeps the image only where the gradient is opaque, so the gradient's alpha
        // becomes the image's transparency.
        paint.shader = ComposeShader(gradientShader, bitmapShader, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Turn off hardware acceleration for old API versions
     */
    private fun turnOffHardwareAccelerationForOldApiVersions() {
        // Software layers are applied only up to O_MR1, where the nested ComposeShader is used
        // with layer type set to software.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Applies a fade effect to the bottom of an [bitmap] image.
     * @param bitmap: image to set to the view
     * @param positions: position values for each color ranging from 0 to 1. "0" is the top and "1"
     * is the bottom. These must be in ascending order. The number of positions must match the number
     * of colors
     * @param colors: Set of colors to apply to the image. The number of colors must match the number
     * of positions
     * @param width: the desired width of the image
     * @param height: the desired height of the image
     * @param addBorderToBitmap: if true will apply a border to the bitmap
     */
    fun applyTransparentGradientToBottom(bitmap: Bitmap, positions: FloatArray,
                                         colors: IntArray, width: Float,
                                         height: Float, addBorderToBitmap: Boolean = false) {
        // Runs top to bottom over the requested height, so position 0 is the top row and 1 the
        // bottom row.
        val yGradientShader = LinearGradient(0f, 0f, 0f,
            height, colors, positions, Shader.TileMode.CLAMP)
        applyTransparentGradient(bitmap, width, height, addBorderToBitmap, yGradientShader)
    }

    /**
     * Applies a fade effect to the Left Edge of a [bitmap] image.
     * @param bitmap: image to set to the view
     * @param positions: position values for each color ranging from 0 to 1. "0" is the right edge and
     * "1" is the left edge. These must be in ascending order. The number of positions must match the
     * number of colors
     * @param colors: Set of colors to apply to the image. The number of colors must match the number
     * of positions
     * @param width: the desired width of the image
     * @param height: the desired height of the image
     * @param addBorderToBitmap: if true will apply a border to the bitmap
     */
    fun applyTransparentGradientToLeft(bitmap: Bitmap, positions: FloatArray,
                                         colors: IntArray, width: Float,
                                         height: Float, addBorderToBitmap: Boolean = false) {
        // Runs from x = width to x = 0, so position 0 is the right edge and 1 the left edge.
        val xGradientShader = LinearGradient(width, 0f, 0f,
            0f, colors, positions, Shader.TileMode.CLAMP)
        applyTransparentGradient(bitmap, width, height, addBorderToBitmap, xGradientShader)
    }

    /**
     * Fades both the left and bottom edges with one colors and positions set, multiplying the two
     * gradients' alpha. No size check is made, so width or height of zero makes createBitmap
     * throw.
     */
    fun applyTransparentGradientToLeftAndBottom(bitmap: Bitmap, positions: FloatArray,
                                             colors: IntArray, width: Float, height: Float) {
        turnOffHardwareAccelerationForOldApiVersions()

        var scaledBitmap = BitmapEffectUtils.getScaledBitmap(bitmap, width, height)

        // Skip the top tenth of the image when it is tall enough
        var yOffset = (height * 0.1).toInt()
        // Falls back to no offset when shifting down by a tenth would read past the bottom of the
        // scaled image; for height 200 the offset is 20 and needs a scaled height of at least 220.
        if (yOffset + height.toInt() > scaledBitmap.height) {
            yOffset = 0
        }

        val resultBitmap = Bitmap.createBitmap(scaledBitmap, 0, yOffset, width.toInt(),
            height.toInt())
        this.bitmap = resultBitmap

        val xGradientShader = LinearGradient(width, 0f, 0f,
            0f, colors, positions, Shader.TileMode.CLAMP)

        // Spans the cropped bitmap's own height, which equals height.toInt() after the crop.
        val yGradientShader = LinearGradient(
            0f,
            0f,
            0f,
            resultBitmap.height.toFloat(),
            colors,
            positions,
            Shader.TileMode.CLAMP)

        //First composite the two gradients
        //To composite a bitmap we take the base primary bitmap as a BitmapShader with a blender mode
        //A BitmapShader returns a solid color and then we apply SRC_IN (source in) to keep only
        //the parts of the shader that are also on top of the primary bitmap

        val horizontalComposeShader = ComposeShader(xGradientShader, yGradientShader, PorterDuff.Mode.SRC_IN)
        // The image must come last so SRC_IN masks it by the combined gradient alpha.
        val bitmap = BitmapShader(resultBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = ComposeShader(horizontalComposeShader, bitmap, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Applies a fade effect to the Top and Bottom Edges of a [bitmap] image.
     * @param bitmap: image to set to the view
     * @param topGradientPositions: position values for each color going from "0" at
     * [topGradientCrop] to "1" at the top.
     * These must be in ascending order. The number of positions must match the number of colors.
     * @param bottomGradientPositions: position values for each color going from top to "0" to bottom "1".
     * These must be in ascending order. The number of positions must match the number of colors.
     * @param topGradientColors: array of colors to apply to the top of image.
     * The number of colors must match the number of topGradientPositions.
     * @param bottomGradientColors: array of colors to apply to the bottom of image.
     * The number of colors must match the number of bottomGradientPositions.
     * @param width: the desired width of the image; the image is scaled to this width
     * @param height: not used, the height follows from the width-scaled image
     * @param topGradientCrop: The amount of pixels cut from the bottom of the image, also the length
     * of the top gradient.
     */
    fun applyTransparentGradientToTopAndBottom(bitmap: Bitmap,
                                               topGradientPositions: FloatArray,
                                               bottomGradientPositions: FloatArray, topGradientColors: IntArray,
                                               bottomGradientColors: IntArray, width: Float,
                                               height: Float, topGradientCrop: Int) {
        turnOffHardwareAccelerationForOldApiVersions()

        // Only the width is fixed here; the height keeps the source aspect ratio, so the height
        // argument is ignored.
        val scaledBitmap = BitmapEffectUtils.getWidthScaledBitmap(bitmap, width.toInt())

        // topGradientCrop must be smaller than the scaled height, or createBitmap throws on a zero
        // or negative height.
        val resultBitmap = Bitmap.createBitmap(
            scaledBitmap,
            0,
            0,
            scaledBitmap.width,
            scaledBitmap.height - topGradientCrop
        )

        this.bitmap = resultBitmap

        // Runs from y = topGradientCrop up to y = 0, so position 0 is at the crop depth and 1 at
        // the top row.
        val topGradientShader = LinearGradient(0f, topGradientCrop.toFloat(),
            0f, 0f, topGradientColors,
            topGradientPositions, Shader.TileMode.CLAMP)

        val bottomGradientShader = LinearGradient(
            0f,
            0f,
            0f,
            resultBitmap.height.toFloat(),
            bottomGradientColors,
            bottomGradientPositions,
            Shader.TileMode.CLAMP)

        // First composite the two gradients
        // To composite a bitmap we take the base primary bitmap as a BitmapShader with a blender mode
        // A BitmapShader returns a solid color and then we apply SRC_IN (source in) to keep only
        // the parts of the shader that are also on top of the primary bitmap

        val verticalComposeShader = ComposeShader(topGradientShader, bottomGradientShader, PorterDuff.Mode.SRC_IN)
        val bitmapShader = BitmapShader(resultBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = ComposeShader(verticalComposeShader, bitmapShader, PorterDuff.Mode.SRC_IN)
    }

    fun initStyleSheet(styleSheet: StyleSheet) {
        // A missing style leaves the border with Paint's default color.
        styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2)?.let {
                borderPaint.color = it
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until one of the apply methods has set bitmap.
        if (bitmap == null || canvas == null)
            return

        // Drawn at the bitmap's size, not the view's size, so a view larger than the bitmap shows
        // empty space.
        canvas.drawRoundRect(0f, 0f, bitmap!!.width.toFloat(), bitmap!!.height
            .toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    }
}
