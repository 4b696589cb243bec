/*
 * Read-only description of the audio stream now playing, as handed to
 * IAudioTrackListener.onAudioStreamChange.
 */
package com.valvovik.sye.syeClient.audio

/** The audio stream being played. */
interface ISyeAudioStreamInfo {
    val language: String
    val languageDescription: String
    val codec: SyeAudioCodec
    val codecProfile: SyeAudioCodecProfile
    val numChannels: Int
    val sampleRate: Int
}
