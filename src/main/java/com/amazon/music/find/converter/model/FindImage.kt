package com.amazon.music.find.converter.model

import android.graphics.drawable.Drawable
import com.amazon.musicensembleservice.brush.Image

/**
 * An image for a search entity that has no artwork url (for example a library item whose artwork
 * is cached on the device): the drawable is shown instead of a downloaded image.
 */
class FindImage(val imageDrawable: Drawable?) : Image()
