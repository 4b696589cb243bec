/*
 * Wraps an ImageInfo as an ISyeThumbnail, exposing its codec, MIME type, server time, size and
 * encoded bytes unchanged, and decoding the bytes into a Bitmap only when getBitmap is first
 * called.
 */
package app.thumbnail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media.info.ImageInfo
import app.player.events.Logger
import com.valvovik.sye.syeClient.timeshift.ISyeThumbnail

class LazyThumbnail (
    thumbnailSample: ImageInfo
) : ISyeThumbnail
{
    private val tag = LazyThumbnail::class.java.name
    private val logger = Logger.getInstance()

    override val codec = thumbnailSample.codec
    override val mimeType = thumbnailSample.mimeType
    override val serverUtcTimeMillis = thumbnailSample.serverUtcTimeMillis
    override val width = thumbnailSample.width
    override val height = thumbnailSample.height
    override val data = thumbnailSample.data

    private var bitmap : Bitmap? = null

    override fun getBitmap() : Bitmap? {
        // Decoding and caching happen under the instance lock, so concurrent callers decode at
        // most once; a failed decode leaves bitmap null, so every later call logs and retries.
        synchronized(this) {
            if (bitmap === null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                if (bitmap === null) {
                    logger.error(tag, "The image could not be decoded by BitmapFactory.")
                }
            }
            return bitmap
        }
    }

    companion object
}
