/*
 * Estimates the HEVC Main tier level of the device's decoder by storing HEVC capabilities on the
 * shared helper and probing 720p, 1080p, 2160p and 4320p in order. The first unsupported size
 * picks a level band. The maximum frame rate at the size below it picks the sub-level.
 */
package app.video.codec.config

import android.os.Build
import app.player.model.format.CodecLevel
import app.video.codec.decoder.VideoDecoderUtil

/**
 * Same probing as the AVC resolver but for HEVC Main tier levels; it skips 1440p.
 */
class HevcLevelResolver(val codecInfoHelper: CodecInfoHelper) : CodecFormatProvider {

    override fun getFormat(): CodecLevel {
            // This mutates the helper, so any later query on the same helper instance reads the
            // HEVC capabilities.
            codecInfoHelper.capabilities = VideoDecoderUtil.getVideoCapabilities("video/hevc")

            // A null capabilities result means no HEVC decoder, so the level is undefined.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || codecInfoHelper.capabilities == null) {
                return CodecLevel.Undefined
            }

            if (!codecInfoHelper.isSizeSupported(1280, 720)) return CodecLevel.HEVCMainTierLevel3
            if (!codecInfoHelper.isSizeSupported(1920, 1080)) return CodecLevel.HEVCMainTierLevel31
            // Here 1080p is supported but 2160p is not, so the 1080p frame-rate ceiling decides: a
            // 30 fps maximum gives HEVCMainTierLevel4, and 60 fps gives HEVCMainTierLevel41.
            if (!codecInfoHelper.isSizeSupported(3840, 2160)) {
                return if (codecInfoHelper.getSupportedFrameRates(1920, 1080).upper < 60) {
                    CodecLevel.HEVCMainTierLevel4
                } else CodecLevel.HEVCMainTierLevel41
            }
            if (!codecInfoHelper.isSizeSupported(7680, 4320)) {
                // Unlike the AVC path, 2160p has three sub-levels. For example, a 2160p maximum of
                // 100 fps falls in the middle branch and gives HEVCMainTierLevel51.
                val res2160 = codecInfoHelper.getSupportedFrameRates(3840, 2160).upper
                return if (res2160 < 60) {
                    CodecLevel.HEVCMainTierLevel5
                } else if (res2160 < 120) {
                    CodecLevel.HEVCMainTierLevel51
                } else {
                    CodecLevel.HEVCMainTierLevel52
                }
            }

            val res4320 = codecInfoHelper.getSupportedFrameRates(7680, 4320).upper

            return if (res4320 < 60) {
                CodecLevel.HEVCMainTierLevel6
            } else if (res4320 < 120) {
                CodecLevel.HEVCMainTierLevel61
            } else {
                CodecLevel.HEVCMainTierLevel62
            }
        }
}
