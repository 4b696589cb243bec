package com.amazon.avod.media

import amazon.android.config.ConfigType
import com.amazon.avod.media.framework.config.MediaConfigBase
import java.util.Locale

/**
 * Maps an external four CC codec name to the corresponding [AudioStreamType] or [VideoStreamType]
 */
object ExternalFourCCMapper {

    /**
     * Object that declares and stores the config values used by this mapper.
     */
    object FourCCMapConfig : MediaConfigBase() {
        // These values translate external codec 4CCs ("avc1") into the internal format used by the player
        val mVideoFourCCMap = newStringMapConfigValue(
                "playback_videoFourCCMap",
                "avc1:H264,h264:H264,hev1:H265,hvc1:H265,dvhe:DVHE,av01:AV01",
                ",", ":", ConfigType.SERVER)
        val mAudioFourCCMap = newStringMapConfigValue(
                "playback_audioFourCCMap",
                "mp4a.40.2:AACL,mp4a.40.5:AACH,mp4a.40.29:AACHV2,ec-3:DDP",
                ",", ":", ConfigType.SERVER)
    }

    /**
     * The internal reference to the config values used by this mapper
     */
    private val mFourCCMapConfig = FourCCMapConfig

    /**
     * Convert external codecs to an audio stream type
     * @param codecName A 4CC value like mp4a.40.2, ec-3, etc.
     * @return Best match enum of [AudioStreamType]
     */
    fun mapAudioCodecToStreamType(codecName: String): AudioStreamType? {
        // Audio codecs are matched on the whole lowercased string, so "MP4A.40.2" finds the
        // "mp4a.40.2" entry but any extra suffix gives null.
        val mappedCodecName = mFourCCMapConfig.mAudioFourCCMap.value[codecName.lowercase(Locale.US)]
        // valueOf throws if the config maps to a name that is not an AudioStreamType constant; an
        // unmapped codec returns null instead.
        return mappedCodecName?.let { AudioStreamType.valueOf(it) }
    }

    /**
     * Convert external codecs to a video stream type
     * @param codecName A 4CC Value like avc1, hev1, etc. Other properties may be appended, delimited by a '.'
     * @return Best match enum of [VideoStreamType]
     */
    fun mapVideoCodecToStreamType(codecName: String): VideoStreamType? {
        val videoFourCCMap = mFourCCMapConfig.mVideoFourCCMap.value
        // Only the part before the first dot is looked up, so "hvc1.2.4.L120" maps through "hvc1"
        // to H265; matching is case-insensitive.
        val mappedCodecName = videoFourCCMap[codecName.split(".")[0].lowercase(Locale.US)]
        return mappedCodecName?.let { VideoStreamType.valueOf(it) }
    }
}
