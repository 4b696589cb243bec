/*
 * Builds image metadata from a JSON string plus the binary buffers delivered with it, finding the
 * image bytes through an index held in the JSON rather than in the JSON itself.
 */
package app.media.info

import app.player.model.format.ImageCodec
import org.json.JSONObject

class ImageInfo(json: String, buffers: Array<ByteArray>) {

    val codec: ImageCodec
    val mimeType: String
    val serverUtcTimeMillis: Long
    val width: Int
    val height: Int
    val data: ByteArray

    init {
        val obj = JSONObject(json)
        val codecCode: Int = obj.getInt("codec")
        codec = when(codecCode) {
            0 -> ImageCodec.Undefined
            1 -> ImageCodec.JPEG
            else -> throw IllegalArgumentException("No ImageCodec with value $codecCode")
        }
        mimeType = obj.getString("mimeType")
        serverUtcTimeMillis = obj.getLong("serverUtcTimeMillis")
        width = obj.getInt("width")
        height = obj.getInt("height")
        // "data" is an index into the binary data buffers
        val dataIndex = obj.getInt("data")
        // The array from buffers is stored by reference; an index outside buffers, for example 2
        // with two buffers, throws ArrayIndexOutOfBoundsException.
        data = buffers.get(dataIndex)

    }

    companion object
}
