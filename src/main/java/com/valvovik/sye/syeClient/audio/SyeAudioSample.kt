/*
 * Carries one audio sample's bytes together with its channel count, sample rate, local timestamp
 * and discontinuity flag. The integer codec is resolved to an AudioCodec when the object is built,
 * so an unknown codec fails at construction. The companion helpers translate that codec into a
 * MediaFormat MIME type and an AudioFormat encoding.
 */
package com.valvovik.sye.syeClient.audio

import android.media.AudioFormat
import android.media.MediaFormat
import app.player.model.format.AudioCodec

public class SyeAudioSample(
  public val isDiscontinuity: Boolean,
  public val codec: Int,
  public val numChannels: Int,
  public val sampleRates: Int,
  public val localTimeMicros: Long,
  public val data: ByteArray) {
  public val audioCodec: AudioCodec =
    when (codec) {
      0 -> AudioCodec.Undefined
      1 -> AudioCodec.AAC
      2 -> AudioCodec.EC3
      else -> throw IllegalArgumentException("No AudioCodec with value " + codec)
    }

  public companion object {
    @JvmStatic
    public fun getMimeType(syeAudioSample: SyeAudioSample): String? {
      // Undefined falls to the else branch and yields null.
      return when (syeAudioSample.audioCodec) {
        AudioCodec.AAC -> MediaFormat.MIMETYPE_AUDIO_AAC
        AudioCodec.EC3 -> MediaFormat.MIMETYPE_AUDIO_RAW
        else -> null
      }
    }

    @JvmStatic
    public fun getAudioFormat(syeAudioSample: SyeAudioSample): Int {
      // Undefined falls through to ENCODING_DEFAULT.
      return when (syeAudioSample.audioCodec) {
        AudioCodec.EC3 -> AudioFormat.ENCODING_E_AC3
        AudioCodec.AAC -> AudioFormat.ENCODING_PCM_16BIT
        else -> AudioFormat.ENCODING_DEFAULT
      }
    }
  }
}
