package app.audio.tracks

import com.valvovik.sye.syeClient.audio.ISyeAudioStreamInfo
import com.valvovik.sye.syeClient.audio.SyeAudioCodec
import com.valvovik.sye.syeClient.audio.SyeAudioCodecProfile

/** The audio stream the native player reports, parsed from its JSON description. */
data class AudioStreamInfo(
    override val language: String,
    override val languageDescription: String,
    override val codec: SyeAudioCodec,
    override val codecProfile: SyeAudioCodecProfile,
    override val numChannels: Int,
    override val sampleRate: Int
) : ISyeAudioStreamInfo
