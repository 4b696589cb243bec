/*
 * Adapts Picasso's Target callbacks to two lambdas. A loaded bitmap goes to successCallback
 * together with the content this target was built for, and a failure's exception goes to
 * errorCallback; the placeholder drawable is ignored.
 */
package com.amazon.music.connect.share

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Internal target used to load images into memory for sharing.
 */
class ShareLoaderTarget(
    private val content: ShareableContent,
    private val successCallback: (ShareableContent, Bitmap) -> Unit,
    private val errorCallback: (Exception) -> Unit
) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap, loadedFrom: Picasso.LoadedFrom) {
        successCallback.invoke(content, bitmap)
    }

    override fun onPrepareLoad(drawable: Drawable?) {
        // NO-OP
    }

    override fun onBitmapFailed(e: Exception, drawable: Drawable?) {
        errorCallback.invoke(e)
    }
}
