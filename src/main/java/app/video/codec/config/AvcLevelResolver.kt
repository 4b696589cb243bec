/*
 * Estimates the highest H.264 level the device's decoder can handle by probing standard
 * resolutions on the shared CodecInfoHelper. getFormat first stores the AVC video capabilities on
 * the helper, so every later size and frame-rate query reads them. The first resolution in
 * ascending order that is not supported picks a level band. The maximum frame rate at the previous
 * size then picks the sub-level within that band.
 */
package app.video.codec.config

import android.os.Build
import app.player.model.format.CodecLevel
import app.video.codec.decoder.VideoDecoderUtil

class AvcLevelResolver(val codecInfoHelper: CodecInfoHelper) : CodecFormatProvider {
    override fun getFormat(): CodecLevel {
            codecInfoHelper.capabilities = VideoDecoderUtil.getVideoCapabilities("video/avc")

            if (codecInfoHelper.capabilities == null) {
                return CodecLevel.Undefined
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return CodecLevel.Undefined
            }

            // Sizes are checked from smallest up, so returning at the first unsupported size
            // implies that all smaller sizes passed. For example, 720p supported, 1080p not, and a
            // 720p maximum of 60 fps gives AVCLevel32.
            if (!codecInfoHelper.isSizeSupported(1280, 720)) return CodecLevel.AVCLevel3
            if (!codecInfoHelper.isSizeSupported(1920, 1080)) {
                return if (codecInfoHelper.getSupportedFrameRates(1280, 720).upper < 60) {
                    CodecLevel.AVCLevel31
                } else {
                    CodecLevel.AVCLevel32
                }
            }
            if (!codecInfoHelper.isSizeSupported(2560, 1440)) {
                return if (codecInfoHelper.getSupportedFrameRates(1920, 1080).upper < 60) {
                    CodecLevel.AVCLevel41
                } else {
                    CodecLevel.AVCLevel42
                }
            }
            if (!codecInfoHelper.isSizeSupported(3840, 2160)) return CodecLevel.AVCLevel5
            if (!codecInfoHelper.isSizeSupported(7680, 4320)) {
                return if (codecInfoHelper.getSupportedFrameRates(3840, 2160).upper < 60) {
                    CodecLevel.AVCLevel51
                } else CodecLevel.AVCLevel52
            }

            // Only reached when 8K is supported. The 8K frame-rate ceiling below 60, below 120, or
            // at least 120 selects one of three levels.
            val supportedFramerates = codecInfoHelper.getSupportedFrameRates(7680, 4320)
            return if (supportedFramerates.upper < 60) {
                CodecLevel.AVCLevel6
            } else if (supportedFramerates.upper < 120) {
                CodecLevel.AVCLevel61
            } else {
                CodecLevel.AVCLevel62
            }
        }
}
