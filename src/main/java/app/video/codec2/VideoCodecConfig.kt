/*
 * Describes one video decoder setup (mime type, current and maximum frame size, frame rate) and
 * turns it into an Android MediaFormat for a codec. The maximum input buffer size is worked out
 * once, at construction, from the mime type and the maximum frame size. toMediaFormat() writes
 * that size only when it is positive, and adds operating-rate and adaptive-playback keys only on
 * platform levels that support them. toString() gives a multi-line dump for logging.
 */
package app.video.codec2

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import java.nio.ByteBuffer

class VideoCodecConfig (
        @JvmField
        val mimeType: String,
        @JvmField
        val width: Int,
        @JvmField
        val height: Int,
        @JvmField
        val frameRate: Float,
        @JvmField
        val maxWidth: Int,
        @JvmField
        val maxHeight: Int,
        level: MediaCodecInfo.CodecProfileLevel?
) {
    @JvmField
    val profileLevel: MediaCodecInfo.CodecProfileLevel? = null

    @JvmField
    val inputBuffer: ByteBuffer = ByteBuffer.allocate(0)
    @JvmField
    val outputBuffer: ByteBuffer = ByteBuffer.allocate(0)
    /**
     * Computed during construction with secure fixed to false, so the AFTS clause below can never
     * match for this field.
     */
    @JvmField
    val maxInputSize: Int = estimateMaxInputSize(mimeType, false, maxWidth, maxHeight)

    /**
     * Returns a byte count for KEY_MAX_INPUT_SIZE, or 0 to mean no estimate; toMediaFormat skips
     * the key when it gets 0.
     */
    fun estimateMaxInputSize(mime: String, secure: Boolean, maxWidth: Int, maxHeight: Int): Int {
        // Estimate the maximum input size assuming three channel 4:2:0 subsampled input frames.
        if (maxWidth <= 0 || maxHeight <= 0) return 0
        // Any mime type other than AVC or HEVC gets 0.
        return when (mime) {
            "video/avc" -> {
                // No estimate is used on these devices.
                if (("BRAVIA 4K 2015".equals(android.os.Build.MODEL, ignoreCase = true)
                                || "Amazon".equals(android.os.Build.MANUFACTURER, ignoreCase = true)
                                && ("KFSOWI".equals(android.os.Build.MODEL, ignoreCase = true)
                                || "AFTS".equals(android.os.Build.MODEL, ignoreCase = true) && secure))) {
                    // For AVC, each dimension is rounded up to whole 16-pixel macroblocks.
                    // Example: 1920x1080 gives 120 x 68 blocks, times 256 pixels, times 3/4, which
                    // is 1,566,720 bytes.
                    0
                } else (maxWidth + 16 - 1) / 16 * ((maxHeight + 16 - 1) / 16) * 16 * 16 * 3 / 4
            }
            "video/hevc" -> {
                // For 1920x1080 this gives 2,073,600 * 3 / 8 = 777,600 bytes.
                maxWidth * maxHeight * 3 / 8
            }
            else -> 0
        }
    }

    fun toMediaFormat(): MediaFormat {
        val format = MediaFormat.createVideoFormat(mimeType, width, height)
        // Set the maximum input size.
        if (maxInputSize > 0) format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize)

        // KEY_PRIORITY and KEY_OPERATING_RATE exist from API 23. Priority 0 asks for real-time
        // decoding, and the operating rate reuses frameRate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            format.setInteger(MediaFormat.KEY_PRIORITY, 0)
            format.setFloat(MediaFormat.KEY_OPERATING_RATE, frameRate)
        }
        format.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate)
        // Feature flags need API 21. Adaptive playback lets the codec handle size changes up to
        // KEY_MAX_WIDTH/KEY_MAX_HEIGHT, which are set only when positive.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            format.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, false)
            format.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback, true)
            if (maxWidth > 0) {
                format.setInteger(MediaFormat.KEY_MAX_WIDTH, maxWidth)
            }
            if (maxHeight > 0) {
                format.setInteger(MediaFormat.KEY_MAX_HEIGHT, maxHeight)
            }
        }
        return format
    }

    override fun toString(): String {
        return java.lang.StringBuilder()
                .append(" codec: '").append(mimeType).append("'\n")
                .append(" profile: '").append(profileLevel?.profile?.toString() ?: "null").append("'\n")
                .append(" level: '").append(profileLevel?.level?.toString() ?: "null").append("'\n")
                .append(" w: '").append(width).append("'\n")
                .append(" h: '").append(height).append("'\n")
                .append(" fps: '").append(frameRate).append("'\n")
                .append(" max w: '").append(maxWidth).append("'\n")
                .append(" max h: '").append(maxHeight).append("'\n")
                .append(" max input size: '").append(maxInputSize).append("'").toString()
    }
}
