package com.amazon.avod.playback.sye

import com.amazon.avod.media.AudioFormat
import com.valvovik.sye.syeClient.audio.SyeAudioCodec
import com.valvovik.sye.syeClient.audio.SyeAudioCodecProfile

/**
 * [SyeAudioCodec] to [AudioFormat]
 * @param codec The [SyeAudioCodec], may be null.
 * @param profile The [SyeAudioCodecProfile], may be null. Only used to tell Atmos EC3 apart.
 * @return [AudioFormat]
 */
fun fromSyeAudioCodec(codec: SyeAudioCodec?, profile: SyeAudioCodecProfile?): AudioFormat {
    // Not ideal, but if the value is Null, assume that DEFAULT should be used.
    codec ?: return AudioFormat.DEFAULT

    // The when is exhaustive over SyeAudioCodec, so a new codec value fails compilation here until
    // it is mapped.
    return when(codec) {
        // Atmos maps to 7.1, any other EC3 profile to 5.1
        SyeAudioCodec.EC3 -> if (SyeAudioCodecProfile.EC3_Atmos == profile) AudioFormat.AC_3_7_1 else AudioFormat.AC_3_5_1
        SyeAudioCodec.AAC -> AudioFormat.STEREO
        // Plain AC3 carries no channel layout here, so it falls back to DEFAULT like Undefined.
        SyeAudioCodec.AC3,
        SyeAudioCodec.Undefined -> AudioFormat.DEFAULT
    }
}
