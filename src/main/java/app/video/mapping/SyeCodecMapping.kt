/*
 * Translates the app's video codec, audio codec and audio profile enums to their Sye-side types,
 * with an Undefined fallback for unmatched values, and finds the last IDR sample before a time.
 */
package app.video.mapping

import app.player.model.format.AudioCodec
import app.player.model.format.VideoCodec
import app.video.codec.VideoCodec as SyeVideoCodec
import com.valvovik.sye.syeClient.audio.SyeAudioCodec
import com.valvovik.sye.syeClient.audio.SyeAudioCodecProfile
import com.valvovik.sye.syeClient.generated.enums.AudioCodecProfile
import com.valvovik.sye.syeClient.video.SyeVideoSample

internal fun VideoCodec.toSyeVideoCodec() = when (this) {
    VideoCodec.HEVC -> SyeVideoCodec.HEVC
    VideoCodec.AVC  -> SyeVideoCodec.AVC
    else -> SyeVideoCodec.Undefined
}

internal fun AudioCodec.toSyeAudioCodec() = when (this) {
    AudioCodec.AAC -> SyeAudioCodec.AAC
    AudioCodec.EC3 -> SyeAudioCodec.EC3
    else -> SyeAudioCodec.Undefined
}

internal fun AudioCodecProfile.toSyeAudioCodecProfile() = when (this) {
    AudioCodecProfile.AAC_LC -> SyeAudioCodecProfile.AAC_LC
    AudioCodecProfile.EC3_Atmos -> SyeAudioCodecProfile.EC3_Atmos
    AudioCodecProfile.EC3 -> SyeAudioCodecProfile.EC3
    else -> SyeAudioCodecProfile.Undefined
}

/**
 * Scans from the end for an IDR sample strictly before timeMicros and returns its index, or null.
 * For IDR samples at 0 and 80 and a plain sample at 40, time 80 gives 0 and time 100 gives 2.
 */
internal fun List<SyeVideoSample>.getIndexOfLastIDRFrameBeforeTime(timeMicros: Long): Int? =
    indexOfLast { it.localTimeMicros < timeMicros && it.isIDRFrame }
        .takeIf { it >= 0 }
