/*
 * Sets a button's icon from an image loaded by Picasso; a failed load is only logged and does
 * nothing else.
 */
package com.amazon.music.skyfire.ui.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ButtonIconLoaderTarget(val button: BaseButton) : Target {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(ButtonIconLoaderTarget::class.java.simpleName)
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
        logger.warn("Error loading bitmap", e)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
        val context = button.context ?: return
        // Posting to the button moves the setIcon call onto the view's message queue, so the icon
        // is applied on the UI thread whichever thread delivered the bitmap.
        button.post {
            val drawable = BitmapDrawable(context.resources, bitmap)
            button.setIcon(drawable)
        }
    }
}
