package com.amazon.music.skyfire.ui.transformations

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Base of the Picasso transformations that paint over an image: they draw on an ARGB copy of the
 * source, since the source may be immutable or lack an alpha channel.
 */
abstract class BaseTransformation : Transformation {

    /**
     * A mutable ARGB_8888 copy of this bitmap, the same size.
     */
    protected fun Bitmap.argbClone(): Bitmap = copy(Bitmap.Config.ARGB_8888, true)
}
