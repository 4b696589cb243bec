package com.valvovik.sye.syeClient.audio

/** One selectable audio track of a stream. */
interface ISyeAudioTrack {
    val language: String
    val languageDescription: String
    val numChannels: Int
    val audioCodec: SyeAudioCodec
    val audioCodecProfile: SyeAudioCodecProfile
    /**
     * The codec as text; audioCodec and audioCodecProfile give the same codec as enum values.
     */
    val codecName: String
}
