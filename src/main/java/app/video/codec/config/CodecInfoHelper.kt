/*
 * Holds the video capabilities set by a level resolver and answers queries on them. It returns a
 * 0..0 frame-rate range when none are set, and reports no size support when none are set or the
 * platform is older than Lollipop.
 */
package app.video.codec.config

import android.media.MediaCodecInfo
import android.os.Build
import android.util.Range

class CodecInfoHelper {
var capabilities: MediaCodecInfo.VideoCapabilities? = null

fun getSupportedFrameRates(width: Int, height: Int): Range<Double> {
    return capabilities?.getSupportedFrameRatesFor(width, height)
        ?: Range.create(0.0, 0.0)
}

fun isSizeSupported(width: Int, height: Int): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
            capabilities?.isSizeSupported(width, height) == true
}
}
