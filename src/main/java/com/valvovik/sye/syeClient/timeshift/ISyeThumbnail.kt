/*
 * Exposes one timeline thumbnail's image format, pixel size, server UTC time in milliseconds and
 * raw bytes, with getBitmap returning a Bitmap or null.
 */
package com.valvovik.sye.syeClient.timeshift

import android.graphics.Bitmap
import app.player.model.format.ImageCodec

/** A thumbnail image of the timeline at a server time; data holds the encoded image. */
interface ISyeThumbnail {
    val codec: ImageCodec
    val mimeType: String
    val serverUtcTimeMillis: Long
    val width: Int
    val height: Int
    val data: ByteArray
    fun getBitmap(): Bitmap?
}
