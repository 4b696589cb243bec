/*
 * Queries the platform MediaCodecList to answer decoder questions: the largest frame size for a
 * MIME type, the highest level per profile, whether any HEVC decoder exists, and whether a given
 * codec can decode a VideoCodecConfig. Lookups over all codecs build a regular-codec list through
 * createCodecList(false, false). Capabilities are read through getCodecCapabilities, which turns a
 * failing query into null so callers skip that codec.
 */
package app.video.codec.decoder

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import app.display.surface.Resolution
import app.display.surface.VideoSize
import app.player.events.Logger
import app.video.codec2.VideoCodecConfig
import app.video.mapping.MediaType

internal object VideoDecoderUtil {

    internal enum class KeepCodecResult {
        KEEP_CODEC_RESULT_YES_WITHOUT_RECONFIGURATION,
        KEEP_CODEC_RESULT_YES_WITH_RECONFIGURATION,
        KEEP_CODEC_RESULT_NO,
    }

    private val logger = Logger.create("VideoDecoderUtil", MediaType.Video)


    /**
     * A null mimeType or an SDK below Lollipop falls back to the screen size. If no codec reports
     * video capabilities, the VideoSize is returned as constructed.
     */
    fun getMaxFrameSize(mimeType: String?, screenWidth: Int, screenHeight: Int): Resolution {
        val maxSize = VideoSize()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mimeType != null) {
            val videoCapabilities = getVideoCapabilities(mimeType)
            if (videoCapabilities != null) {
                val maxWidth = videoCapabilities.supportedWidths.upper
                // The height range depends on the width, so the height is read for maxWidth rather
                // than taken from supportedHeights.
                val maxHeight = videoCapabilities.getSupportedHeightsFor(maxWidth).upper
                maxSize.setSize(maxWidth, maxHeight)
            }
        } else {
            maxSize.setSize(screenWidth, screenHeight) // Falls back to the given screen size.
        }
        return maxSize
    }

    fun getCodecCapabilities(
        info: MediaCodecInfo,
        mimeType: String
    ): MediaCodecInfo.CodecCapabilities? {
        return try {
            info.getCapabilitiesForType(mimeType)
        } catch (e: Exception) {
            // Failing capability queries yield null
            null
        }
    }

    internal fun createCodecList(secure: Boolean, vendor: Boolean): MediaCodecList {
        var codecKind = MediaCodecList.REGULAR_CODECS
        if (secure || vendor) {
            codecKind = MediaCodecList.ALL_CODECS
        }
        return MediaCodecList(codecKind)
    }

    /**
     * Merges entries across codecs, keeping for each profile the entry with the largest level; for
     * example, a profile seen at levels 8 and 32 keeps only the level 32 entry. Codecs whose query
     * fails contribute nothing. Result order follows the order in which each profile was first
     * seen.
     */
    fun getProfileLevels(mimeType: String): List<MediaCodecInfo.CodecProfileLevel> {
        val codecs: Array<MediaCodecInfo> = createCodecList(false, false).codecInfos

        val highestLevels = mutableMapOf<Int, MediaCodecInfo.CodecProfileLevel>()

        for (codecInfo in codecs) {
            val capabilities: MediaCodecInfo.CodecCapabilities? =
                getCodecCapabilities(codecInfo, mimeType)
            for (profileLevel in capabilities?.profileLevels?.toMutableList() ?: mutableListOf()) {
                if (!highestLevels.containsKey(profileLevel.profile)) {
                    highestLevels[profileLevel.profile] = profileLevel
                } else {
                    val currentLevel = highestLevels[profileLevel.profile]!!
                    if (profileLevel.level > currentLevel.level) {
                        highestLevels[profileLevel.profile] = profileLevel
                    }
                }
            }
        }

        return highestLevels.values.toList()
    }

    /**
     * Encoders are filtered out, and types gets one entry per decoder that lists video/hevc
     * ignoring case, so any { true } holds exactly when at least one matched. Below Lollipop or
     * with an empty list the result is false.
     */
    fun hasHevcDecoder(): Boolean {
        val hevcTypes = listOf("video/hevc")
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                val codecs: Array<MediaCodecInfo> = createCodecList(false, false).codecInfos
                if (codecs.isNotEmpty()) {
                    val codecList = codecs
                        .filterNot {
                            it.isEncoder
                        }
                    val types = codecList.flatMap {
                        if (it.supportedTypes.any { type -> hevcTypes.any { it.equals(type, true) } }) {
                            listOf(true)
                        } else {
                            emptyList<Boolean>()
                        }
                    }
                    if (types.any { true }) {
                        return true
                    }
                }
            }

            else -> {}
        }
        return false
    }

    /**
     * A codec qualifies only if it is a decoder whose capability query succeeds, it declares the
     * MIME type, and it meets the required profile at an equal or higher level. It must also
     * support the width, height and frame rate together, and its name must not end in .secure.
     */
    fun isFormatSupported(codecInfo: MediaCodecInfo, format: VideoCodecConfig): Boolean {
        if (codecInfo.isEncoder) return false

        val capabilities: MediaCodecInfo.CodecCapabilities = getCodecCapabilities(codecInfo, format.mimeType) ?: return false

        val supported = format.run {
            // A null profileLevel sets no profile requirement. Otherwise a required level of 4 is
            // met by a declared level of 8 for the same profile.
            codecInfo.supportsType(mimeType) &&
                (profileLevel?.let { requiredProfileLevel ->
                    capabilities.profileLevels.any { profileLevel ->
                        profileLevel.profile == requiredProfileLevel.profile && profileLevel.level >= requiredProfileLevel.level
                    }
                } ?: true)
        }

        if (!supported) return false

        if (!capabilities.videoCapabilities.areSizeAndRateSupported(
                /* width = */ format.width,
                /* height = */   format.height,
                /* frameRate = */  format.frameRate.toDouble(),
            )) {
            return false
        }

        if (codecInfo.name.endsWith(
                ".secure",
                ignoreCase = true
            )
        ) return false // Secure decoders are not used.

        return true
    }


    /**
     * Returns the first codec in list order that reports video capabilities for the type, not the
     * most capable one. The result is null below Lollipop or when no codec matches.
     */
    fun getVideoCapabilities(mimeType: String): MediaCodecInfo.VideoCapabilities? {
        var videoCapabilities: MediaCodecInfo.VideoCapabilities? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val codecInfos: Array<MediaCodecInfo> = createCodecList(false, false).codecInfos
            for (info in codecInfos) {
                val capabilities: MediaCodecInfo.CodecCapabilities? = getCodecCapabilities(info, mimeType)
                if (capabilities != null) {
                    if (capabilities.videoCapabilities != null) {
                        videoCapabilities = capabilities.videoCapabilities
                        break
                    }
                }
            }
        }
        return videoCapabilities
    }


    /**
     * Compares case-insensitively, so VIDEO/AVC matches video/avc.
     */
    private fun MediaCodecInfo.supportsType(mimeType: String): Boolean {
        return this.supportedTypes.any { value -> value.equals(mimeType, ignoreCase = true) }
    }
}
