package com.amazon.ui.foundations.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.amazon.ui.foundations.R
import com.amazon.ui.foundations.styles.ImageSize
import com.amazon.ui.foundations.styles.ImageStyle
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.utils.FixDimensionType

class BaseImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var imageView:  BaseImageView
    private lateinit var imageShadow: BaseImageShadow
    /**
     * The size last set; assigning a size works as setImageSize, assigning null keeps the current look.
     */
    var imageSize: ImageSize? = null
        @JvmName("assignImageSize") set(value) {
            field = value
            value?.let { showImageSize(it) }
        }

    /**
     * The scaling factor last set; assigning one works as setScalingFactor.
     */
    var scalingFactor: Float? = null
        @JvmName("assignScalingFactor") set(value) {
            field = value
            value?.let { setScalingFactor(it) }
        }

    /**
     * The image style last set; assigning one works as setImageStyle.
     */
    var imageStyle: ImageStyle? = null
        @JvmName("assignImageStyle") set(value) {
            field = value
            value?.let { setImageStyle(it) }
        }

    init {
        inflate(context, R.layout.base_image_layout, this)
        imageView = findViewById(R.id.image_view)
        imageShadow = findViewById(R.id.image_shadow)
    }

    /**
     * Sets the background drawable to a simple GradientDrawable which is used to apply a
     * corner radius to the ImageView and clip the outline of the ImageView
     */
    private fun setBackgroundDrawable() {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        imageView.background = gradientDrawable
        imageView.clipToOutline = true
    }

    fun applyCornerRadius(cornerRadius: Int) {
        // If the current imageView background is not a gradient or
        // rounded drawable, set it to a default gradient
        if (imageView.background == null
            || (imageView.background !is GradientDrawable
                    && imageView.background !is RoundedBitmapDrawable)
        ) {
            setBackgroundDrawable()
        }
        // Set the corner radius
        (imageView.background as? GradientDrawable)?.let { gradientDrawable ->
            gradientDrawable.apply { this.cornerRadius = cornerRadius.toFloat() }
        }
        (imageView.background as? RoundedBitmapDrawable)?.apply {
            this.cornerRadius = cornerRadius.toFloat()
        }
        // Apply the clipped outline and size
        imageView.clipToOutline = true
        // The radius also goes to both child views so their own outline and shadow shapes match
        // the clipped background.
        imageView.setCornerRadius(cornerRadius)
        imageShadow.setCornerRadius(cornerRadius)
    }

    val image: ImageView
        get() = imageView

    /**
     * Set the background drawable to a scaled and cropped blurred version of the passed in bitmap with passed in blur radius
     */
    fun setBlurBitmapBackground(bitmap: Bitmap, blurRadius: Float) {
        // Scale the bitmap to fit the ImageView size and then crop it to the bounds
        val scaledBitmap = BitmapEffectUtils.getScaledBitmap(
            bitmap,
            imageView.width.toFloat(),
            imageView.height.toFloat()
        )
        // Crops from the top-left corner to exactly the view's size, so the view must already be
        // laid out; a zero width or height makes createBitmap throw.
        val croppedBitmap = Bitmap.createBitmap(
            scaledBitmap,
            0,
            0,
            imageView.width,
            imageView.height
        )

        // Recycle the scaled bitmap as it is no longer in use
        if (croppedBitmap != scaledBitmap && !scaledBitmap.isRecycled) {
            scaledBitmap.recycle()
        }
        // A RoundedBitmapDrawable background keeps its type in applyCornerRadius, so a radius set
        // later still rounds the blurred background.
        imageView.background = RoundedBitmapDrawableFactory.create(
            resources,
            BitmapEffectUtils.getBlurBitmap(
                context,
                croppedBitmap,
                blurRadius
            )
        )
    }

    fun setFixDimensionType(fixDimensionType: FixDimensionType) {
        imageView.setFixDimensionType(fixDimensionType)
        imageShadow.setFixDimensionType(fixDimensionType)
    }

    fun setImage(drawable: Drawable) {
        imageView.setImageDrawable(drawable)
    }

    fun setImageSize(imageSize: ImageSize) {
        this.imageSize = imageSize
    }

    private fun showImageSize(imageSize: ImageSize) {
        imageView.setSize(imageSize)
        // Without a corner radius the shadow is neither resized nor hidden.
        imageSize.cornerRadius?.let { cornerRadius ->
            applyCornerRadius(cornerRadius)
            // If the corner radius is equal to half the size of the image
            // then we assume it is a circular image that does not need a shadow
            if (cornerRadius == imageSize.size / 2) {
                // The shadow is hidden but never made visible again here, so a later square size
                // keeps it hidden.
                imageShadow.visibility = View.GONE
            } else {
                imageShadow.setSize(imageSize.size.toFloat(), imageSize.size.toFloat())
            }
        }
    }

    fun setImageStyle(imageStyle: ImageStyle) {
        imageView.setStyle(imageStyle)
        imageStyle.shadowStyle?.let {
            imageShadow.setStyle(it)

        } ?: run {
            // No shadow style hides the shadow; a later call with a shadow style does not restore
            // visibility.
            imageShadow.visibility = View.GONE

        }

    }

    fun setScalingFactor(scalingFactor: Float){
        imageView.setScalingFactor(scalingFactor)
        imageShadow.setScalingFactor(scalingFactor)
    }
}
