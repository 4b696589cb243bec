package com.amazon.mp3.view.stage

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The artist image of the stage, loaded as a bitmap (the presenter's Picasso target hands it in).
 */
class LoadBitmapImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Shows the loaded bitmap; a null bitmap clears the image.
     */
    fun setBitmap(bitmap: Bitmap?) {
        // Null goes through setImageDrawable(null), which empties the view. Any bitmap replaces
        // the current image.
        if (bitmap == null) setImageDrawable(null) else setImageBitmap(bitmap)
    }
}
