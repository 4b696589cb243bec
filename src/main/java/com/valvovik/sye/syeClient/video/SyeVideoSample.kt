package com.valvovik.sye.syeClient.video

/**
 * One encoded video frame handed over by the native player: its codec (VideoCodec value), picture
 * size, local presentation time, whether it is an IDR (key) frame or follows a discontinuity, and
 * the frame bytes.
 */
class SyeVideoSample(
    val isDiscontinuity: Boolean,
    val isIDRFrame: Boolean,
    val codec: Int,
    val width: Int,
    val height: Int,
    val localTimeMicros: Long,
    val data: ByteArray
) {
    /** The decoder MIME type for the codec, or null for an undefined codec. */
    val androidMimeType: String?
        get() = when (codec) {
            // Codec 1 maps to H.264 (AVC) and codec 2 to H.265 (HEVC), using the MIME type names
            // MediaCodec expects.
            1 -> "video/avc"
            2 -> "video/hevc"
            else -> null
        }
}
