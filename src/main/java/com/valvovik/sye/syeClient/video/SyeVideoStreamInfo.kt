/*
 * Parses a JSON description of a video stream into a codec, a size, a frame-rate fraction and a
 * bitrate, and maps the codec to an Android MIME type. Instances are created only through
 * parseJson, which rethrows JSON errors as RuntimeException.
 */
package com.valvovik.sye.syeClient.video

import app.video.mapping.toSyeVideoCodec
import app.player.model.format.VideoCodec as MediaVideoCodec
import app.video.codec.VideoCodec
import org.json.JSONException
import org.json.JSONObject

class SyeVideoStreamInfo private constructor(jsonString: String) : ISyeVideoStreamInfo {
    override val codec: VideoCodec
    override val width: Int
    override val height: Int
    /**
     * The frame rate is kept as a fraction, numerator over denominator; for example 30000/1001
     * gives about 29.97 frames per second.
     */
    override val framerateNum: Int
    override val framerateDen: Int
    override val bitrate: Int

    init {
        val json = JSONObject(jsonString)
        val jsonCodec = json.getInt("codec")
        // Integer codes 0, 1 and 2 map to Undefined, AVC and HEVC. Any other code, such as 3,
        // throws IllegalArgumentException, which parseJson passes through unwrapped.
        val mediaCodec: MediaVideoCodec = when (jsonCodec) {
            0 -> MediaVideoCodec.Undefined
            1 -> MediaVideoCodec.AVC
            2 -> MediaVideoCodec.HEVC
            else -> throw IllegalArgumentException("No VideoCodec with value $jsonCodec")
        }
        this.codec = mediaCodec.toSyeVideoCodec()
        this.width = json.getInt("width")
        this.height = json.getInt("height")
        this.framerateNum = json.getInt("framerateNum")
        this.framerateDen = json.getInt("framerateDen")
        this.bitrate = json.getInt("bitrate")
    }

    /**
     * An Undefined codec yields null instead of a MIME type.
     */
    internal fun getAndroidMimeType(): String? {
        return when (codec) {
            VideoCodec.Undefined -> null
            VideoCodec.AVC -> "video/avc"
            VideoCodec.HEVC -> "video/hevc"
        }
    }

    companion object {
        @JvmStatic
        fun parseJson(jsonString: String): SyeVideoStreamInfo {
            return try {
                SyeVideoStreamInfo(jsonString)
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        }
    }
}
