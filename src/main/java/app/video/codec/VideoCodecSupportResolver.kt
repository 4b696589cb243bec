/*
 * Picks one codec support entry for a video decoder from the profile/level pairs it advertises.
 * resolve maps each MediaCodecInfo.CodecProfileLevel to the app's VideoCodec, VideoCodecProfile
 * and CodecLevel enums according to the MIME type. It keeps only entries whose profile and level
 * values are nonzero, and falls back to an entry with profile and level 0 when none remain. It
 * returns the entry with the highest profile value, with ties broken by the highest level value.
 * Only AVC and HEVC MIME types are recognised, and the returned entry's level is finally
 * overwritten from the CodecFormatProvider.
 */
package app.video.codec

import android.media.MediaCodecInfo
import android.media.MediaFormat
import app.player.model.format.CodecLevel
import app.player.model.format.VideoCodec
import app.player.model.format.VideoCodecProfile
import app.video.codec.config.CodecFormatProvider
import com.valvovik.sye.syeClient.video.SyeVideoCodecSupport

internal class VideoCodecSupportResolver {
    companion object {
        /**
         * Stateless and callable with any list, including an empty one, because the fallback entry
         * guarantees that there is always one entry to return.
         */
        fun resolve(
            mimeType: String,
            codecProfileLevels: List<MediaCodecInfo.CodecProfileLevel>,
            codecInfo: CodecFormatProvider
        ): SyeVideoCodecSupport {
            // Fallback used when no advertised pair survives the filter, as with an empty
            // codecProfileLevels list; it carries only the codec value, Undefined for MIME types
            // other than AVC or HEVC, with profile and level 0.
            val defaultCodecSupport: SyeVideoCodecSupport = when (mimeType) {
                MediaFormat.MIMETYPE_VIDEO_AVC ->
                    SyeVideoCodecSupport(VideoCodec.AVC.value, 0, 0)
                MediaFormat.MIMETYPE_VIDEO_HEVC ->
                    SyeVideoCodecSupport(VideoCodec.HEVC.value, 0, 0)
                else ->
                    SyeVideoCodecSupport(VideoCodec.Undefined.value, 0, 0)
            }

            // Each advertised pair becomes one SyeVideoCodecSupport built from the enums' value
            // fields, so the later ordering follows those values and not the Android constants.
            // Entries whose profile or level value is 0 are then dropped, and ifEmpty substitutes
            // the fallback.
            val profilesAndLevels = codecProfileLevels.map {
                val codecProfile: VideoCodecProfile
                val codecLevel: CodecLevel
                // The codec depends only on mimeType, so every entry built in one call shares the
                // same codec value.
                val videoCodec: VideoCodec =

                when (mimeType) {
                    MediaFormat.MIMETYPE_VIDEO_AVC ->
                        VideoCodec.AVC
                    MediaFormat.MIMETYPE_VIDEO_HEVC ->
                        VideoCodec.HEVC
                    else -> VideoCodec.Undefined
                }

                // The same integer can name different profiles in the AVC and HEVC families, so
                // the MIME type selects which table applies. Any profile not listed for that
                // family maps to Undefined.
                codecProfile = when (mimeType) {
                    MediaFormat.MIMETYPE_VIDEO_AVC -> {
                        when (it.profile) {
                            MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline -> VideoCodecProfile.AVCProfileBaseline
                            MediaCodecInfo.CodecProfileLevel.AVCProfileMain -> VideoCodecProfile.AVCProfileMain
                            MediaCodecInfo.CodecProfileLevel.AVCProfileExtended -> VideoCodecProfile.AVCProfileExtended
                            MediaCodecInfo.CodecProfileLevel.AVCProfileHigh -> VideoCodecProfile.AVCProfileHigh
                            MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10 -> VideoCodecProfile.AVCProfileHigh10
                            MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422 -> VideoCodecProfile.AVCProfileHigh422
                            MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444 -> VideoCodecProfile.AVCProfileHigh444
                            MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline -> VideoCodecProfile.AVCProfileConstrainedBaseline
                            MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedHigh -> VideoCodecProfile.AVCProfileConstrainedHigh
                            else -> VideoCodecProfile.Undefined
                        }
                    }
                    MediaFormat.MIMETYPE_VIDEO_HEVC -> {
                        when (it.profile) {
                            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain -> VideoCodecProfile.HEVCProfileMain
                            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10 -> VideoCodecProfile.HEVCProfileMain10
                            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10 -> VideoCodecProfile.HEVCProfileMain10HDR10
                            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus -> VideoCodecProfile.HEVCProfileMain10HDR10Plus
                            else -> VideoCodecProfile.Undefined
                        }
                    }
                    else -> VideoCodecProfile.Undefined
                }

                // Levels use the same per-MIME dispatch; HEVC main-tier and high-tier levels are
                // distinct Android constants, and each keeps its tier in the mapped CodecLevel.
                // Unlisted levels become Undefined.
                codecLevel = when (mimeType) {
                    MediaFormat.MIMETYPE_VIDEO_AVC -> {
                        when (it.level) {
                            MediaCodecInfo.CodecProfileLevel.AVCLevel1 -> CodecLevel.AVCLevel1
                            MediaCodecInfo.CodecProfileLevel.AVCLevel1b -> CodecLevel.AVCLevel1b
                            MediaCodecInfo.CodecProfileLevel.AVCLevel11 -> CodecLevel.AVCLevel11
                            MediaCodecInfo.CodecProfileLevel.AVCLevel12 -> CodecLevel.AVCLevel12
                            MediaCodecInfo.CodecProfileLevel.AVCLevel13 -> CodecLevel.AVCLevel13
                            MediaCodecInfo.CodecProfileLevel.AVCLevel2 -> CodecLevel.AVCLevel2
                            MediaCodecInfo.CodecProfileLevel.AVCLevel21 -> CodecLevel.AVCLevel21
                            MediaCodecInfo.CodecProfileLevel.AVCLevel22 -> CodecLevel.AVCLevel22
                            MediaCodecInfo.CodecProfileLevel.AVCLevel3 -> CodecLevel.AVCLevel3
                            MediaCodecInfo.CodecProfileLevel.AVCLevel31 -> CodecLevel.AVCLevel31
                            MediaCodecInfo.CodecProfileLevel.AVCLevel32 -> CodecLevel.AVCLevel32
                            MediaCodecInfo.CodecProfileLevel.AVCLevel4 -> CodecLevel.AVCLevel4
                            MediaCodecInfo.CodecProfileLevel.AVCLevel41 -> CodecLevel.AVCLevel41
                            MediaCodecInfo.CodecProfileLevel.AVCLevel42 -> CodecLevel.AVCLevel42
                            MediaCodecInfo.CodecProfileLevel.AVCLevel5 -> CodecLevel.AVCLevel5
                            MediaCodecInfo.CodecProfileLevel.AVCLevel51 -> CodecLevel.AVCLevel51
                            MediaCodecInfo.CodecProfileLevel.AVCLevel52 -> CodecLevel.AVCLevel52
                            MediaCodecInfo.CodecProfileLevel.AVCLevel6 -> CodecLevel.AVCLevel6
                            MediaCodecInfo.CodecProfileLevel.AVCLevel61 -> CodecLevel.AVCLevel61
                            MediaCodecInfo.CodecProfileLevel.AVCLevel62 -> CodecLevel.AVCLevel62
                            else -> CodecLevel.Undefined
                        }
                    }
                    MediaFormat.MIMETYPE_VIDEO_HEVC -> {
                        when (it.level) {
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel1 -> CodecLevel.HEVCMainTierLevel1
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel1 -> CodecLevel.HEVCHighTierLevel1
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel2 -> CodecLevel.HEVCMainTierLevel2
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel2 -> CodecLevel.HEVCHighTierLevel2
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel21 -> CodecLevel.HEVCMainTierLevel21
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel21 -> CodecLevel.HEVCHighTierLevel21
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel3 -> CodecLevel.HEVCMainTierLevel3
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel3 -> CodecLevel.HEVCHighTierLevel3
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31 -> CodecLevel.HEVCMainTierLevel31
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel31 -> CodecLevel.HEVCHighTierLevel31
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4 -> CodecLevel.HEVCMainTierLevel4
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel4 -> CodecLevel.HEVCHighTierLevel4
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41 -> CodecLevel.HEVCMainTierLevel41
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel41 -> CodecLevel.HEVCHighTierLevel41
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel5 -> CodecLevel.HEVCMainTierLevel5
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel5 -> CodecLevel.HEVCHighTierLevel5
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51 -> CodecLevel.HEVCMainTierLevel51
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel51 -> CodecLevel.HEVCHighTierLevel51
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel52 -> CodecLevel.HEVCMainTierLevel52
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel52 -> CodecLevel.HEVCHighTierLevel52
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel6 -> CodecLevel.HEVCMainTierLevel6
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel6 -> CodecLevel.HEVCHighTierLevel6
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel61 -> CodecLevel.HEVCMainTierLevel61
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel61 -> CodecLevel.HEVCHighTierLevel61
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel62 -> CodecLevel.HEVCMainTierLevel62
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel62 -> CodecLevel.HEVCHighTierLevel62
                            else -> CodecLevel.Undefined
                        }
                    }
                    else -> CodecLevel.Undefined
                }

                // A pair with an unlisted profile or level still produces an entry here; it is
                // removed only if its mapped value is 0 in the filter that follows.
                SyeVideoCodecSupport(videoCodec.value, codecProfile.value, codecLevel.value)
            }.filter { it.profile != 0 &&
                    it.level   != 0 }
             .ifEmpty { listOf(defaultCodecSupport) }

            // Descending order puts the highest profile value first, and level decides only
            // between entries with equal profiles. For example, the profile/level values (2, 5),
            // (2, 9) and (1, 12) sort to (2, 9), (2, 5), (1, 12), so (2, 9) wins even though (1,
            // 12) has the highest level.
            val compareByProfile = compareByDescending<SyeVideoCodecSupport> { it.profile }
            val compareByProfileLevel = compareByProfile.thenByDescending { it.level }

            // The list can't be empty here because of ifEmpty, so index 0 always exists. also
            // mutates the chosen entry and replaces its level with codecInfo.format.value, so the
            // mapped level only decides which entry is chosen, not the level that is returned.
            return profilesAndLevels.sortedWith(compareByProfileLevel)
                .take(1).toList()[0].also { it.level = codecInfo.format.value }
        }
    }
}
